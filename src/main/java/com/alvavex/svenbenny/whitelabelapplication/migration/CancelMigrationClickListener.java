/*
 * Dismisses the dialog, then sets the requested orientation of the migrator's context back to
 * unspecified, so the system chooses the orientation again.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

/**
 * Cancel on the migration prompt: closes it and gives the orientation back.
 */
public class CancelMigrationClickListener implements DialogInterface.OnClickListener {
    private final LegacyMigrator migrator;

    public CancelMigrationClickListener(LegacyMigrator migrator) {
        this.migrator = migrator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) migrator.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
