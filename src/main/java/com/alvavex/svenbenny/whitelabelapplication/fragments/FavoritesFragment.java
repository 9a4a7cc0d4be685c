/*
 * Shows the user's bookmarks in a grid that a cursor loader fills from the bookmarks table, sorted
 * by issue and then by vertical. Tapping a bookmark either opens its issue at the saved vertical,
 * jumps within the issue already on screen, or asks whether to download an issue that is not yet
 * available. Long-press multi-select collects grid positions and deletes the matching rows through
 * the same loader. Bookmark-removal events from the event bus delete rows by type and issue. The
 * fragment registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import de.greenrobot.event.EventBus;

import com.commonsware.cwac.loaderex.acl.SQLiteCursorLoader;
import com.alvavex.svenbenny.applib.data.DatabaseHelper;
import com.alvavex.svenbenny.applib.data.IssueCursorAdapter;
import com.alvavex.svenbenny.applib.fragments.BaseFragment;
import com.alvavex.svenbenny.applib.fragments.ContentFragment;
import com.alvavex.svenbenny.applib.events.LoadNewMIBEvent;
import com.alvavex.svenbenny.applib.events.SlidingMenuEvent;
import com.alvavex.svenbenny.mibkit.events.FavoriteEvent;
import com.alvavex.svenbenny.mibkit.events.JumpEvent;
import com.alvavex.svenbenny.mibkit.utils.MibLog;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private static final String TAG = FavoritesFragment.class.getSimpleName();
    /**
     * Built once in onCreate and returned for every loader id, so both the grid's data and every
     * delete go through this one loader.
     */
    SQLiteCursorLoader bookmarksDb;
    private IssueCursorAdapter adapter;
    /**
     * Holds grid positions, not row ids. The positions are turned into _id values only when delete
     * is pressed, by moving the adapter's cursor to each position.
     */
    final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Drives the contextual action mode that CHOICE_MODE_MULTIPLE_MODAL starts on a long press.
     * Checking an item adds its position to the list and unchecking removes it.
     */
    private AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(final ActionMode mode,
                final int position, final long id, final boolean checked) {
            if (checked) {
                FavoritesFragment.this.selectedPositions.add(position);
            } else {
                // Boxing the position removes the matching element. Passing a plain int would call
                // remove(int) and drop whatever element sits at that index instead.
                FavoritesFragment.this.selectedPositions.remove(Integer.valueOf(position));
            }
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            final boolean handled;
            if (item.getItemId() == installation.android.app.R.id.delete) {
                AbsListView gv = (AbsListView) getView().findViewById(installation.android.app.R.id.favoritesGridView);
                IssueCursorAdapter gva = (IssueCursorAdapter) gv.getAdapter();
                Cursor c = gva.getCursor();

                List<Object> arguments = new ArrayList<Object>();
                List<String> ids = new ArrayList<String>();
                // One "?" per selected position, so three selections give "_id IN (?,?,?)" with
                // the three rows' _id values bound, so only the selected rows are removed.
                for (Integer i : FavoritesFragment.this.selectedPositions) {
                    arguments.add('?');
                    c.moveToPosition(i);
                    ids.add(c.getString(c.getColumnIndex("_id")));
                }
                final String deleteStatement = String.format("_id IN (%s)", TextUtils.join(",", arguments));
                // The ids array has one entry per placeholder, in the same order, so the where
                // clause and its bound values always match in count.
                String[] deleteIds = ids.toArray(new String[FavoritesFragment.this.selectedPositions.size()]);

                FavoritesFragment.this.bookmarksDb.delete("bookmarks", deleteStatement, deleteIds);
                // Ending the mode clears the checked items, and the next onCreateActionMode
                // empties selectedPositions again.
                mode.finish();
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(installation.android.app.R.menu.delete_contextual_menu, menu);
            // Clearing here means a new selection never carries positions over from an earlier
            // action mode.
            FavoritesFragment.this.selectedPositions.clear();
            return true;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            // Returning false tells the framework the menu inflated in onCreateActionMode was not
            // changed.
            return false;
        }
    };

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id is ignored. Whatever id is passed, the one loader made in onCreate is returned.
        return this.bookmarksDb;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each finished query replaces the adapter's cursor, so the grid shows the latest bookmark
        // rows.
        this.adapter.swapCursor(data);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Setting a null cursor empties the grid until the loader delivers again.
        this.adapter.swapCursor(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Uses the application context, so the loader does not hold the activity. Without the
        // ORDER BY, bookmarks would not be grouped by issue and vertical number.
        this.bookmarksDb = new SQLiteCursorLoader(
                getActivity().getApplicationContext(),
                DatabaseHelper.getInstance(getActivity().getApplicationContext()).openHelper,
                "select * from bookmarks order by issue_id, vertical_num",
                null
        );

        // Loader id 43 starts the query, or reconnects to an existing loader with that id. Results
        // arrive in onLoadFinished, which fills the adapter created in onCreateView.
        this.getLoaderManager().initLoader(43, null, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedState) {
        setTitle(installation.android.app.R.string.favorites_title);
        View fragmentView = inflater.inflate(installation.android.app.R.layout.favorites_fragment, null);

        AbsListView grid = (AbsListView) fragmentView.findViewById(installation.android.app.R.id.favoritesGridView);

        String[] fromColumns = {"bookmark_name"};
        int[] toViews = {installation.android.app.R.id.vertical_name};

        // The adapter starts with no cursor. Only the bookmark_name column is bound, into the
        // vertical_name view of each item.
        this.adapter =
                new IssueCursorAdapter(getActivity().getApplicationContext(), installation.android.app.R.layout.favorites_item, null, fromColumns,
                        toViews, CursorAdapter.FLAG_AUTO_REQUERY);
        grid.setAdapter(this.adapter);
        // Multiple-modal choice makes a long press open the action mode handled by
        // multiChoiceListener, while a plain tap still reaches onItemClick.
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        grid.setMultiChoiceModeListener(this.multiChoiceListener);
        grid.setOnItemClickListener(this);

        return fragmentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MibLog.debug(TAG, "Item clicked: " + position);
        AbsListView gv = (AbsListView) getView().findViewById(installation.android.app.R.id.favoritesGridView);
        IssueCursorAdapter gva = (IssueCursorAdapter) gv.getAdapter();

        Cursor c = gva.getCursor();
        c.moveToPosition(position);

        // A value of 1 means the issue is present on the device. Any other value leads to the
        // download prompt in the else branch.
        if (c.getInt(c.getColumnIndex("issue_available")) == 1) {
            final int verticalNum = c.getInt(c.getColumnIndex("vertical_num"));
            String issueId = c.getString(c.getColumnIndex("issue_id"));
            // The issue currently open is read from the fragment tagged "content" and then
            // compared with the bookmark's issue id.
            ContentFragment contentBasedFragment = (ContentFragment) getFragmentManager().findFragmentByTag("content");
            final String issueIdGlobal = contentBasedFragment.currentIssue.issueId;

            // A bookmark in a different issue posts a load event that carries the starting
            // vertical. A bookmark in the open issue instead jumps within it, removes this
            // fragment and tells the sliding menu to show now-reading.
            if (!issueId.equals(issueIdGlobal)) {
                LoadNewMIBEvent event = new LoadNewMIBEvent();
                event.mMIBPath = issueId;
                event.mStartVertical = verticalNum;
                EventBus.getDefault().post(event);
            } else {
                JumpEvent je = new JumpEvent();
                je.mVerticalPosition = verticalNum;
                EventBus.getDefault().post(je);
                getFragmentManager().beginTransaction().remove(this).commit();
                EventBus.getDefault().post( new SlidingMenuEvent(SlidingMenuEvent.EVENT.NOW_READING) );
            }
        } else {
            // The same listener handles both the yes and no buttons. It gets the adapter and the
            // tapped position so it can find the bookmark's row.
            DialogInterface.OnClickListener listener = new FavoriteDownloadListener(this, gva, position);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(installation.android.app.R.string.favorites_download_title);
            builder.setMessage(getActivity().getString(installation.android.app.R.string.favorites_download_message));
            builder.setPositiveButton(getActivity().getString(installation.android.app.R.string.dialog_button_YES), listener);
            builder.setNegativeButton(getActivity().getString(installation.android.app.R.string.dialog_button_NO), listener);
            builder.show();
        }
    }

    public void onEventMainThread(FavoriteEvent event) {
        // Only events of type 2 delete anything; every other event type is ignored.
        if (event.mType == 2) {
            // remove the matching bookmarks
            boolean hasVertical = event.mVerticalID != null;
            String sql = "type = ? and issue_id= ? ";
            if (hasVertical) {
                sql += "and vertical_id= ?";
            }
            // With a vertical id, the rows removed have type 2 and match both the issue and the
            // vertical. Without one, the where clause has two placeholders and removes type 1 rows
            // for that issue.
            String[] whereArgs = {"2", event.mIssueID, event.mVerticalID};
            String[] whereArgsLight = {"1", event.mIssueID};
            this.bookmarksDb.delete("bookmarks", sql,
                    hasVertical ? whereArgs : whereArgsLight);
        }
    }

}
