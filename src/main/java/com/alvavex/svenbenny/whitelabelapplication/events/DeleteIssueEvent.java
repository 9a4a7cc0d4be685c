/*
 * A bus event that carries the product whose archives are to be deleted.
 */
package com.alvavex.svenbenny.whitelabelapplication.events;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

/**
 * An issue whose archives are to be deleted.
 */
public final class DeleteIssueEvent {
    public final ProductInfo mProduct;

    public DeleteIssueEvent(ProductInfo product) {
        mProduct = product;
    }
}
