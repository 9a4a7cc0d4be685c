/*
 * Binds each cursor row to a view of the given layout, putting the value of each column in from
 * into the view whose id sits at the same place in to.
 */
package com.alvavex.svenbenny.applib.data;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Rows of the row layout, whose views show the cursor's columns.
 */
public final class IssueCursorAdapter extends SimpleCursorAdapter {
    public IssueCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }
}
