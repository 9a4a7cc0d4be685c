/*
 * Click listener that opens a dialog showing the licence title and text, with an OK button.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.AlertDialog;
import android.view.View;

import installation.android.app.R;

/**
 * Shows the licence text in a dialog.
 */
final class LicenseClickListener implements View.OnClickListener {
    private final AboutFragment fragment;

    LicenseClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null listener on OK means that button only dismisses the dialog.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.about_license_button)
                .setMessage(R.string.about_license_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
