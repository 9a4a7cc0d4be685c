/*
 * Holds the page list that a subclass builds once in buildPageList and finds pages in it by key.
 * As a ModelCallbacks itself, it passes each data change on to callbacks once the wizard has set
 * them.
 */
package com.alvavex.svenbenny.magpluswizard.model;

import android.content.Context;

import java.util.List;

/**
 * The pages of a wizard. It hands their data changes on to its wizard and knows the page on show.
 */
public abstract class AbstractPageTree implements ModelCallbacks {
    protected final Context context;
    /** The page on show. */
    public Page currentPage;
    /** Told of the pages' data changes. */
    public ModelCallbacks callbacks;
    private final PageList pages;

    public AbstractPageTree(Context context) {
        this.context = context;
        // Called from the constructor, so a subclass's buildPageList runs before that subclass's
        // own fields are set.
        pages = buildPageList();
    }

    protected abstract PageList buildPageList();

    public List<Page> getCurrentPageSequence() {
        return pages;
    }

    /**
     * A linear search: it returns null when no page has the key, and the first match when keys
     * repeat.
     */
    public Page findByKey(String key) {
        for (Page page : pages) {
            if (page.getKey().equals(key)) {
                return page;
            }
        }
        return null;
    }

    @Override
    public void onPageDataChanged(Page page) {
        if (callbacks != null) {
            callbacks.onPageDataChanged(page);
        }
    }
}
