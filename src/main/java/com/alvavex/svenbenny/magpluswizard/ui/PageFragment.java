/*
 * Stores only the page key in its arguments, so the framework can re-create it; each time its view
 * is made, it asks the page for that view.
 */
package com.alvavex.svenbenny.magpluswizard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A wizard page's content in the pager: the view that the page of its key makes.
 */
public final class PageFragment extends Fragment {
    public static PageFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a WizardFragment as its parent and a page with this key in that parent's tree;
        // otherwise the cast throws ClassCastException or the null page throws
        // NullPointerException.
        return ((WizardFragment) getParentFragment()).pageTree.findByKey(getArguments().getString("key")).createView(getActivity());
    }
}
