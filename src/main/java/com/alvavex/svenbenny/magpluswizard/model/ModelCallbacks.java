/*
 * AbstractPageTree and WizardFragment implement this, so a page's changes can be handed up to the
 * wizard.
 */
package com.alvavex.svenbenny.magpluswizard.model;

/**
 * Told when a page's data changes.
 */
public interface ModelCallbacks {
    void onPageDataChanged(Page page);
}
