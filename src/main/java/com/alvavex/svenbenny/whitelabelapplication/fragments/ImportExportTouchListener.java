/*
 * Consumes every touch on the Import/Export screen, inheriting all of its behaviour from
 * AboutTouchListener.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

/**
 * Takes every touch on the Import/Export screen, as the About screen's listener does.
 */
final class ImportExportTouchListener extends AboutTouchListener {
    ImportExportTouchListener(ImportExportFragment fragment) {
        super(fragment);
    }
}
