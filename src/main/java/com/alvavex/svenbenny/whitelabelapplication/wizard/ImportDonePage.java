/*
 * Declares no members of its own, so it is a DescriptionPage under a separate type, with all
 * behaviour inherited.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;

/**
 * The import's last page.
 */
final class ImportDonePage extends DescriptionPage {
    ImportDonePage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }
}
