/*
 * Shared helpers for the app's fragments; both work through the hosting activity, so they may be
 * called only while the fragment is attached.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen of the app.
 */
public class BaseFragment extends Fragment {
    /** Shows the string as the screen's title. */
    public final void setTitle(int titleId) {
        // getActivity is null before attach and after detach.
        getActivity().setTitle(titleId);
    }

    public final View inflate(int layoutId, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, container, attachToRoot);
    }
}
