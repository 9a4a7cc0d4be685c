/*
 * Shows the live window page from the ServicePlus app config in a web view. onCreateView
 * initialises ServicePlus and fetches the config when needed, or loads the page at once when the
 * config is already there; otherwise the ServicePlusGetAppConfigCompleteEvent handler loads it
 * after a successful fetch. The fragment is on the event bus from attach to detach, so only an
 * attached fragment gets that event. An external browser menu item is shown when the config asks
 * for it, both when the menu is created and when the config arrives later.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvavex.svenbenny.applib.fragments.BaseWebViewFragment;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.DeviceInfo;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

public final class LiveFragment
extends BaseWebViewFragment {

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on attach, before onCreateView can start a fetch, so the completion event is
        // not missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is only made visible here; without a config it is left as the menu defines it,
        // and the event handler may show it later.
        if (ServicePlus.sInstance.initialized && ServicePlus.sInstance.appConfig != null && ServicePlus.sInstance.appConfig.showLiveWindowExternalBrowserButton()) {
            MenuItem item = menu.findItem(R.id.externalBrowser);
            if (item != null) {
                item.setVisible(true);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = false;
        switch (item.getItemId()) {
            case R.id.externalBrowser: {
                // The tap is consumed even when no config is available, in which case nothing
                // opens.
                if (ServicePlus.sInstance.initialized && ServicePlus.sInstance.appConfig != null) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServicePlus.sInstance.appConfig.getLiveWindowUrl()));
                    this.getActivity().startActivity(myIntent);
                }
                ok = true;
                break;
            }
            default: {
                ok = super.onOptionsItemSelected(item);
            }
        }
        return ok;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitle(R.string.live_title);
        View view = this.inflateLayout(R.layout.live_fragment, container, false);
        this.webView = (WebView)view.findViewById(R.id.live_webview);
        // Covers three cases: an uninitialised ServicePlus is set up from brand resources and
        // fetches config, an initialised one without config only fetches, and one with config
        // loads at once.
        if (!ServicePlus.sInstance.initialized) {
            Context context = this.getActivity().getApplicationContext();
            Resources resources = this.getResources();
            ServicePlus.sInstance.initialize(context, resources.getString(R.string.brand_id), resources.getString(R.string.brand_app_name), resources.getString(R.string.brand_api_key), DeviceInfo.getDeviceId(this.getActivity()), resources.getString(R.string.service_plus_url));
            ServicePlus.sInstance.fetchAppConfig();
        } else if (ServicePlus.sInstance.appConfig == null) {
            ServicePlus.sInstance.fetchAppConfig();
        } else {
            this.loadContent();
        }
        return view;
    }

    @Override
    protected final void loadContent() {
        super.loadContent();
        // Requires appConfig to be non-null; both callers reach this only when the config exists
        // or a fetch has succeeded.
        this.webView.loadUrl(ServicePlus.sInstance.appConfig.getLiveWindowUrl());
    }

    @Override
    public final void onEventMainThread(ServicePlusGetAppConfigCompleteEvent event) {
        if (event.success) {
            this.loadContent();
            // Covers a menu created before the config arrived; when the menu is still null,
            // onCreateOptionsMenu handles the item later.
            if (this.menu != null && ServicePlus.sInstance.appConfig.showLiveWindowExternalBrowserButton()) {
                MenuItem item = this.menu.findItem(R.id.externalBrowser);
                if (item != null) {
                    item.setVisible(true);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        }
    }
}
