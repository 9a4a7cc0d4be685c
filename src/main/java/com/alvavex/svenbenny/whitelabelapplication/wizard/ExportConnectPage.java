/*
 * Adds nothing to DescriptionPage: the page shows its title and inherited description, and every
 * other behaviour comes from Page.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;

/**
 * The export's page that asks to connect the device to a computer.
 */
final class ExportConnectPage extends DescriptionPage {
    ExportConnectPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }
}
