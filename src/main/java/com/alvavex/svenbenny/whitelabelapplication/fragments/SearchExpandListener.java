/*
 * When the search action item expands or collapses, posts a SearchEvent carrying true or false on
 * the default bus.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.view.MenuItem;

import com.alvavex.svenbenny.whitelabelapplication.events.SearchEvent;

import de.greenrobot.event.EventBus;

/**
 * Tells the issue lists when the issues screen's search opens and closes.
 */
final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    SearchExpandListener(IssuesFragment fragment) {
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        EventBus.getDefault().post(new SearchEvent(true));
        // Returning true lets the item expand; false would keep it shut.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        EventBus.getDefault().post(new SearchEvent(false));
        // Returning true lets the item collapse.
        return true;
    }
}
