/*
 * A base for screens that show web content; webView must be set before loadContent runs or a menu
 * item is chosen. Turning on the options menu in onCreate makes the framework call
 * onCreateOptionsMenu, which inflates the shared web view menu and keeps it in menu. A later
 * choice of back, forward or reload is then handled against webView in onOptionsItemSelected.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;

import installation.android.app.R;

/**
 * A screen around a web view, which loads its content once the app config is there. Its options
 * menu holds the hidden external-browser item; the back, forward and reload items, where a
 * subclass's menu has them, act on the web view.
 */
public abstract class BaseWebViewFragment extends BaseFragment {
    public WebView webView;
    public Menu menu;
    public MenuItem backItem;
    public MenuItem forwardItem;
    public MenuItem reloadItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's options menu callbacks are never called.
        setHasOptionsMenu(true);
    }

    protected final View inflateLayout(int layoutId, ViewGroup container, boolean attachToRoot) {
        return inflate(layoutId, container, attachToRoot);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.web_view_menu, menu);
        // Kept so that its items can be found and changed later.
        this.menu = menu;
    }

    /** Readies the web view; subclasses then load their address. */
    protected void loadContent() {
        // A new WebViewClient makes link loads stay inside the web view instead of going to a
        // browser. Subclasses call this first and then load their own address.
        webView.setWebViewClient(createWebViewClient());
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    /** Loads the content once the app config has come. */
    public abstract void onEventMainThread(ServicePlusGetAppConfigCompleteEvent event);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.back:
                webView.goBack();
                return true;
            case R.id.forward:
                webView.goForward();
                return true;
            case R.id.reload:
                webView.reload();
                return true;
            default:
                // Other items go to the fragment's default handling, which returns false.
                return super.onOptionsItemSelected(item);
        }
    }
}
