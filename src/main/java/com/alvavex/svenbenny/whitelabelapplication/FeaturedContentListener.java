/*
 * A one-method callback interface that is told when featured content changes.
 */
package com.alvavex.svenbenny.whitelabelapplication;

/**
 * Told when AppComponent's featured product changes.
 */
public interface FeaturedContentListener {
    void onFeaturedContentChanged();
}
