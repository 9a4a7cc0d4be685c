/*
 * A touch listener that consumes every touch it receives; ImportExportTouchListener inherits it
 * unchanged.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on a screen that lies over the reading screen, so that none reaches it.
 */
class AboutTouchListener implements View.OnTouchListener {
    AboutTouchListener(Fragment fragment) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so the views below the touched view never receive it.
        return true;
    }
}
