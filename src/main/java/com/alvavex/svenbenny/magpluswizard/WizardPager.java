/*
 * Both touch hooks return false, so the pager neither takes touches from its children nor moves
 * under a swipe. goToPage is then the only way the page changes.
 */
package com.alvavex.svenbenny.magpluswizard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The wizard's pager. It takes no swipes: pages change only through goToPage, from the wizard's
 * buttons, which hold a required page until it is completed.
 */
public final class WizardPager extends ViewPager {
    public WizardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void goToPage(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the page's own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
