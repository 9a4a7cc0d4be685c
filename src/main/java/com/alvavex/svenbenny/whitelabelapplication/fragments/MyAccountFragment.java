/*
 * Shows the account page from the ServicePlus app config in a web view, with back, forward and
 * reload menu items. Start-up takes one of three paths: initialise and fetch, fetch only, or load
 * at once, and the config-complete event loads the page after a successful fetch. Loading sets the
 * ServicePlus user agent and adds the session token to the URL, plus an initial_launch flag the
 * first time the config enables it. A has_been_shown flag in private preferences named after the
 * class records that the page has been loaded.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvavex.svenbenny.applib.fragments.BaseWebViewFragment;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.DeviceInfo;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.util.HashMap;
import java.util.Map;

public class MyAccountFragment
extends BaseWebViewFragment {
    private static final String TAG = MyAccountFragment.class.getSimpleName();
    /**
     * Used as the shared preferences file name that holds the has_been_shown flag.
     */
    private static final String PREFS_NAME = MyAccountFragment.class.getSimpleName();

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // super is not called; this method inflates its own menu and keeps the items used for web
        // view navigation.
        inflater.inflate(R.menu.my_account_menu, menu);
        this.menu = menu;
        this.backItem = this.menu.findItem(R.id.back);
        this.forwardItem = this.menu.findItem(R.id.forward);
        this.reloadItem = this.menu.findItem(R.id.reload);
        // When the web view exists, the back and forward items start enabled to match its history;
        // reloadItem is only stored.
        if (this.webView != null) {
            if (this.backItem != null) {
                this.backItem.setEnabled(this.webView.canGoBack());
            }
            if (this.forwardItem != null) {
                this.forwardItem.setEnabled(this.webView.canGoForward());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitle(R.string.myaccount_title);
        this.setHasOptionsMenu(true);
        View view = this.inflateLayout(R.layout.myaccount_fragment, container, false);
        this.webView = (WebView)view.findViewById(R.id.myaccount_webview);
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
        // The user agent is set before any loadUrl call, so the first request carries it.
        this.webView.getSettings().setUserAgentString(ServicePlus.sInstance.userAgent);
        if (ServicePlus.sInstance.initialized && ServicePlus.sInstance.appConfig != null) {
            String myAccountUrl = ServicePlus.sInstance.appConfig.getMyAccountViewUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("session_token", ServicePlus.sInstance.sessionToken);
            // initial_launch=1 is added only when the config enables it and the flag is not yet
            // stored; since every load sets the flag to true, only the first load sends it.
            if (ServicePlus.sInstance.appConfig.isMyAccountViewInitialLaunch() && !this.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("has_been_shown", false)) {
                params.put("initial_launch", "1");
            }
            this.webView.loadUrl(MyAccountFragment.appendQueryParams(myAccountUrl, params));
            // apply writes the preference asynchronously; the flag is set even when initial_launch
            // was not sent.
            this.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("has_been_shown", true).apply();
        }
    }

    @Override
    protected final WebViewClient createWebViewClient() {
        return new MyAccountWebViewClient(this);
    }

    @Override
    public void onEventMainThread(ServicePlusGetAppConfigCompleteEvent event) {
        if (event.success) {
            this.loadContent();
        }
    }

    private static String appendQueryParams(String url, Map<String, String> paramsMap) {
        // An empty map or a null url returns the url unchanged.
        if (!paramsMap.isEmpty() && url != null) {
            // The starting separator is "?" when the URL has no query, nothing when it already
            // ends with "&", and otherwise "&".
            String queryDelim = !url.contains("?") ? "?" : url.endsWith("&") ? "" : "&";
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Adds "&" between pairs but not after a leading "?" or "&" or an empty start; for
                // example, url "acct" with session_token=t and initial_launch=1 gives
                // "acct?session_token=t&initial_launch=1", though HashMap order may put
                // initial_launch first.
                if (!queryDelim.isEmpty() && !queryDelim.endsWith("&") && !queryDelim.endsWith("?")) {
                    queryDelim = queryDelim + "&";
                }
                // Keys and values are appended as given, without encoding; a null value leaves
                // nothing after "=".
                queryDelim = queryDelim + entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : "");
            }
            url = url + queryDelim;
        }
        return url;
    }
}
