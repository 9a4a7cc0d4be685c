/*
 * Feeds the wizard pager one PageFragment per page, made from the page's key so the fragment can
 * look the page up again. It has no pages until setPages is called.
 */
package com.alvavex.svenbenny.magpluswizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvavex.svenbenny.magpluswizard.model.Page;
import com.alvavex.svenbenny.magpluswizard.ui.PageFragment;

import java.util.Collections;
import java.util.List;

/**
 * The wizard's pages in its pager.
 */
public final class WizardPagerAdapter extends FragmentPagerAdapter {
    private List<Page> pages = Collections.emptyList();

    public WizardPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
        // Tells the pager that the count may have changed. FragmentPagerAdapter keeps the
        // fragments it has already made for a position and does not rebuild them.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(pages.get(position).getKey());
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
