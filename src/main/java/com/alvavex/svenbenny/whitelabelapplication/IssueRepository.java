/*
 * Pairs the app's one shared product set with a DataSetObservable. Code that changes the set or
 * the search text calls notifyChanged on it so that the registered lists rebuild.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.database.DataSetObservable;

import java.util.Set;

/**
 * The issues that the issue lists show, and the observable that tells them of changes.
 */
public final class IssueRepository {
    /** The product store's products: the app keeps one set of them. */
    public final Set<ProductInfo> issues = AppData.getInstance().productStore.products;
    /**
     * Only calls to notifyChanged reach the observers; changing the set alone tells no one.
     */
    public final DataSetObservable observable = new DataSetObservable();
}
