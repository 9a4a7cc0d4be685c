/*
 * Shows the app's subscription products in a titleless dialog. newInstance applies the no-title
 * style. onCreateView inflates the list and fills it through a SubscriptionsAdapter over a copy of
 * AppComponent's subscription products. onDestroyView detaches that adapter again. The adapter is
 * given this fragment so that a purchase tap goes through the fragment's current activity.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

import installation.android.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays list of active and available subscriptions.
 */
public class SubscriptionsFragment extends DialogFragment {
    /**
     * Package-visible so SubscriptionsAdapter can log under the same tag.
     */
    static final String TAG = SubscriptionsFragment.class.getSimpleName();
    private SubscriptionsAdapter adapter;
    private ListView subscriptionsList;

    /**
     * Returns the new instance of the fragment.
     */
    public static SubscriptionsFragment newInstance() {
        SubscriptionsFragment fragment = new SubscriptionsFragment();
        // A theme of 0 lets DialogFragment pick its default theme for the no-title style.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    /**
     * Inflates and initializes fragment's views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscriptions_list_view, container, false);
        if (view != null) {
            subscriptionsList = (ListView) view.findViewById(R.id.subscriptions_list);

            AppComponent component = AppComponent.getInstance();

            // Copy the subscription products offered by this app.
            List<ProductInfo> items = new ArrayList<ProductInfo>(component.getSubscriptionProducts());

            // The 0 resource id is ignored, because the adapter always passes 0 to ArrayAdapter
            // and builds its own rows.
            adapter = new SubscriptionsAdapter(this, getActivity(), 0, items);
            subscriptionsList.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Detach the adapter from the list view.
        subscriptionsList.setAdapter(null);
        // The adapter is cleared before the view is torn down, so the list no longer refers to the
        // adapter, which holds this fragment.
        super.onDestroyView();
    }

}
