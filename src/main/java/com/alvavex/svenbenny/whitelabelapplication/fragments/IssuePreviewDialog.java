/*
 * Shows a set of products as swipeable preview pages in a borderless dialog that opens on a chosen
 * product. newInstance packs the product list and the focused product into the arguments. onCreate
 * copies the list into the adapter, from saved state after recreation or else from the arguments,
 * and onCreateView pages to the entry whose issueId and titleId match the focused product.
 * onSaveInstanceState writes the same two keys, with the page then showing as the focus, so
 * recreation reopens there. Dismissal posts a closed IssuePreviewEvent, and detaching deletes each
 * listed product's cover file from the external cache.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.adapters.IssuePreviewPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;
import com.alvavex.svenbenny.whitelabelapplication.views.IssuePreviewPageContainer;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IssuePreviewDialog
extends DialogFragment {
    private static final String TAG = IssuePreviewDialog.class.getSimpleName();
    private IssuePreviewPagerAdapter adapter;
    private ViewPager pager;
    private ProductInfo focusedProduct;
    /**
     * Filled once in onCreate and handed to the adapter; it is also written back in
     * onSaveInstanceState.
     */
    private Collection<ProductInfo> products = new CopyOnWriteArrayList<ProductInfo>();

    public static IssuePreviewDialog newInstance(List<ProductInfo> products, ProductInfo topProduct) {
        IssuePreviewDialog dialog = new IssuePreviewDialog();
        // The style is set before the dialog exists, so STYLE_NO_TITLE and IssuePreviewStyle apply
        // when onCreateDialog builds it.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IssuePreviewStyle);
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because the bundle stores a parcelable ArrayList;
        // onCreate, onCreateView and onSaveInstanceState read and write these same keys.
        args.putParcelableArrayList("products", new ArrayList<ProductInfo>(products));
        args.putParcelable("focused_product", topProduct);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new IssuePreviewPagerAdapter(this.getActivity());
        // After recreation the saved list replaces the arguments; if the saved bundle has no list,
        // the adapter is left without products.
        if (savedInstanceState != null) {
            List<ProductInfo> savedProducts = savedInstanceState.getParcelableArrayList("products");
            if (savedProducts != null) {
                this.products.addAll(savedProducts);
                this.adapter.setProducts(this.products);
            }
        } else {
            List<ProductInfo> argProducts = this.getArguments().getParcelableArrayList("products");
            this.products.addAll(argProducts);
            this.adapter.setProducts(this.products);
        }
    }

    @Override
    public final void onDismiss(DialogInterface data) {
        super.onDismiss(data);
        // mClosed tells the IssuesFragment handler to refresh its current page; the event is
        // posted plainly, not as a sticky event.
        IssuePreviewEvent event = new IssuePreviewEvent();
        event.mClosed = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onDetach() {
        if (this.getActivity() != null) {
            // The activity is needed for the cache directory path, so covers are removed only
            // while one is attached; null adapter entries and missing files are skipped.
            for (int i = 0; i < this.adapter.getCount(); ++i) {
                ProductInfo product = this.adapter.getProduct(i);
                if (product == null) continue;
                File cover = new File(IssuePreviewDialog.getCoverPath(this.getActivity(), product));
                if (!cover.exists()) continue;
                cover.delete();
            }
            super.onDetach();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // A transparent window background lets only the pager pages show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.issue_preview_fragment, container, false);
        this.pager = (ViewPager)rootView.findViewById(R.id.issue_preview_item_pager);
        this.pager.setAdapter(this.adapter);
        // Keeps two pages on each side of the current one alive; the page margin comes from a
        // dimension resource.
        this.pager.setOffscreenPageLimit(2);
        this.pager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.issue_preview_negative_page_margin));
        IssuePreviewPageContainer pageContainer = (IssuePreviewPageContainer)rootView.findViewById(R.id.pager_container);
        if (pageContainer != null) {
            pageContainer.setViewPager(this.pager);
        }
        // Saved state wins over the arguments, so after a rotation the page last shown gets focus,
        // not the one first requested.
        Parcelable restored = null;
        if (savedInstanceState != null) {
            restored = savedInstanceState.getParcelable("focused_product");
        } else {
            restored = this.getArguments().getParcelable("focused_product");
        }
        this.focusedProduct = (ProductInfo)restored;
        if (this.focusedProduct != null) {
            // Selects the first page whose issueId and titleId both equal the focused product's;
            // with no match the pager stays on its default page.
            for (int i = 0; i < this.adapter.getCount(); ++i) {
                ProductInfo subject = this.adapter.getProduct(i);
                if (subject == null || subject.issueId != this.focusedProduct.issueId || subject.titleId != this.focusedProduct.titleId) continue;
                this.pager.setCurrentItem(i);
                break;
            }
        }
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager, so this relies on onCreateView having set it.
        ProductInfo newTopProduct = this.adapter.getProduct(this.pager.getCurrentItem());
        if (newTopProduct != null) {
            outState.putParcelable("focused_product", newTopProduct);
        }
        if (this.products != null) {
            outState.putParcelableArrayList("products", new ArrayList<ProductInfo>(this.products));
        }
    }

    public static String getCoverPath(Context context, ProductInfo product) {
        // For example, productId 42 gives "<external cache dir>/42_cover.jpg"; onDetach deletes
        // files at this path.
        return context.getExternalCacheDir() + File.separator + product.productId + "_cover.jpg";
    }
}
