/*
 * Keeps the whole JSON object and reads each field when asked, with opt getters. A missing string
 * reads as empty, a missing flag as false and missing products as null.
 */
package com.alvavex.svenbenny.serviceplus.pojos;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app config that the service sends.
 */
public final class AppConfig {
    private final JSONObject json;

    public AppConfig(JSONObject json) {
        this.json = json;
    }

    public String getLiveWindowUrl() {
        return json.optString("liveWindowUrl");
    }

    public boolean showLiveWindowExternalBrowserButton() {
        return json.optBoolean("showLiveWindowExternalBrowserButton");
    }

    public String getMyAccountViewUrl() {
        return json.optString("myAccountViewUrl");
    }

    public boolean isMyAccountViewInitialLaunch() {
        return json.optBoolean("myAccountViewInitialLaunch");
    }

    /**
     * Null when the config has no products array, so callers check before they iterate.
     */
    public JSONArray getProducts() {
        return json.optJSONArray("products");
    }
}
