/*
 * Shows a multi-choice list of the products given to setProductInfos. Each tap rebuilds the whole
 * set of chosen issue ids and stores it under albums in the page data, and isCompleted reads that
 * set back. CompressionPage reads getAlbums to know what to pack. createView re-checks rows from
 * the stored ids, so a rebuilt view keeps the choice.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.adapters.ArchiveAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The export's choice of issues: lists the products it is given, keeps the chosen ones' issue ids
 * in its data, and is completed once one is chosen.
 */
final class SelectAlbumsPage extends DescriptionPage implements AdapterView.OnItemClickListener {
    private static final String ALBUMS = "albums";
    /**
     * Row positions in this list match the ListView's, which onItemClick relies on.
     * setProductInfos appends rather than replaces, so calling it twice lists each product twice.
     */
    private final List<ProductInfo> productInfos = new ArrayList<ProductInfo>();

    SelectAlbumsPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }

    SelectAlbumsPage setProductInfos(Collection<ProductInfo> productInfos) {
        this.productInfos.addAll(productInfos);
        return this;
    }

    /** The issue ids of the chosen products. */
    ArrayList<Integer> getAlbums() {
        ArrayList<Integer> albums = getData().getIntegerArrayList(ALBUMS);
        // Before the first tap the data holds no list, so an empty one is returned instead of
        // null.
        return albums != null ? albums : new ArrayList<Integer>();
    }

    @Override
    public boolean isCompleted() {
        return !getAlbums().isEmpty();
    }

    @Override
    public View createView(Context context) {
        ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArchiveAdapter(context, 0, productInfos));
        for (int i = 0; i < productInfos.size(); i++) {
            // Rows are matched by issue id, so two products with the same id are checked or
            // unchecked together.
            list.setItemChecked(i, getAlbums().contains(productInfos.get(i).issueId));
        }
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked positions already include the row just tapped, so the whole set is read
        // again rather than one id being toggled.
        SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();
        ArrayList<Integer> albums = new ArrayList<Integer>();
        for (int i = 0; i < productInfos.size(); i++) {
            if (checked.get(i)) {
                albums.add(productInfos.get(i).issueId);
            }
        }
        getData().putIntegerArrayList(ALBUMS, albums);
        notifyDataChanged();
    }
}
