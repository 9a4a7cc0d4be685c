/*
 * Copies the given array into a growable list that keeps the array's order.
 */
package com.alvavex.svenbenny.magpluswizard.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pages of a page tree, in the order the wizard shows them.
 */
public final class PageList extends ArrayList<Page> {
    public PageList(Page[] pages) {
        super(Arrays.asList(pages));
    }
}
