/*
 * Runs the migration in the background. For each legacy issue whose hidden folder still exists, it
 * lists the issue's remote content, downloads issue.xml and checks its issue-guid against the
 * local GUID. It then downloads every other .xml entry, moves the folder to the issue's new
 * location and marks the issue in shared preferences. Progress messages go to the migrator's
 * dialog. When the task finishes it shows a summary of any failed titles, deletes the legacy
 * database and the old issue directory, and unlocks the activity's orientation.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import downloader.ContentDownloader;
import downloader.ContentEntry;

import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import installation.android.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class MigrationTask extends AsyncTask<Void, String, Void> {

    /**
     * The context and dialog are held weakly so that the task does not keep them alive. Each use
     * checks get(), except in onProgressUpdate and in the preferences write.
     */
    final WeakReference<Context> contextRef;
    final WeakReference<ProgressDialog> dialogRef;
    /**
     * Collects the titles of issues that started but did not finish; the summary dialog lists
     * them.
     */
    ArrayList<String> failedIssues;
    Map<Integer, Pair<String, String>> issues;
    String apiBase;
    final LegacyMigrator migrator;

    public MigrationTask(final LegacyMigrator migrator, Context context, ProgressDialog dialog, Map<Integer, Pair<String, String>> issues) {
        super();
        this.migrator = migrator;
        this.contextRef = new WeakReference<>(context);
        this.dialogRef = new WeakReference<>(dialog);
        this.failedIssues = new ArrayList<>();
        this.issues = issues;
        this.apiBase = ServicePlusConfig.instance.apiBase;
    }

    private Void migrateIssues() {
        final Set<Map.Entry<Integer, Pair<String, String>>> entries = this.issues.entrySet();
        final String sessionToken = ServicePlusConfig.instance.sessionToken;
        for (final Map.Entry<Integer, Pair<String, String>> entry : entries) {
            final String key = entry.getKey().toString();
            final String issueGUID = entry.getValue().first;
            final String title = entry.getValue().second;
            Log.d(LegacyMigrator.LOG_TAG, "Entry contains key: " + entry.getKey() + " and value: " + issueGUID);

            // Only issues whose hidden "."+GUID folder exists are migrated. Issues without a
            // folder are skipped and are not counted as failed.
            File mibDir = new File(this.migrator.mibDirectory + File.separator + "." + issueGUID);
            if (mibDir.exists()) {
                // Builds the content-listing address from the service URL, the slug key and an
                // optional session token, for example "…v5/issues/42/content?session_token=T".
                String apiStr = this.migrator.serviceUrl + "v5/issues/" + key + "/content" + (sessionToken != null ? "?session_token=" + sessionToken : "");
                URL url = null;
                try {
                    url = new URL(apiStr);
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                    // A malformed address skips this issue without recording it as failed.
                    continue;
                }

                ContentDownloader cd = new ContentDownloader(url, ServicePlusConfig.instance.apiBase);
                List<ContentEntry> entryList = cd.listEntries();
                // A null listing also skips the issue without recording a failure.
                if (entryList != null) {
                    ProgressDialog dialog = this.dialogRef.get();

                    Iterator<ContentEntry> iter = entryList.iterator();
                    boolean ok = false;

                    // download issue.xml and compare its issueGUID
                    this.publishProgress("Migrating issue " + title, String.valueOf(entryList.size()));
                    // Scans for the first entry whose name contains "issue.xml". The loop stops
                    // after that entry whether the download works or not.
                    while (iter.hasNext()) {
                        ContentEntry ce = iter.next();
                        if (ce.getName().contains("issue.xml")) {
                            try {
                                cd.download(ce, mibDir.getAbsolutePath());
                            } catch (IOException e) {
                                MibLog.error(LegacyMigrator.LOG_TAG, "error downloading: " + ce.getName(), e);
                                // ok stays false: the issue fails, and no older issue.xml is compared.
                                break;
                            }
                            // Removing the entry here is safe only because the loop breaks
                            // straight after. It keeps the second loop from downloading issue.xml
                            // again.
                            entryList.remove(ce);
                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                            final File issueXml = new File(mibDir.getAbsolutePath() + File.separator + "issue.xml");
                            if (issueXml.exists()) {
                                final String remoteGUID = readIssueGuid(issueXml);
                                // The issue goes ahead only if the downloaded issue-guid equals
                                // the local GUID. If the file is missing or no GUID could be
                                // parsed, ok stays false.
                                ok = TextUtils.equals(remoteGUID, issueGUID);

                                MibLog.debug(LegacyMigrator.LOG_TAG, "local issueGUID: " + issueGUID + " remote issueGUID: " + remoteGUID);
                            }
                            break;
                        }
                    }
                    // Progress counts one step per listed entry. With 10 entries the maximum is
                    // 10: issue.xml adds 1, and this loop adds the other 9, even for names without
                    // ".xml" that are not downloaded.
                    if (ok) {
                        // download all xml files
                        for (ContentEntry ce : entryList) {
                            if (ce.getName().contains(".xml")) {
                                try {
                                    cd.download(ce, mibDir.getAbsolutePath());
                                } catch (IOException e) {
                                    Log.e(LegacyMigrator.LOG_TAG, "error downloading: " + ce.getName());
                                    ok = false;
                                    // The first failed download marks the whole issue as failed
                                    // and stops fetching any further files.
                                    break;
                                }
                            }
                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                        }
                    }
                    if (ok) {
                        // The hidden folder is moved to the issue's folder from the service
                        // configuration, keyed by the slug.
                        mibDir.renameTo(ServicePlusConfig.instance.getIssueFolder(key));
                        final Context context = this.contextRef.get();
                        // Stores state 3 for this slug in the "AlvaVexStoreItemViewStates"
                        // preferences.
                        context.getSharedPreferences("AlvaVexStoreItemViewStates", Context.MODE_PRIVATE).edit().putInt(key, 3).apply();
                    } else {
                        this.failedIssues.add(title);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the text of the first issue-guid element, matched without regard to case. It returns
     * null if there is no such element or if parsing or reading fails. The stream is closed in
     * every case.
     */
    private static String readIssueGuid(final File issueXml) {
        String guid = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(issueXml);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        final String name = parser.getName();
                        if (name.equalsIgnoreCase("issue-guid")) {
                            // Later issue-guid elements overwrite the earlier value, so the last
                            // one in the file wins.
                            guid = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            MibLog.error(LegacyMigrator.LOG_TAG, "error parsing issue.xml", e);
        } catch (IOException e) {
            MibLog.error(LegacyMigrator.LOG_TAG, "error parsing issue.xml", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return guid;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return migrateIssues();
    }

    @Override
    protected final void onProgressUpdate(String[] output) {
        ProgressDialog dialog = dialogRef.get();
        dialog.setMessage(output[0]);
        dialog.setMax(Integer.parseInt(output[1]));
        dialog.setProgress(0);
    }

    @Override
    protected final void onPostExecute(Void result) {
        ProgressDialog dialog = dialogRef.get();
        Context context = contextRef.get();

        // The summary is shown only if the dialog is still showing and the context is still alive.
        // With no failures, the title string is used as the message too.
        if (dialog != null && dialog.isShowing() && context != null) {
            // After completion dismiss the progress bar dialog
            dialog.dismiss();
            StringBuilder msg = new StringBuilder();
            if (!failedIssues.isEmpty()) {
                msg.append(context.getResources().getString(R.string.migration_done_failed_prefix));
                for (String f : failedIssues) {
                    // Each failed title is placed in double quotes on its own line, between the
                    // prefix and suffix strings.
                    msg.append('"').append(f).append('"').append('\n');
                }
                msg.append(context.getResources().getString(R.string.migration_done_failed_suffix));
            } else {
                msg.append(context.getResources().getString(R.string.migration_done_title));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg.toString());
            builder.setTitle(context.getResources().getString(R.string.migration_done_title));
            builder.setCancelable(false);
            MigrationDoneListener mdl = new MigrationDoneListener(this);
            builder.setPositiveButton(android.R.string.ok, mdl);
            builder.show();
        }

        // Cleanup runs whether or not the summary was shown: the legacy database is deleted first,
        // then the whole old issue directory, including folders of issues that failed.
        if (this.migrator.deleteLegacyDatabase()) {
            Log.i(LegacyMigrator.LOG_TAG, "database deleted");
        }
        LegacyMigrator.deleteRecursively(new File(this.migrator.mibDirectory));

        ((Activity) this.migrator.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

}
