/*
 * A mutable bus event; its fields are set after construction.
 */
package com.alvavex.svenbenny.whitelabelapplication.events;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

/**
 * Opens the issue preview on mProduct (with only that product when mOnlyThisProduct), or tells
 * that the preview closed.
 */
public final class IssuePreviewEvent {
    /**
     * IssueListAdapter sets only this field, so the two flags stay false there.
     */
    public ProductInfo mProduct;
    public boolean mOnlyThisProduct;
    public boolean mClosed;
}
