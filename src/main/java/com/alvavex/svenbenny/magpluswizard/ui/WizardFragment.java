/*
 * Ties a page tree to a WizardPager. Once pageTree, pager and pagerAdapter are set, restoreState
 * makes this fragment hear data changes and gives the pages back their saved data.
 * setPageIndicator links an indicator to the pager and turns each page change into onPageSelected,
 * which records the tree's current page and tells that page. onSaveInstanceState writes each
 * page's Bundle under the page's key.
 */
package com.alvavex.svenbenny.magpluswizard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alvavex.svenbenny.magpluswizard.WizardPageIndicator;
import com.alvavex.svenbenny.magpluswizard.WizardPager;
import com.alvavex.svenbenny.magpluswizard.WizardPagerAdapter;
import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.magpluswizard.model.Page;

/**
 * A wizard: the pages of its page tree in a pager. It keeps the tree's current page in step with
 * the pager and keeps the pages' data over re-creation; the pager keeps its position itself.
 */
public abstract class WizardFragment extends Fragment implements ModelCallbacks {
    protected AbstractPageTree pageTree;
    protected WizardPager pager;
    protected WizardPagerAdapter pagerAdapter;

    /** Listens to the tree and brings back the pages' data saved by onSaveInstanceState. */
    protected void restoreState(Bundle savedInstanceState) {
        // Set even when nothing was saved, so data changes reach onPageDataChanged from the start.
        pageTree.callbacks = this;
        if (savedInstanceState != null) {
            for (Page page : pageTree.getCurrentPageSequence()) {
                // The key must match the one onSaveInstanceState wrote, so page keys must be
                // unique and must stay the same across re-creation.
                page.getData().putAll(savedInstanceState.getBundle(page.getKey()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Page page : pageTree.getCurrentPageSequence()) {
            outState.putBundle(page.getKey(), page.getData());
        }
    }

    /** Shows the pager's pages on the indicator; a page coming on show is selected. */
    protected void setPageIndicator(WizardPageIndicator indicator) {
        indicator.setViewPager(pager);
        // The listener goes on the indicator, which passes the pager's changes on after updating
        // its circles.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                WizardFragment.this.onPageSelected(pageTree.getCurrentPageSequence().get(position));
            }
        });
    }

    /** A page's data changed; subclasses update their buttons. */
    @Override
    public void onPageDataChanged(Page page) {
    }

    /** The pages are set: selects the page on show. */
    public void onPageTreeChanged() {
        // The pager's current position picks the page; for example, position 0 selects the first
        // page.
        onPageSelected(pageTree.getCurrentPageSequence().get(pager.getCurrentItem()));
    }

    public void onPageSelected(Page selectedPage) {
        pageTree.currentPage = selectedPage;
        selectedPage.onSelected();
    }
}
