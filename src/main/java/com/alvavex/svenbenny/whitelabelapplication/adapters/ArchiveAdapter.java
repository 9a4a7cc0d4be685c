/*
 * An ArrayAdapter that shows each product's title in a checkable row.
 */
package com.alvavex.svenbenny.whitelabelapplication.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

import java.util.List;

/**
 * Checkable rows of products by title, for the archive and the export's choice of issues.
 */
public final class ArchiveAdapter extends ArrayAdapter<ProductInfo> {
    /** The rows are the framework's multiple-choice rows, whatever resource is given. */
    public ArchiveAdapter(Context context, int resource, List<ProductInfo> products) {
        // That layout's root is a CheckedTextView, so the cast in getView holds and the list's
        // choice mode can check the rows.
        super(context, android.R.layout.simple_list_item_multiple_choice, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text that ArrayAdapter would show with the product's title.
        view.setText(getItem(position).title);
        return view;
    }
}
