/*
 * Dismisses the migration-done dialog whichever of its buttons is pressed.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

import android.content.DialogInterface;

/**
 * The migration-done dialog's button: closes it.
 */
final class MigrationDoneListener implements DialogInterface.OnClickListener {
    MigrationDoneListener(MigrationTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
