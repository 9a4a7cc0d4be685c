/*
 * Copies each change of the search text into IssueListAdapter's static query and notifies the
 * shared repository observable, so every registered issue list refilters.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.widget.SearchView;

import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.adapter.IssueListAdapter;

/**
 * Narrows the issues screen's lists to the issues whose titles hold the search text.
 */
final class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    SearchQueryTextListener(IssuesFragment fragment) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The static field is read by every adapter on its next notifyDataSetChanged.
        IssueListAdapter.query = newText;
        // Without this notification no list would refilter until something else changed.
        AppComponent.getInstance().issueRepository.observable.notifyChanged();
        return true;
    }
}
