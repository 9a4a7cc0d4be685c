/*
 * Checks the issues screen: its four tabs, search, the preview dialog, the store header with
 * banners and the featured subscription, the archive and the subscriptions dialog. openIssues
 * opens the screen, starting the app only when no activity exists yet, so a test can go back and
 * reopen it. page and tab reach each tab's view through the fragment's pager adapter and the tab
 * strip. titles flattens a tab's list, whose rows each hold several products, into product titles.
 * Config changes are made with editConfig and take effect through
 * ServicePlus.sInstance.fetchAppConfig.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.svenbenny.AppTestBase;
import com.alvavex.svenbenny.mibkit.events.DecompressEvent;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.adapters.IssuePreviewPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.issues.ArchiveFragment;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The issues screen: tabs, search, preview, store header, archive, subscriptions.
 */
public class IssuesTest extends AppTestBase {
    private IssuesFragment issues;

    private IssuesFragment openIssues() {
        // Skips start when the activity already exists, so reopening after back() reuses the
        // running activity.
        if (activity == null) {
            start();
        }
        open(R.string.issues_title);
        issues = (IssuesFragment) screen();
        return issues;
    }

    private View page(int tab) {
        return issues.pagerAdapter.getFragment(tab).getView();
    }

    private void tab(int tab) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.pagerStrip)).getChildAt(0)).getChildAt(tab).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private List<String> titles(int tab) {
        ListAdapter adapter = ((ListView) page(tab).findViewById(R.id.store_library_issues)).getAdapter();
        // A ListView with headers wraps its adapter, so the wrapper is removed to reach the rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> titles = new ArrayList<String>();
        for (int row = 0; row < adapter.getCount(); row++) {
            // Each row is a list of products, so a row of two products adds two titles.
            for (ProductInfo product : (List<ProductInfo>) adapter.getItem(row)) {
                titles.add(product.title);
            }
        }
        return titles;
    }

    /**
     * All four products in list order, as the Store, Library and Unread tabs show them when
     * nothing filters them.
     */
    private static final List<String> ALL = Arrays.asList("Spring Issue", "Summer Issue", "Yearly Subscription", "Monthly Subscription");

    @Test
    public void theTabsListTheirIssuesAndATapSwitchesThePage() {
        openIssues();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pagerStrip)).getChildAt(0);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        // My Issues lists only Spring Issue, while Library lists everything.
        assertEquals(Arrays.asList("STORE", "MY ISSUES", "LIBRARY", "UNREAD"), tabs);
        assertEquals(ALL, titles(0));
        tab(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("Spring Issue"), titles(1));
        assertEquals(ALL, titles(2));
    }

    @Test
    public void searchNarrowsTheListsAndHidesTheStoreHeaderWhileOpen() {
        openIssues();
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        TextView empty = (TextView) page(0).findViewById(R.id.empty_view_text);
        search.expandActionView();
        idle();
        assertEquals(activity.getString(R.string.issues_search_empty), empty.getText().toString());
        assertEquals(View.GONE, page(0).findViewById(R.id.bannerFrame).getVisibility());
        issues.searchView.setQuery("none", false);
        idle();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.empty_view).getVisibility());
        issues.searchView.setQuery("spring", false);
        idle();
        assertEquals(Arrays.asList("Spring Issue"), titles(0));
        assertEquals(Arrays.asList("Spring Issue"), titles(1));
        search.collapseActionView();
        idle();
        assertEquals(activity.getString(R.string.issues_search_default), empty.getText().toString());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.bannerFrame).getVisibility());
        assertEquals(ALL, titles(0));
        tab(3);
        assertEquals(ALL, titles(3));
        // The Unread tab keeps its empty view hidden while it has rows, even with the search open.
        assertEquals(View.GONE, page(3).findViewById(R.id.empty_view).getVisibility());
        search.expandActionView();
        idle();
        assertEquals(View.GONE, page(3).findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Returns the pager inside the latest dialog, which the tap is expected to open.
     */
    private ViewPager tapForPreview(int tab, String title) {
        find(page(tab), title).performClick();
        idle();
        return (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.issue_preview_item_pager);
    }

    @Test
    public void aTappedIssueOpensThePreviewOnItWithTheTabsProducts() {
        openIssues();
        ViewPager preview = tapForPreview(0, "Summer Issue");
        assertEquals(4, preview.getAdapter().getCount());
        assertEquals(1, preview.getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertNull(issues.getChildFragmentManager().findFragmentByTag("preview"));
        tab(1);
        assertEquals(1, tapForPreview(1, "Spring Issue").getAdapter().getCount());
    }

    @Test
    public void thePreviewKeepsItsProductsOverRecreationAndDeletesCoversWhenItGoes() throws Exception {
        openIssues();
        tapForPreview(0, "Summer Issue");
        controller.recreate();
        activity = controller.get();
        idle();
        ViewPager preview = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.issue_preview_item_pager);
        assertEquals(4, preview.getAdapter().getCount());
        assertEquals(1, preview.getCurrentItem());
        ProductInfo summer = ((IssuePreviewPagerAdapter) preview.getAdapter()).getProduct(1);
        File cover = new File(IssuePreviewDialog.getCoverPath(activity, summer));
        cover.getParentFile().mkdirs();
        assertTrue(cover.createNewFile());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(cover.exists());
    }

    @Test
    public void theBannersRotateStopWhileTouchedAndShowTheirIndicator() {
        openIssues();
        ViewPager banners = (ViewPager) page(0).findViewById(R.id.bannerView);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.bannerPagerIndicator).getVisibility());
        // The rotation at 5 s, then time for its scroll to settle before the touch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        // With two banners, one rotation moves from 0 to 1. A held touch stops it for 10 s. After
        // release the rotation resumes and reaches 0 again.
        assertEquals(1, banners.getCurrentItem());
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(1, banners.getCurrentItem());
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25000));
        assertEquals(0, banners.getCurrentItem());
    }

    @Test
    public void theLibrarysDisplayTimeReplacesTheBannerInterval() throws Exception {
        // The library's display time is raised from 0 to 700 ms, so one rotation happens within
        // 700 ms.
        editConfig("\"bannerDisplayTime\": 0", "\"bannerDisplayTime\": 700");
        openIssues();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, ((ViewPager) page(0).findViewById(R.id.bannerView)).getCurrentItem());
    }

    @Test
    public void thePendingFrameAndBannersWaitForTheLibrary() throws Exception {
        server.stop();
        openIssues();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.issue_connection_pending_frame).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.issues_search_default), ((TextView) page(0).findViewById(R.id.empty_view_text)).getText().toString());
        startServer();
        ServicePlus.sInstance.fetchAppConfig();
        idle();
        assertEquals(View.GONE, page(0).findViewById(R.id.issue_connection_pending_frame).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.bannerView).getVisibility());
    }

    @Test
    public void theFeaturedSubscriptionShowsUntilOneIsActive() throws Exception {
        openIssues();
        TextView featured = (TextView) page(0).findViewById(R.id.featured_content_view);
        assertEquals(View.VISIBLE, featured.getVisibility());
        assertEquals("Yearly Subscription", featured.getText().toString());
        // Marking product 3 active in the config hides the featured subscription once the screen
        // is reopened.
        editConfig("\"activeSubscriptionProducts\": []", "\"activeSubscriptionProducts\": [3]");
        ServicePlus.sInstance.fetchAppConfig();
        back();
        openIssues();
        assertEquals(View.GONE, page(0).findViewById(R.id.featured_content_view).getVisibility());
    }

    /**
     * Writes a zip holding one empty entry; only the file's presence matters to the issues screen.
     */
    private File archive() throws Exception {
        File archive = new File(ServicePlusConfig.instance.archivePath, "issues.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("712/issue.xml"));
        }
        return archive;
    }

    @Test
    public void theArchiveButtonShowsWithArchivesOrAfterASuccessfulImport() throws Exception {
        openIssues();
        View button = page(0).findViewById(R.id.featured_content_archive_button);
        assertEquals(View.GONE, button.getVisibility());
        // The same event object is posted twice: done without a result leaves the button hidden,
        // and done with a result shows it.
        DecompressEvent event = new DecompressEvent();
        event.isDone = true;
        EventBus.getDefault().post(event);
        assertEquals(View.GONE, button.getVisibility());
        event.result = true;
        EventBus.getDefault().post(event);
        assertEquals(View.VISIBLE, button.getVisibility());
        // A new screen shows the button because an archive file now exists.
        archive();
        back();
        openIssues();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.featured_content_archive_button).getVisibility());
    }

    @Test
    public void theArchiveDeletesTheChosenIssuesArchivesOnYesOnly() throws Exception {
        // start runs first so the archive exists before the issues screen opens.
        start();
        File archive = archive();
        openIssues();
        page(0).findViewById(R.id.featured_content_archive_button).performClick();
        idle();
        assertTrue(screen() instanceof ArchiveFragment);
        ListView list = (ListView) activity.findViewById(R.id.archive_list);
        assertEquals(1, list.getCount());
        // The only row is the archive just written; No must keep it, and Yes must delete it and
        // return to the issues screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        find(activity.getWindow().getDecorView(), "Delete").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(archive.exists());
        find(activity.getWindow().getDecorView(), "Delete").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(archive.exists());
        assertTrue(screen() instanceof IssuesFragment);
    }

    @Test
    public void theFeaturedSubscriptionOpensTheSubscriptionsAndBuyingIsNotPaid() {
        openIssues();
        page(0).findViewById(R.id.featured_content_view).performClick();
        idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.subscriptions_list);
        assertEquals(2, list.getCount());
        View yearly = list.getChildAt(0);
        assertEquals("Every issue for a year", ((TextView) yearly.findViewById(R.id.product_description)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.product_description).getVisibility());
        TextView buy = (TextView) yearly.findViewById(R.id.purchase_button);
        assertEquals("$19.99", buy.getText().toString());
        buy.performClick();
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(((ProductInfo) list.getItemAtPosition(0)).owned);
    }

    @Test
    public void theUnreadTabRefreshesWhenTheUnreadIssuesChange() {
        openIssues();
        tab(3);
        final int[] changes = {0};
        ((ListView) page(3).findViewById(R.id.store_library_issues)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // One write to the UnreadIssues preferences must notify the Unread tab's adapter exactly
        // once.
        activity.getSharedPreferences("UnreadIssues", 0).edit().putBoolean("12", true).commit();
        assertEquals(1, changes[0]);
    }
}
