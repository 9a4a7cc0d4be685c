/*
 * Shows a product's title as clickable text and acts on it when tapped, depending on the product's
 * type. Type 1 opens a SubscriptionsFragment in the hosting activity. Any other type posts a
 * sticky IssuePreviewEvent that is limited to this one product.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;
import com.alvavex.svenbenny.whitelabelapplication.fragments.SubscriptionsFragment;

import de.greenrobot.event.EventBus;

/**
 * Shows the featured product. Tapping a featured subscription opens the subscriptions; tapping a
 * featured issue opens the preview on that issue alone.
 */
public final class FeaturedContentView extends TextView implements View.OnClickListener {
    private ProductInfo product;

    public FeaturedContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
        setText(product.title);
    }

    @Override
    public void onClick(View view) {
        // setProduct must run before the first tap, or product is null and this throws
        // NullPointerException. The context must also be a FragmentActivity for the cast below.
        if (product.type == 1) {
            SubscriptionsFragment.newInstance().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "subscriptions");
        } else {
            IssuePreviewEvent event = new IssuePreviewEvent();
            event.mProduct = product;
            event.mOnlyThisProduct = true;
            // The event is posted sticky, so a subscriber that registers after the post still
            // receives it.
            EventBus.getDefault().postSticky(event);
        }
    }
}
