/*
 * Chooses the OK action from the shared ServicePlusConfig session token: with no token it shows
 * the login dialog from the given builder, and with one it shows the migrator's progress dialog
 * and starts a MigrationTask handed the migrator's context, progress dialog and issues.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

/**
 * OK on the migration prompt: with a session, runs the migration under the migrator's progress
 * dialog; without one, shows the login-required dialog.
 */
public final class MigrateClickListener implements DialogInterface.OnClickListener {
    private final LegacyMigrator migrator;
    private final AlertDialog.Builder loginDialogBuilder;

    public MigrateClickListener(LegacyMigrator migrator, AlertDialog.Builder loginDialogBuilder) {
        this.migrator = migrator;
        this.loginDialogBuilder = loginDialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a null token means no session; any other value goes on to the migration.
        if (ServicePlusConfig.instance.sessionToken == null) {
            loginDialogBuilder.show();
        } else {
            migrator.progressDialog.show();
            new MigrationTask(migrator, migrator.context, migrator.progressDialog, migrator.issues).execute();
        }
    }
}
