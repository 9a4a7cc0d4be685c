/*
 * Has no code beyond its constructor; title, key and description are handled entirely by
 * DescriptionPage and Page.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;

/**
 * The import's page that tells where to copy the archives.
 */
final class ImportPage extends DescriptionPage {
    ImportPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }
}
