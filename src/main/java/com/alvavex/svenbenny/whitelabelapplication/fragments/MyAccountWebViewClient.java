/*
 * A web view client that, after each page load, enables the fragment's back and forward menu items
 * according to the web view's history.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the My Account screen's back and forward items enabled as its web view can go there.
 */
final class MyAccountWebViewClient extends WebViewClient {
    private final MyAccountFragment fragment;

    MyAccountWebViewClient(MyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The items are null until the fragment's menu exists, and only backItem is checked, so
        // forwardItem must be set together with it.
        if (fragment.backItem != null) {
            fragment.backItem.setEnabled(view.canGoBack());
            fragment.forwardItem.setEnabled(view.canGoForward());
        }
    }
}
