/*
 * Adds nothing to CirclePageIndicator; the two-argument constructor lets it be declared in a
 * layout file.
 */
package com.alvavex.svenbenny.magpluswizard;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Shows the wizard's pages as circles, the current one filled.
 */
public final class WizardPageIndicator extends CirclePageIndicator {
    public WizardPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
