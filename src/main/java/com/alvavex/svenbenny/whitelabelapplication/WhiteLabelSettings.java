/*
 * Two static flags, false by default, that hide menus for a brand; the class has no instances.
 */
package com.alvavex.svenbenny.whitelabelapplication;

/**
 * What this brand hides.
 */
public final class WhiteLabelSettings {
    public static boolean libraryMenuHidden;
    public static boolean storeMenuHidden;

    private WhiteLabelSettings() {
    }
}
