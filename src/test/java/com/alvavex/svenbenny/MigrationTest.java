/*
 * Checks the offer to migrate issues left by a previous install, which the issues screen makes
 * when that install's database is present. openIssuesWithLegacyIssues writes the legacy SQLite
 * issue table and a hidden folder per GUID under the external MIBs directory, opens the issues
 * screen and returns the prompt. The tests then answer that prompt and check the issue folders,
 * the view-state preferences, the legacy files and the requested screen orientation.
 */
package com.alvavex.svenbenny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;

import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import installation.android.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The migration of a previous version's issues, which the issues screen offers.
 */
public class MigrationTest extends AppTestBase {
    /**
     * Read by openIssuesWithLegacyIssues and by the tests afterwards.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openIssuesWithLegacyIssues, so tests read it only after calling that method.
     */
    private File mibs;

    /** Writes the previous version's database and issue folders, then opens the issues screen. */
    private AlertDialog openIssuesWithLegacyIssues() {
        File database = app.getDatabasePath("elMorro.sqlite");
        // SQLite creates the file but not its directory, so the databases folder is made first.
        database.getParentFile().mkdirs();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(database, null);
        legacy.execSQL("create table issue (slug text, issueGUID text, title text)");
        legacy.execSQL("insert into issue values ('12', 'GUID-12', 'Spring Issue'), ('14', 'GUID-14', 'Old Issue')");
        legacy.close();
        mibs = new File(app.getExternalFilesDir(null), "MIBs");
        new File(mibs, ".GUID-12").mkdirs();
        new File(mibs, ".GUID-14").mkdirs();
        start();
        open(R.string.issues_title);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's count is the number of legacy issue rows, here 2.
        assertEquals(String.format(app.getString(R.string.migrate_msg), 2), shadowOf(prompt).getMessage().toString());
        return prompt;
    }

    @Test
    public void okMigratesTheIssueWhoseGuidMatchesAndListsTheOther() {
        openIssuesWithLegacyIssues().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(ServicePlusConfig.instance.getIssueFolder("12"), "issue.xml").exists());
        assertEquals(3, app.getSharedPreferences("AlvaVexStoreItemViewStates", 0).getInt("12", 0));
        assertFalse(app.getSharedPreferences("AlvaVexStoreItemViewStates", 0).contains("14"));
        String done = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(done, done.contains("\"Old Issue\"") && !done.contains("Spring"));
        assertFalse(app.getDatabasePath("elMorro.sqlite").exists());
        assertFalse(mibs.exists());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void withoutASessionOkAsksToLogInAndDownloadsNothing() throws Exception {
        editConfig("\"sessionToken\": \"s3ss10n\",", "");
        openIssuesWithLegacyIssues().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to log in before attempting to migrate issues.", shadowOf(login).getMessage().toString());
        assertTrue(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(ServicePlusConfig.instance.getIssueFolder("12").exists());
        assertTrue(new File(mibs, ".GUID-12").exists());
    }

    @Test
    public void withoutTheLegacyDatabaseNothingIsAsked() {
        start();
        open(R.string.issues_title);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
