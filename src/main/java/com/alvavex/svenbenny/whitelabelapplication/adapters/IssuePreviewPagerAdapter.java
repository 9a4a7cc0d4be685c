/*
 * Builds one view page per product on demand: a cover image loaded from the cover file and a text
 * block of title, description and price. setProducts swaps in a new product list and notifies the
 * pager. Each page view is itself the key object, which is what isViewFromObject and destroyItem
 * rely on.
 */
package com.alvavex.svenbenny.whitelabelapplication.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.fragments.IssuePreviewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The preview's pages: each product's cover, title, description and price.
 */
public final class IssuePreviewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * A private copy, so later changes to the caller's collection do not reach the pager without
     * another setProducts call.
     */
    private final List<ProductInfo> products = new ArrayList<ProductInfo>();

    public IssuePreviewPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setProducts(Collection<ProductInfo> products) {
        // Cleared before adding so that the new collection replaces the old one instead of
        // extending it.
        this.products.clear();
        this.products.addAll(products);
        // Without this notification the pager would keep the old count and pages.
        notifyDataSetChanged();
    }

    /** The product of the page, or null. */
    public ProductInfo getProduct(int position) {
        // Checks only the upper bound: a position at or past the size gives null.
        return position < products.size() ? products.get(position) : null;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ProductInfo product = products.get(position);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        ImageView cover = new ImageView(activity);
        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(IssuePreviewDialog.getCoverPath(activity, product))).toString(), cover);
        // Height 0 with weight 1 lets the cover fill whatever height the text leaves.
        page.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView text = new TextView(activity);
        // Three lines, in the order title, description, price.
        text.setText(product.title + "\n" + product.description + "\n" + product.price);
        page.addView(text);
        // The page must be added to the container by this adapter and removed again in
        // destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
