/*
 * The owned-issues tab: it switches the inherited adapter to owned-only filtering, puts it on the
 * list view, reports three columns and stays registered on the bus while it exists.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments.issues;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavex.svenbenny.whitelabelapplication.issues.BaseIssueListFragment;

import de.greenrobot.event.EventBus;

/**
 * The owned issues' tab.
 */
@SuppressLint("ValidFragment")
public final class MyIssuesFragment extends BaseIssueListFragment {

    /**
     * A fragment re-created through the no-argument constructor has no title set.
     */
    public MyIssuesFragment(String title) {
        // Goes through the no-argument constructor before setting the title.
        this();
        this.title = title;
    }

    public MyIssuesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the rebuild below, so the very first filtered list already holds only owned
        // products.
        adapter.ownedOnly = true;
        adapter.notifyDataSetChanged();
        // Registered in onCreate and unregistered in onDestroy, so the pairing spans the whole
        // fragment life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // listView comes from the superclass's onCreateView, so it must run first.
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public int getColumnCount() {
        // This tab always reports three columns.
        return 3;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass's teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
