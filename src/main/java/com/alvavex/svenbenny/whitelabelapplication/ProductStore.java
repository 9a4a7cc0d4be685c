/*
 * Holds the app's products in insertion order and finds one by its title and issue ids with a
 * linear scan.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's products, in the order the service gave them.
 */
public final class ProductStore {
    /**
     * LinkedHashSet keeps the order in which products were added, so lists built from it keep that
     * order too.
     */
    public final Set<ProductInfo> products = new LinkedHashSet<ProductInfo>();

    /** The product of that title and issue, or null. */
    public ProductInfo findProduct(int titleId, int issueId) {
        // Scans every product; when several share both ids, the first one added wins.
        for (ProductInfo product : products) {
            if (product.titleId == titleId && product.issueId == issueId) {
                return product;
            }
        }
        return null;
    }
}
