/*
 * Hosts the issue list pages in a ViewPager with a styled tab strip and an optional search action,
 * and reacts to bus events by opening product previews and the archive. Bus registration happens
 * in onCreateView and lasts until onDestroy; onViewCreated replays any sticky IssuePreviewEvent
 * left from before registration. An IssuePreviewEvent carrying a product opens an
 * IssuePreviewDialog whose list depends on the current page, while a close event or leaving the
 * archive refreshes the current page. On attach the fragment also checks for a legacy database
 * and, when it holds issues, pins the screen orientation and asks the user to migrate them.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alvavex.svenbenny.applib.fragments.BaseFragment;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.whitelabelapplication.AppData;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.adapters.IssuesPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.ArchiveEvent;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;
import com.alvavex.svenbenny.whitelabelapplication.issues.ArchiveFragment;
import com.alvavex.svenbenny.whitelabelapplication.issues.BaseIssueListFragment;
import com.alvavex.svenbenny.whitelabelapplication.issues.IssuesListFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.issues.MyIssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.migration.CancelMigrationClickListener;
import com.alvavex.svenbenny.whitelabelapplication.migration.LegacyMigrator;
import com.alvavex.svenbenny.whitelabelapplication.migration.LoginRequiredClickListener;
import com.alvavex.svenbenny.whitelabelapplication.migration.MigrateClickListener;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IssuesFragment
extends BaseFragment {
    private static final String TAG = IssuesFragment.class.getSimpleName();
    private ViewPager viewPager;
    IssuesPagerAdapter pagerAdapter;
    SearchView searchView;
    private MenuItem searchItem;
    /**
     * Both listeners are built once per fragment with a reference to it, and are attached in
     * onCreateOptionsMenu only when search is enabled.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchQueryTextListener(this);
    private MenuItem.OnActionExpandListener expandListener = new SearchExpandListener(this);

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.issues_menu, menu);
        this.searchItem = menu.findItem(R.id.search);
        if (this.searchItem != null) {
            // The brand flag decides search: when it is disabled the item is hidden and disabled,
            // and searchView stays null.
            boolean search_enabled = this.getResources().getBoolean(R.bool.brand_search_enabled);
            if (search_enabled) {
                this.searchView = (SearchView)this.searchItem.getActionView();
                if (this.searchView != null) {
                    this.searchItem.setOnActionExpandListener(this.expandListener);
                    this.searchView.setOnQueryTextListener(this.queryListener);
                    this.searchView.setQueryHint(this.getResources().getText(R.string.issues_search_hint));
                }
            } else {
                this.searchItem.setVisible(false);
                this.searchItem.setEnabled(false);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, so the search item would never be
        // set up.
        this.setHasOptionsMenu(true);
    }

    public final boolean isSearchExpanded() {
        // Returns false before the menu is created, since searchItem is still null then.
        return this.searchItem != null && this.searchItem.isActionViewExpanded();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitle(R.string.issues_title);
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View contentView = inflater.inflate(R.layout.issues_view, null);
        this.viewPager = (ViewPager)contentView.findViewById(R.id.viewPager);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        this.pagerAdapter = new IssuesPagerAdapter(this.getActivity(), this.getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)contentView.findViewById(R.id.pagerStrip);
        tabs.setViewPager(this.viewPager);
        tabs.setOnPageChangeListener(new IssuesPageChangeListener(this));
        tabs.setAllCaps(true);
        tabs.setUnderlineHeight(0);
        // Sizes are converted to pixels; for example, 4dp at density 2.0 gives an 8px indicator,
        // and 16sp at a scaled density of 2.0 gives 32.
        tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, dm));
        tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, dm));
        tabs.setTextColorResource(R.color.solid_grey_180);
        tabs.setSelectedTextColor(Color.WHITE);
        // updateTabStyles runs once after the normal typeface is set and again after the selected
        // typeface, so both styles reach the tabs.
        tabs.tabTypeface = Typeface.DEFAULT;
        tabs.tabTypefaceStyle = Typeface.NORMAL;
        tabs.updateTabStyles();
        tabs.tabTypefaceSelected = Typeface.DEFAULT_BOLD;
        tabs.tabTypefaceSelectedStyle = Typeface.BOLD;
        tabs.updateTabStyles();
        tabs.setIndicatorColorResource(R.color.brand_color);
        tabs.setDividerColorResource(R.color.solid_grey_160);
        tabs.setShouldExpand(false);
        tabs.setTabBackground(R.color.solid_grey_130);
        // Paired with unregister(this) in onDestroy(); the IssuePreviewEvent and ArchiveEvent
        // handlers below depend on this registration.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An event posted sticky while no view existed is handled here once; the handler removes
        // it, so it is not replayed for the next view.
        IssuePreviewEvent event = EventBus.getDefault().getStickyEvent(IssuePreviewEvent.class);
        if (event != null) {
            this.onEventMainThread(event);
        }
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LegacyMigrator migrator = new LegacyMigrator(activity);
        // Migration goes ahead only if the legacy database file exists.
        if (!migrator.context.getDatabasePath("elMorro.sqlite").exists()) {
            Log.i(LegacyMigrator.LOG_TAG, "No conversion necessary");
            return;
        }
        // Without app config the method returns early and leaves the database alone, so the check
        // runs again on a later attach.
        if (!ServicePlus.sInstance.appConfigReceived) {
            Log.i(LegacyMigrator.LOG_TAG, "Do not migrate before getting appconfig.");
            return;
        }
        // The legacy issues are stored on the migrator, which each dialog listener below receives.
        migrator.issues = migrator.readLegacyIssues();
        // No readable issues means nothing to migrate, so the legacy database is deleted at once
        // and no dialog is shown.
        if (migrator.issues == null || migrator.issues.size() == 0) {
            migrator.deleteLegacyDatabase();
            return;
        }
        // Keep the current orientation while the migration dialogs are shown
        Activity hostActivity = (Activity)migrator.context;
        WindowManager windowManager = (WindowManager)hostActivity.getSystemService(Context.WINDOW_SERVICE);
        Configuration configuration = hostActivity.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Both branches pin the current rotation. The first branch covers a landscape
        // configuration at rotation 0 or 180, or a portrait one at 90 or 270. Its value for a
        // rotation equals the second branch's value for the rotation 90 degrees on, e.g. landscape
        // for ROTATION_0 here and for ROTATION_90 there.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                || configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        } else {
            // For example, a portrait configuration at ROTATION_180 lands here and is pinned as
            // REVERSE_PORTRAIT.
            switch (rotation) {
                case Surface.ROTATION_0:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
        // The login-required dialog is only built here and handed to MigrateClickListener; this
        // method does not show it.
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(migrator.context);
        adBuilder.setMessage("You need to log in before attempting to migrate issues.");
        adBuilder.setTitle("Error, login required.");
        adBuilder.setNeutralButton(android.R.string.ok, new LoginRequiredClickListener(migrator));
        AlertDialog.Builder adBuilder2 = new AlertDialog.Builder(migrator.context);
        // The legacy issue count fills R.string.migrate_msg through String.format, so three issues
        // put 3 in place of its format argument.
        adBuilder2.setMessage(String.format(migrator.context.getResources().getString(R.string.migrate_msg), migrator.issues.size()));
        adBuilder2.setTitle(R.string.migrate_title);
        adBuilder2.setPositiveButton(android.R.string.ok, new MigrateClickListener(migrator, adBuilder));
        adBuilder2.setNegativeButton(android.R.string.cancel, new CancelMigrationClickListener(migrator));
        // Not cancelable, so the dialog closes only through OK or Cancel.
        adBuilder2.setCancelable(false).create().show();
    }

    /**
     * removeStickyEvent(event) is called first. A close event refreshes the current page, and a
     * product opens the preview.
     */
    public void onEventMainThread(IssuePreviewEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The two checks are independent, so one event can both refresh the page and open a
        // preview.
        if (event.mClosed) {
            this.refreshCurrentPage();
        }
        if (event.mProduct != null) {
            IssuePreviewDialog dialog = null;
            // The dialog's list depends on the current tab: an IssuesListFragment gets every
            // product in the store, a MyIssuesFragment gets only owned ones, and any other page
            // gets no dialog.
            if (!event.mOnlyThisProduct) {
                Fragment fragment = this.pagerAdapter.getFragment(this.viewPager.getCurrentItem());
                if (IssuesListFragment.class.isInstance(fragment)) {
                    // The store's set is copied into a list, so the pages follow the set's
                    // iteration order.
                    List<ProductInfo> products = new ArrayList<ProductInfo>(Collections.unmodifiableSet(AppData.getInstance().productStore.products));
                    dialog = IssuePreviewDialog.newInstance(products, event.mProduct);
                } else if (MyIssuesFragment.class.isInstance(fragment)) {
                    ArrayList<ProductInfo> ownedProducts = new ArrayList<ProductInfo>();
                    for (ProductInfo p : Collections.unmodifiableSet(AppData.getInstance().productStore.products)) {
                        if (!p.owned) continue;
                        ownedProducts.add(p);
                    }
                    dialog = IssuePreviewDialog.newInstance(ownedProducts, event.mProduct);
                }
            } else {
                List<ProductInfo> products = new ArrayList<ProductInfo>(1);
                // The store's copy is looked up by titleId and issueId, while the event's product
                // is still passed as the focus; the dialog matches it by those same ids.
                products.add(AppData.getInstance().productStore.findProduct(event.mProduct.titleId, event.mProduct.issueId));
                dialog = IssuePreviewDialog.newInstance(products, event.mProduct);
            }
            if (dialog != null) {
                // Shown through the child fragment manager under the tag "preview".
                dialog.show(this.getChildFragmentManager(), "preview");
            }
        }
    }

    public void onEventMainThread(ArchiveEvent event) {
        // Opening adds ArchiveFragment to the back stack under "Archive", so Back returns here.
        // Otherwise the back stack is popped and the current page is reloaded.
        if (event.mOpenArchive) {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, new ArchiveFragment(), "Archive");
            transaction.addToBackStack("Archive");
            transaction.commit();
        } else {
            this.getFragmentManager().popBackStack();
            this.refreshCurrentPage();
        }
    }

    private void refreshCurrentPage() {
        // Every pager page must be a BaseIssueListFragment or this cast throws; a null result
        // means the page's fragment is not present, and nothing is refreshed.
        BaseIssueListFragment fragment = (BaseIssueListFragment)this.pagerAdapter.getFragment(this.viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.refreshViews();
        }
    }

}
