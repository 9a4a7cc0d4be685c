/*
 * Inherits onClick unchanged, so its button dismisses the login-required dialog and sets the
 * migrator's activity orientation back to unspecified.
 */
package com.alvavex.svenbenny.whitelabelapplication.migration;

/**
 * The login-required dialog's button: closes it and gives the orientation back, as Cancel on the
 * migration prompt does.
 */
public final class LoginRequiredClickListener extends CancelMigrationClickListener {
    public LoginRequiredClickListener(LegacyMigrator migrator) {
        super(migrator);
    }
}
