/*
 * Adds a public, mutable description text to the wizard library's Page and hands the other
 * constructor arguments to Page unchanged; the other pages in this package derive from it.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.magpluswizard.model.Page;

/**
 * A wizard page with a description, which the wizard shows under the page's title.
 */
public class DescriptionPage extends Page {
    public String description;

    DescriptionPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }
}
