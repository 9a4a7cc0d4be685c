/*
 * Wraps one banner JSON object; getImageUrl returns an empty string when imageUrl is absent.
 */
package com.alvavex.svenbenny.serviceplus.pojos;

import org.json.JSONObject;

/**
 * A banner of the store library.
 */
public final class Banner {
    private final JSONObject json;

    public Banner(JSONObject json) {
        this.json = json;
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }
}
