package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

/**
 * This class displays the store library issues.
 */

@SuppressLint("ValidFragment")
public final class StoreLibraryIssuesFragment extends BaseIssueListFragment {

    /**
     * A fragment re-created through the no-argument constructor has no title set.
     */
    public StoreLibraryIssuesFragment(String title) {
        this();
        this.title = title;
    }

    public StoreLibraryIssuesFragment() {
    }

    /**
     * Initializes the fragment and registers it for event notifications.
     *
     * @param savedInstanceState previously saved instance state if any.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure that this fragment receives event notifications.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Replaces the listView set by the superclass with this layout's store_library_issues
        // list.
        listView = (ListView) view.findViewById(R.id.store_library_issues);
        listView.setAdapter(adapter);

        // set the PauseOnScrollListener.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        // Uses the same scroll listener setup as ArchiveFragment.
        listView.setOnScrollListener(pauseOnScrollListener);

        return view;
    }

    /**
     * Gets the number of columns to display.
     *
     * @return number of columns to display.
     */
    @Override
    public final int getColumnCount() {
        // Three columns here, against four in IssuesListFragment.
        return 3;
    }

    /**
     * Stops receiving event notifications.
     */
    @Override
    public final void onDestroy() {
        // Called before super.onDestroy(), in the same order as IssuesListFragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
