/*
 * Checks the start of the app, the sliding menu's rows and badge, and the screens each row opens.
 * menuRows reads the menu's row titles. Each test opens screens by their title string and compares
 * the visible fragment and the activity title. The last tests cover About, Help and the reading
 * screen, which is driven by LoadNewMIBEvent and JumpEvent posted on the default EventBus.
 */
package com.alvavex.svenbenny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.events.LoadNewMIBEvent;
import com.alvavex.svenbenny.applib.fragments.ContentFragment;
import com.alvavex.svenbenny.mibkit.events.JumpEvent;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelSettings;
import com.alvavex.svenbenny.whitelabelapplication.fragments.AboutFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.FavoritesFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.HelpFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.ImportExportFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.IssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.LiveFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.MyAccountFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.SlidingMenuFragment;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, the sliding menu's screens, About, Help and the reading screen.
 */
public class StartTest extends AppTestBase {

    /**
     * Starts at child 1, so the menu container's first child is never read as a row.
     */
    private List<String> menuRows() {
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menuFrame)).getChildAt(0);
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < menu.getChildCount(); i++) {
            rows.add(((TextView) menu.getChildAt(i).findViewById(R.id.sliding_menu_title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startShowsTheMenuRowsTheNewBadgeAndTheContent() {
        // Two of the three Badge New flags are true, so the badge must read 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("Badge New", 0).edit()
                .putBoolean("a", true).putBoolean("b", false).putBoolean("c", true).commit();
        start();
        assertEquals(Arrays.asList("Now Reading", "Store Library", "Import/Export", "Favorites", "My Account", "Help", "Live", "About"), menuRows());
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menuFrame)).getChildAt(0);
        // Child 2 is the Store Library row, as child 0 is skipped and child 1 is Now Reading.
        TextView badge = (TextView) menu.getChildAt(2).findViewById(R.id.sliding_menu_new_items);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // With every flag false, the refresh must hide the badge entirely rather than show 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("Badge New", 0).edit().putBoolean("a", false).putBoolean("c", false).commit();
        ((SlidingMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menuFrame)).updateNewItemsBadge();
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(screen() instanceof ContentFragment);
        assertEquals("Now Reading", activity.getTitle().toString());
    }

    @Test
    public void aHiddenStoreHidesItsRows() {
        // A static flag, reset in finally so later tests see the store menu again even if this one
        // fails.
        WhiteLabelSettings.storeMenuHidden = true;
        try {
            start();
            // Store Library, Favorites and My Account go with the store; the remaining rows keep
            // their order.
            assertEquals(Arrays.asList("Now Reading", "Import/Export", "Help", "Live", "About"), menuRows());
        } finally {
            WhiteLabelSettings.storeMenuHidden = false;
        }
    }

    @Test
    public void eachRowOpensItsScreenAndBackReturnsToTheContent() {
        start();
        // rows and screens are parallel arrays: the title at index i must open the fragment class
        // at index i.
        int[] rows = {R.string.issues_title, R.string.import_export_title, R.string.favorites_title, R.string.myaccount_title,
                R.string.help_title, R.string.live_title, R.string.about_title};
        Class<?>[] screens = {IssuesFragment.class, ImportExportFragment.class, FavoritesFragment.class, MyAccountFragment.class,
                HelpFragment.class, LiveFragment.class, AboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            open(rows[i]);
            assertEquals(View.GONE, activity.findViewById(R.id.menuFrame).getVisibility());
            assertTrue(screens[i].isInstance(screen()));
            assertEquals(activity.getString(rows[i]), activity.getTitle().toString());
            back();
            assertTrue(screen() instanceof ContentFragment);
            assertEquals("Now Reading", activity.getTitle().toString());
        }
        // Also checks that the Now Reading row returns to the content from another screen, not
        // only through back.
        open(R.string.about_title);
        open(R.string.nowreading_title);
        assertTrue(screen() instanceof ContentFragment);
    }

    @Test
    public void aboutShowsTheBuildTheDeviceIdAndTheLicence() {
        // The device id is set before start, so About reads this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        start();
        open(R.string.about_title);
        assertEquals("Build 1", ((TextView) activity.findViewById(R.id.build_no)).getText().toString());
        assertEquals("device-42", ((TextView) activity.findViewById(R.id.device_id)).getText().toString());
        activity.findViewById(R.id.license_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.about_license_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void helpShowsTheShippedIssueOrElseItsEmptyView() {
        start();
        open(R.string.help_title);
        assertNotNull(find(screen().getView(), "Help"));
        assertNotNull(find(screen().getView(), "Import and export"));
        // A help fragment for an issue path that does not exist must show the empty-issue text
        // instead of content.
        HelpFragment missing = HelpFragment.newInstance("nowhere");
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, missing).commit();
        idle();
        assertNotNull(find(missing.getView(), activity.getString(R.string.mib_empty)));
    }

    @Test
    public void theReadingScreenLoadsAnIssueAtItsVerticalAndJumps() throws Exception {
        start();
        keepIssue12();
        LoadNewMIBEvent load = new LoadNewMIBEvent();
        // The issue is kept on the device by keepIssue12 and opened at vertical 2; the later
        // JumpEvent moves the checked vertical to 1 within the same issue.
        load.mMIBPath = "12";
        load.mStartVertical = 2;
        EventBus.getDefault().post(load);
        ContentFragment content = (ContentFragment) screen();
        assertEquals("Spring Issue", content.currentIssue.title);
        ListView verticals = (ListView) ((ViewGroup) ((ViewGroup) content.getView()).getChildAt(0)).getChildAt(2);
        assertEquals(2, verticals.getCheckedItemPosition());
        JumpEvent jump = new JumpEvent();
        jump.mVerticalPosition = 1;
        EventBus.getDefault().post(jump);
        assertEquals(1, verticals.getCheckedItemPosition());
    }
}
