/*
 * Checks the Favorites screen against bookmark rows inserted straight into the app's writable
 * database before it opens. Each test writes rows with bookmark(), opens the screen, and then acts
 * on the grid by a bookmark's name through find, position and tap. Results are read back from the
 * grid's cursor rows. names() sorts them, so the grid's own order never matters. The last test
 * posts FavoriteEvent objects on the default EventBus and checks which rows each event type
 * removes.
 */
package com.alvavex.svenbenny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.alvavex.svenbenny.applib.data.DatabaseHelper;
import com.alvavex.svenbenny.applib.fragments.ContentFragment;
import com.alvavex.svenbenny.mibkit.events.FavoriteEvent;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.whitelabelapplication.fragments.FavoritesFragment;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Favorites screen, over bookmark rows written into the app's database.
 */
public class FavoritesTest extends AppTestBase {

    /**
     * Writes one bookmarks row; available is stored as issue_available, where 1 marks the issue as
     * already on the device and 0 as needing a download, and type is the bookmark type that
     * FavoriteEvent deletions match on.
     */
    private static void bookmark(String name, String issueId, int verticalNum, String verticalId, int available, int type) {
        ContentValues row = new ContentValues();
        row.put("bookmark_name", name);
        row.put("issue_id", issueId);
        row.put("vertical_num", verticalNum);
        row.put("vertical_id", verticalId);
        row.put("issue_available", available);
        row.put("type", type);
        database().insert("bookmarks", null, row);
    }

    /**
     * Reaches the database through the DatabaseHelper singleton for the application, so rows
     * inserted here are the ones the Favorites screen queries.
     */
    private static SQLiteDatabase database() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openHelper.getWritableDatabase();
    }

    /**
     * Bookmarks must be written before this runs, since the grid is read right after the screen
     * opens.
     */
    private AbsListView openFavorites() {
        start();
        open(R.string.favorites_title);
        return (AbsListView) activity.findViewById(R.id.favoritesGridView);
    }

    /**
     * Each grid item is a Cursor positioned on its row; sorting with a null comparator uses
     * natural String order, so rows Gardens and Beach give [Beach, Gardens] whatever order the
     * adapter returns.
     */
    private List<String> names(AbsListView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            names.add(row.getString(row.getColumnIndex("bookmark_name")));
        }
        names.sort(null);
        return names;
    }

    /**
     * Resolves the view find returns for that text to its adapter position, which performItemClick
     * and setItemChecked need.
     */
    private static int position(AbsListView grid, String name) {
        return grid.getPositionForView(find(grid, name));
    }

    private static void tap(AbsListView grid, String name) {
        grid.performItemClick(find(grid, name), position(grid, name), 0);
        idle();
    }

    @Test
    public void theGridListsEveryBookmark() {
        bookmark("Gardens", "12", 1, "v1", 1, 1);
        bookmark("Beach", "13", 0, "v0", 0, 1);
        assertEquals(Arrays.asList("Beach", "Gardens"), names(openFavorites()));
    }

    @Test
    public void anAvailableBookmarkLoadsItsIssueOrJumpsWithinTheIssueBeingRead() throws Exception {
        bookmark("Bikes", "12", 2, "v2", 1, 1);
        bookmark("Gardens", "12", 1, "v1", 1, 1);
        AbsListView grid = openFavorites();
        keepIssue12();
        ContentFragment content = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        // The vertical list is the third child of the first child of the content fragment's root
        // view.
        ListView verticals = (ListView) ((ViewGroup) ((ViewGroup) content.getView()).getChildAt(0)).getChildAt(2);
        tap(grid, "Bikes");
        assertEquals("12", content.currentIssue.issueId);
        verticals = (ListView) ((ViewGroup) ((ViewGroup) content.getView()).getChildAt(0)).getChildAt(2);
        assertEquals(2, verticals.getCheckedItemPosition());
        assertTrue(screen() instanceof FavoritesFragment);
        tap(grid, "Gardens");
        assertEquals(1, verticals.getCheckedItemPosition());
        assertTrue(screen() instanceof ContentFragment);
        assertEquals("Now Reading", activity.getTitle().toString());
    }

    @Test
    public void anUnavailableBookmarkDownloadsItsIssueOnYesOnly() {
        bookmark("Gardens", "12", 1, "v1", 0, 1);
        AbsListView grid = openFavorites();
        File issueXml = new File(ServicePlusConfig.instance.getIssueFolder("12"), "issue.xml");
        tap(grid, "Gardens");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(issueXml.exists());
        tap(grid, "Gardens");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(issueXml.exists());
        // Position 0 is the only row, so it is the Gardens bookmark re-queried after the download.
        Cursor row = (Cursor) grid.getItemAtPosition(0);
        assertEquals(1, row.getInt(row.getColumnIndex("issue_available")));
    }

    @Test
    public void deletingTheSelectionRemovesOnlyTheSelectedBookmarks() {
        bookmark("Gardens", "12", 1, "v1", 1, 1);
        bookmark("Bikes", "12", 2, "v2", 1, 1);
        bookmark("Beach", "13", 0, "v0", 0, 1);
        AbsListView grid = openFavorites();
        grid.setItemChecked(position(grid, "Gardens"), true);
        idle();
        find(activity.getWindow().getDecorView(), "Delete").performClick();
        idle();
        assertEquals(Arrays.asList("Beach", "Bikes"), names(grid));
    }

    /**
     * Builds and posts an event with the given fields.
     */
    private static void post(int type, String issueId, String verticalId) {
        FavoriteEvent event = new FavoriteEvent();
        event.mType = type;
        event.mIssueID = issueId;
        event.mVerticalID = verticalId;
        EventBus.getDefault().post(event);
        idle();
    }

    @Test
    public void aType2FavoriteEventDeletesByVerticalOrElseTheIssuesType1Bookmarks() {
        bookmark("A", "12", 1, "v1", 1, 2);
        bookmark("B", "12", 2, "v2", 1, 2);
        bookmark("C", "12", 1, "v1", 1, 1);
        bookmark("D", "13", 1, "v1", 1, 1);
        AbsListView grid = openFavorites();
        post(2, "12", "v1");
        assertEquals(Arrays.asList("B", "C", "D"), names(grid));
        post(1, "12", null);
        assertEquals(Arrays.asList("B", "C", "D"), names(grid));
        post(2, "12", null);
        assertEquals(Arrays.asList("B", "D"), names(grid));
    }
}
