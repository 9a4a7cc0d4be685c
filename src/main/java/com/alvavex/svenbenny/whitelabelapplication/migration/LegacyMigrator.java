/*
 * Holds the shared settings for moving issues out of an older local store. It reads issue slugs,
 * GUIDs and titles from a legacy SQLite file, and it deletes that file and the old issue
 * directory. MigrationTask reads serviceUrl, mibDirectory and context straight from this object,
 * and calls deleteLegacyDatabase and deleteRecursively after it finishes.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import installation.android.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LegacyMigrator {

    public static final String LOG_TAG = LegacyMigrator.class.getSimpleName();
    public final Context context;
    public Map<Integer, Pair<String, String>> issues;
    String serviceUrl;
    ProgressDialog progressDialog;
    String appId;
    String mibDirectory;

    public LegacyMigrator(Context context) {
        this.context = context;
        // The progress dialog is horizontal and determinate, and it cannot be cancelled. Its
        // maximum and progress are set later, per issue, by the migration task.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMessage(this.context.getResources().getString(R.string.migrate_progress_msg));
        this.progressDialog.setCancelable(false);
        this.serviceUrl = this.context.getResources().getString(R.string.service_plus_url);
        this.appId = ServicePlusConfig.instance.appId;
        // Old issues sit under the app's external files directory in a "MIBs" subfolder. Each
        // issue has its own hidden folder named "." followed by its GUID.
        this.mibDirectory = this.context.getExternalFilesDir(null) + File.separator + "MIBs";
    }

    /**
     * Returns a map from the numeric slug to the pair (issueGUID, title). It returns null if the
     * table has no rows or if opening or querying raises an SQLException.
     */
    public Map<Integer, Pair<String, String>> readLegacyIssues() {
        SQLiteDatabase sqlite = null;
        Map<Integer, Pair<String, String>> result = null;
        try {
            // Opens the legacy file read-only, so reading it never changes it.
            sqlite = SQLiteDatabase.openDatabase(this.context.getDatabasePath("elMorro.sqlite").toString(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = sqlite.rawQuery("select * from issue", null);
            if (c.moveToFirst()) {
                result = new HashMap<>();
                while (c.isAfterLast() == false) {
                    final String slug = c.getString(c.getColumnIndex("slug"));
                    final String issueGuid = c.getString(c.getColumnIndex("issueGUID"));
                    final String title = c.getString(c.getColumnIndex("title"));
                    if (slug != null) {
                        // The slug must be decimal text, for example "42" becomes key 42. Rows
                        // with a null slug are skipped, and a repeated slug keeps the last row
                        // read.
                        result.put(Integer.parseInt(slug), new Pair<>(issueGuid, title));
                    }
                    c.moveToNext();
                }
            }
            c.close();
            sqlite.close();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "No migration possible");
            if (sqlite != null) {
                sqlite.close();
            }
            // Any SQL failure gives null rather than a partly filled map.
            result = null;
        }
        return result;
    }

    public boolean deleteLegacyDatabase() {
        // Returns true only when the file existed and was removed.
        return this.context.getDatabasePath("elMorro.sqlite").delete();
    }

    /**
     * Deletes depth-first, so a directory's children go before the directory itself, because
     * File.delete fails on a directory that is not empty. A null listing is skipped rather than
     * iterated.
     */
    static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File g : files) {
                    deleteRecursively(g);
                }
            }
        }
        f.delete();
    }
}
