/*
 * Checks data fetched from the local test server and the two web screens that depend on it. The
 * Live and My Account screens load web pages from URLs on localhost port 8765 once the config
 * arrives. Several tests stop the server before start and restart it later to show that a screen
 * still loads after a late config. The last test watches the issue repository's observable during
 * start and then checks the product list, the banners, the featured product and the subscriptions
 * it produced.
 */
package com.alvavex.svenbenny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.Menu;
import android.webkit.WebView;

import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

import installation.android.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service's data, and the Live and My Account screens.
 */
public class ServiceTest extends AppTestBase {
    /**
     * Expected URLs served by the test server; both pages depend on the fetched config.
     */
    private static final String LIVE = "http://localhost:8765/live.html";
    private static final String ACCOUNT = "http://localhost:8765/account";

    @Test
    public void liveLoadsTheLiveWindowAndOpensItInTheBrowser() {
        start();
        open(R.string.live_title);
        assertEquals(LIVE, shadowOf((WebView) activity.findViewById(R.id.live_webview)).getLastLoadedUrl());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.externalBrowser).isVisible());
        shadowOf(activity).clickMenuItem(R.id.externalBrowser);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LIVE, intent.getDataString());
    }

    @Test
    public void liveLoadsNothingWithTheServerDownAndLoadsOnceTheConfigComes() throws Exception {
        server.stop();
        start();
        open(R.string.live_title);
        assertNull(shadowOf((WebView) activity.findViewById(R.id.live_webview)).getLastLoadedUrl());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.externalBrowser).isVisible());
        startServer();
        open(R.string.live_title);
        assertEquals(LIVE, shadowOf((WebView) activity.findViewById(R.id.live_webview)).getLastLoadedUrl());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.externalBrowser).isVisible());
    }

    @Test
    public void myAccountLoadsWithTheSessionAndTheInitialLaunchOnlyFirst() {
        start();
        open(R.string.myaccount_title);
        String url = shadowOf((WebView) activity.findViewById(R.id.myaccount_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ACCOUNT + "?") && url.contains("session_token=s3ss10n") && url.contains("initial_launch=1"));
        open(R.string.myaccount_title);
        assertEquals(ACCOUNT + "?session_token=s3ss10n", shadowOf((WebView) activity.findViewById(R.id.myaccount_webview)).getLastLoadedUrl());
    }

    @Test
    public void myAccountFetchesTheConfigThatTheStartCouldNotGet() throws Exception {
        server.stop();
        start();
        startServer();
        open(R.string.myaccount_title);
        String url = shadowOf((WebView) activity.findViewById(R.id.myaccount_webview)).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith(ACCOUNT + "?"));
    }

    @Test
    public void myAccountOpenedWhileTheStartFetchesTheConfigLoadsOnceWithTheInitialLaunch() {
        // Collects the AsyncTasks queued during start and open instead of running them, which
        // makes the screen open before the start's config fetch completes.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start();
        open(R.string.myaccount_title);
        // Restores direct execution before the held tasks run, so any task they queue also runs at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable task : held) {
            task.run();
        }
        idle();
        String url = shadowOf((WebView) activity.findViewById(R.id.myaccount_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ACCOUNT + "?") && url.contains("session_token=s3ss10n") && url.contains("initial_launch=1"));
    }

    @Test
    public void myAccountMenuActsOnTheWebViewAndFollowsIt() {
        start();
        open(R.string.myaccount_title);
        WebView webView = activity.findViewById(R.id.myaccount_webview);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.back).isEnabled());
        shadowOf(webView).pushEntryToHistory(ACCOUNT);
        shadowOf(webView).pushEntryToHistory(ACCOUNT + "/orders");
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(ACCOUNT + "/orders");
        idle();
        assertTrue(menu.findItem(R.id.back).isEnabled());
        assertFalse(menu.findItem(R.id.forward).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.back);
        shadowOf(activity).clickMenuItem(R.id.forward);
        shadowOf(activity).clickMenuItem(R.id.reload);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void theProductsAndLibraryReachTheRepository() {
        // A one-element array lets the anonymous observer increment a count the test can read.
        final int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        AppComponent.getInstance().issueRepository.observable.registerObserver(observer);
        start();
        // Unregistered before the assertions, so only the notifications sent during start are
        // counted; start must notify exactly once.
        AppComponent.getInstance().issueRepository.observable.unregisterObserver(observer);
        assertEquals(1, changes[0]);
        List<String> titles = new ArrayList<String>();
        for (ProductInfo product : AppComponent.getInstance().issueRepository.issues) {
            titles.add(product.title);
        }
        // Issues come first, then subscriptions; the yearly subscription is the featured product
        // and one of two subscription products.
        assertEquals(Arrays.asList("Spring Issue", "Summer Issue", "Yearly Subscription", "Monthly Subscription"), titles);
        assertEquals(2, ServicePlusConfig.instance.library.getBanners().size());
        assertEquals("Yearly Subscription", AppComponent.getInstance().featuredProduct.title);
        assertEquals(2, AppComponent.getInstance().getSubscriptionProducts().size());
    }
}
