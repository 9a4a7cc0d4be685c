/*
 * Lays out a product set as rows of equal-width cells. notifyDataSetChanged first rebuilds a
 * filtered list from the set, using the owned flag and the static search text, and then tells the
 * list view. The row count and each row's products are derived from that list and the column
 * count. Tapping a cell posts a sticky IssuePreviewEvent with the cell's product.
 */
package com.alvavex.svenbenny.whitelabelapplication.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rows of issue cells over a set of products; tapping a cell opens its issue's preview.
 */
public final class IssueListAdapter extends BaseAdapter implements View.OnClickListener {
    /** The search text that narrows every issue list to the titles holding it. */
    public static String query;
    /** The columns that the list asks for. */
    public final Grid grid = new Grid();
    /** The columns of a list that asks for none. */
    public int gridItems;
    /** Whether only owned products are listed. */
    public boolean ownedOnly;
    /**
     * Used to build the row views and to read the cell height dimension.
     */
    private final Context context;
    /**
     * The set is held, not copied, so changes to it show only after notifyDataSetChanged rebuilds
     * the filtered list.
     */
    private final Set<ProductInfo> products;
    /**
     * The filtered products in the set's order; getCount, getItem and getView read only this list.
     */
    private final List<ProductInfo> listed = new ArrayList<ProductInfo>();

    public IssueListAdapter(Context context, Set<ProductInfo> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared first so that each call rebuilds the list from scratch instead of appending
        // duplicates.
        listed.clear();
        for (ProductInfo product : products) {
            if ((!ownedOnly || product.owned)
                    && (query == null || product.title.toLowerCase().contains(query.toLowerCase()))) {
                listed.add(product);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * A positive grid value wins; otherwise gridItems applies.
     */
    private int columns() {
        return grid.columnCount > 0 ? grid.columnCount : gridItems;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 products in 3 columns give (7 + 3 - 1) / 3 = 3 rows, the last row
        // holding one product.
        return (listed.size() + columns() - 1) / columns();
    }

    /** The products of the row. */
    @Override
    public Object getItem(int row) {
        // With 7 products and 3 columns, row 2 is subList(6, 7); the min keeps the last row from
        // running past the end.
        return listed.subList(row * columns(), Math.min(listed.size(), (row + 1) * columns()));
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        // A recycled row keeps the cells it was built with, so the column count must not change
        // while rows are being reused.
        LinearLayout view = (LinearLayout) convertView;
        if (view == null) {
            view = new LinearLayout(context);
            int height = context.getResources().getDimensionPixelSize(R.dimen.issue_cell_height);
            for (int i = 0; i < columns(); i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setBackgroundResource(R.color.solid_grey_180);
                cell.setOnClickListener(this);
                // Width 0 with weight 1 gives each cell an equal share of the row's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                params.setMargins(4, 4, 4, 4);
                view.addView(cell, params);
            }
        }
        for (int i = 0; i < columns(); i++) {
            int index = row * columns() + i;
            // A slot past the end of the list gets a null product.
            ProductInfo product = index < listed.size() ? listed.get(index) : null;
            TextView cell = (TextView) view.getChildAt(i);
            // The tag carries the product that onClick reads back.
            cell.setTag(product);
            cell.setText(product == null ? null : product.title);
            // INVISIBLE rather than GONE keeps the empty slots in a short last row taking space,
            // so its cells keep the same width as those above.
            cell.setVisibility(product == null ? View.INVISIBLE : View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View cell) {
        IssuePreviewEvent event = new IssuePreviewEvent();
        event.mProduct = (ProductInfo) cell.getTag();
        // Sticky, so a subscriber that registers after the tap still receives the event.
        EventBus.getDefault().postSticky(event);
    }

    /** The column count that a list sets. */
    public static final class Grid {
        /**
         * Starts at 0, so gridItems decides the columns until setColumnCount gives a positive
         * value.
         */
        private int columnCount;

        public void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }
    }
}
