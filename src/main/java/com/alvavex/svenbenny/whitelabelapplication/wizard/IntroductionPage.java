/*
 * Adds nothing to DescriptionPage beyond its type, so its text is the inherited description and
 * its behaviour is Page's.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;

/**
 * The import's first page, which tells what the import does.
 */
final class IntroductionPage extends DescriptionPage {
    IntroductionPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }
}
