/*
 * Each page keeps its data in its own Bundle, which WizardFragment saves and restores under the
 * page's key. It reports changes to the callbacks it was given when built. By default a page is
 * not required, counts as completed and shows an empty view; each of these can be overridden.
 */
package com.alvavex.svenbenny.magpluswizard.model;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A page of a wizard: its key, title and data, whether it is required, and whether it is
 * completed. A required page holds the wizard on it until it is completed.
 */
public abstract class Page {
    protected final AbstractPageTree pageTree;
    private final ModelCallbacks callbacks;
    private final String title;
    private final String key;
    /**
     * getData hands out this Bundle itself, so callers change it in place and call
     * notifyDataChanged afterwards.
     */
    private final Bundle data = new Bundle();
    private boolean required;

    protected Page(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        this.callbacks = callbacks;
        this.pageTree = pageTree;
        this.title = title;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getData() {
        return data;
    }

    public boolean isCompleted() {
        // Always true here, so a page holds the wizard on it only where a subclass overrides this.
        return true;
    }

    public boolean isRequired() {
        return required;
    }

    public Page setRequired(boolean required) {
        this.required = required;
        return this;
    }

    /** The page's own content in the wizard's pager; none by default. */
    public View createView(Context context) {
        return new View(context);
    }

    /** Called when the page comes on show. */
    public void onSelected() {
    }

    /** Tells the wizard that the page's data changed. */
    public void notifyDataChanged() {
        callbacks.onPageDataChanged(this);
    }
}
