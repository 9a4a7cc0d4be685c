/*
 * Keeps one ProductStore for the whole app in an eagerly created singleton that getInstance
 * returns.
 */
package com.alvavex.svenbenny.whitelabelapplication;

/**
 * Holds the product store.
 */
public final class AppData {
    /**
     * Created when the class loads, so every caller of getInstance gets this same object and its
     * same store.
     */
    private static final AppData INSTANCE = new AppData();
    public final ProductStore productStore = new ProductStore();

    public static AppData getInstance() {
        return INSTANCE;
    }
}
