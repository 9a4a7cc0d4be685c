/*
 * Handles a dialog button for a bookmark's issue. On the positive button, it reads the issue id
 * from the adapter's cursor, then an AsyncTask lists the issue's content entries from the service,
 * downloads each one into the issue folder and sets issue_available on that issue's bookmark rows.
 * Back on the main thread, a successful run tells the fragment's bookmark data that its content
 * changed. Any other button, a null entry list or an IOException leaves the bookmark rows
 * unchanged.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;

import com.alvavex.svenbenny.applib.data.DatabaseHelper;
import com.alvavex.svenbenny.applib.data.IssueCursorAdapter;
import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import downloader.ContentDownloader;
import downloader.ContentEntry;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * Answers the question whether to download a bookmark's issue: YES downloads the issue from the
 * service into the folder where the app keeps it, then marks its bookmarks available and the grid
 * reloads; NO leaves it.
 */
final class FavoriteDownloadListener implements DialogInterface.OnClickListener {
    /**
     * The tag used in log lines.
     */
    private static final String TAG = FavoriteDownloadListener.class.getSimpleName();
    private final FavoritesFragment fragment;
    private final IssueCursorAdapter adapter;
    /**
     * The adapter row whose issue the dialog asked about.
     */
    private final int position;

    FavoriteDownloadListener(FavoritesFragment fragment, IssueCursorAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts a download.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // The cursor is read here on the main thread, before the task starts, so the background
        // thread needs only the issue id string.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        final String issueId = cursor.getString(cursor.getColumnIndex("issue_id"));
        // The application context is what the database work uses off the main thread, so that work
        // does not go through the fragment's activity.
        final Context context = fragment.getActivity().getApplicationContext();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ServicePlusConfig config = ServicePlusConfig.instance;
                try {
                    // For an issue id of 42, the URL is apiBase + "v5/issues/42/content", with
                    // "?session_token=" and the token appended when a session token is set;
                    // apiBase is also passed as the second argument.
                    ContentDownloader downloader = new ContentDownloader(new URL(config.apiBase + "v5/issues/" + issueId + "/content"
                            + (config.sessionToken != null ? "?session_token=" + config.sessionToken : "")), config.apiBase);
                    List<ContentEntry> entries = downloader.listEntries();
                    // A null list ends the task as failed without touching the database.
                    if (entries == null) {
                        return false;
                    }
                    for (ContentEntry entry : entries) {
                        // Entries download one at a time into the folder that
                        // config.getIssueFolder gives for this issue.
                        downloader.download(entry, config.getIssueFolder(issueId).getPath());
                    }
                } catch (IOException e) {
                    // Any IOException, from the URL, the listing or a download, ends the task as
                    // failed before the database update.
                    MibLog.error(TAG, "Could not download issue " + issueId, e);
                    return false;
                }
                ContentValues available = new ContentValues();
                available.put("issue_available", 1);
                // Reached only after every entry downloaded; it marks all bookmark rows of this
                // issue, not just the tapped one.
                DatabaseHelper.getInstance(context).openHelper.getWritableDatabase()
                        .update("bookmarks", available, "issue_id = ?", new String[]{issueId});
                return true;
            }

            @Override
            protected void onPostExecute(Boolean downloaded) {
                // onPostExecute runs on the main thread, and the bookmark data is told to reload
                // only when the download succeeded.
                if (downloaded) {
                    fragment.bookmarksDb.onContentChanged();
                }
            }
        }.execute();
    }
}
