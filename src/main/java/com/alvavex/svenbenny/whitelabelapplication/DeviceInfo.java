/*
 * Reads the device's ANDROID_ID secure setting through the given context's content resolver, from
 * a static helper class that cannot be instantiated.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
