package com.alvavex.svenbenny.mibkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.svenbenny.mibkit.model.MIBIssue;

import installation.android.app.R;

/**
 * Stand-in for the MIB renderer, which is not rebuilt: shows the issue's title over the list of
 * its verticals, the current vertical checked; with no issue it shows its empty view.
 */
public final class MibView {
    private ListView verticals;

    public View createView(Fragment fragment, ViewGroup container, int startVertical, MIBIssue issue) {
        Context context = fragment.getActivity();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        TextView empty = new TextView(context);
        empty.setText(R.string.mib_empty);
        verticals = new ListView(context);
        verticals.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        verticals.setEmptyView(empty);
        if (issue != null) {
            title.setText(issue.title);
            verticals.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, issue.verticals));
            jumpTo(startVertical);
        }
        view.addView(title);
        view.addView(empty);
        view.addView(verticals);
        return view;
    }

    /** Makes the given vertical the current one. */
    public void jumpTo(int vertical) {
        verticals.setItemChecked(vertical, true);
        verticals.setSelection(vertical);
    }
}
