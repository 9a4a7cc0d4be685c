/*
 * When a tab is selected, redraws the issue list fragment that the pager adapter holds for it.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.support.v4.view.ViewPager;

import com.alvavex.svenbenny.whitelabelapplication.issues.BaseIssueListFragment;

/**
 * Redraws the issue list of the tab that is chosen.
 */
final class IssuesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final IssuesFragment fragment;

    IssuesPageChangeListener(IssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // getFragment gives null when the pager has not built that tab yet.
        BaseIssueListFragment page = (BaseIssueListFragment) fragment.pagerAdapter.getFragment(position);
        if (page != null) {
            // Skipped for a tab that has no fragment yet.
            page.refreshViews();
        }
    }
}
