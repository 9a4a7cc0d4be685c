/*
 * Serves the issues screen's tabs, one fragment per title in the issues_tabs string array.
 * instantiateItem records each fragment that the pager actually uses, so getFragment can hand it
 * out later. The first three positions get their own fragment types with their titles, and every
 * later position gets a titleless UnreadIssuesFragment.
 */
package com.alvavex.svenbenny.whitelabelapplication.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvavex.svenbenny.whitelabelapplication.fragments.issues.MyIssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.issues.IssuesListFragment;
import com.alvavex.svenbenny.whitelabelapplication.issues.StoreLibraryIssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.issues.UnreadIssuesFragment;

import installation.android.app.R;

/**
 * The tabs of the issues screen: the store, the owned issues, the library and the unread issues.
 */
public final class IssuesPagerAdapter extends FragmentPagerAdapter {
    /**
     * Their number sets the tab count, so the array must hold at least three titles for the first
     * three cases.
     */
    private final String[] titles;
    /**
     * Filled in instantiateItem, because the fragment manager can return an existing fragment
     * there without calling getItem.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public IssuesPagerAdapter(Activity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        titles = activity.getResources().getStringArray(R.array.issues_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment manager calls getItem only when it holds no fragment for the position yet.
        switch (position) {
            case 0:
                return new IssuesListFragment(titles[0]);
            case 1:
                return new MyIssuesFragment(titles[1]);
            case 2:
                return new StoreLibraryIssuesFragment(titles[2]);
            default:
                // Every position from 3 up gets this fragment, which has no title.
                return new UnreadIssuesFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the manager already has for this position, for
        // example after re-creation, or one made by getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites any earlier entry, so the map always holds the fragment that is currently in
        // use.
        fragments.put(position, fragment);
        return fragment;
    }

    /** The tab's fragment, or null before the pager has made it. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
