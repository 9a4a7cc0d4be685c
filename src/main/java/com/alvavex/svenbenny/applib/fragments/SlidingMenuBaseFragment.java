/*
 * Builds a sliding menu row by row. Each row is inflated unattached, labelled with its title and
 * start icon, and given a click listener that posts a new SlidingMenuEvent for the row's EVENT.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.events.SlidingMenuEvent;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

/**
 * A menu of rows, each posting its SlidingMenuEvent when tapped.
 */
public class SlidingMenuBaseFragment extends BaseFragment {
    /** Adds a row with the icon and title to the menu and returns it. */
    protected final View addMenuItem(ViewGroup menu, int titleId, int iconId, final SlidingMenuEvent.EVENT event) {
        // With false, menu only supplies layout parameters; the row is added by the addView call
        // below.
        View row = inflate(R.layout.sliding_menu_item, menu, false);
        TextView title = (TextView) row.findViewById(R.id.sliding_menu_title);
        title.setText(titleId);
        // Relative, so the icon sits on the start side, which is the right side in right-to-left
        // layouts.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SlidingMenuEvent(event));
            }
        });
        menu.addView(row);
        return row;
    }
}
