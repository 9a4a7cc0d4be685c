package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

import installation.android.app.R;

import java.util.Collection;
import java.util.List;

/**
 * Adapter for the list of subscriptions shown by SubscriptionsFragment.
 */
final class SubscriptionsAdapter extends ArrayAdapter<ProductInfo> {
    /**
     * Kept so that the fragment's activity is read when a purchase button is tapped, not when the row is built.
     */
    final SubscriptionsFragment fragment;

    /**
     * Called from the parent's onCreateView() method to set up the view
     * used for displaying subscriptions.
     */
    public SubscriptionsAdapter(SubscriptionsFragment subscriptionsFragment, Context context, int textViewResourceId, List<ProductInfo> objects) {
        // textViewResourceId is ignored, and 0 is passed because getView inflates and fills its
        // own row layout.
        super(context, 0, objects);
        fragment = subscriptionsFragment;
    }

    /**
     * Inflates the layout for one row of the list (if an existing row isn't being reused)
     * and populates it with product info.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ProductInfo product = getItem(position);
        View view = null;

        // Rows may be recycled, so every field below is set on both branches and no earlier
        // product's values are left behind.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.subscriptions_list_item, parent, false);
        } else {
            view = convertView;
        }

        if (view == null) {
            MibLog.error(SubscriptionsFragment.TAG, "Unable to inflate subscriptions_list_item");
        } else {
            // title
            String productTitle = product.title;
            TextView titleTextView = (TextView) view.findViewById(R.id.product_title);
            // Empty and null titles both hide the view, and GONE frees the space it would take.
            if (TextUtils.isEmpty(productTitle)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(productTitle);
                titleTextView.setVisibility(View.VISIBLE);
            }

            // description
            String productDescription = product.description;
            TextView descriptionTextView = (TextView) view.findViewById(R.id.product_description);
            if (TextUtils.isEmpty(productDescription)) {
                descriptionTextView.setVisibility(View.GONE);
            } else {
                descriptionTextView.setText(productDescription);
                descriptionTextView.setVisibility(View.VISIBLE);
            }

            // "purchase" button
            Button purchaseButton = (Button) view.findViewById(R.id.purchase_button);
            // The listener is replaced on each bind and captures this row's product, so a recycled
            // row buys the product it now shows.
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start the purchase of the selected subscription.
                    AppComponent.getInstance().purchaseProduct(fragment.getActivity(), product);
                }
            });
            purchaseButton.setText(product.price);
        }

        return view;
    }

    /**
     * Adds the given products, replacing listed products that have the same id.
     */
    @Override
    public final void addAll(Collection<? extends ProductInfo> items) {
        for (ProductInfo info : items) {
            // Re-read for each incoming item, because remove() shrinks the list.
            int count = getCount();
            for (int i = 0; i < count; i++) {
                ProductInfo item = getItem(i);
                // Only the first match is removed. For example, [A, B] plus [B', C] gives [A, B',
                // C]. Duplicates within items are all added.
                if (item.productId == info.productId) {
                    remove(item);
                    break;
                }
            }
        }
        super.addAll(items);
    }
}
