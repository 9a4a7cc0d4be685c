/*
 * Wraps the library JSON object and reads it when asked. The list getters build a new list on
 * every call and return an empty list when the array is missing.
 */
package com.alvavex.svenbenny.serviceplus.pojos;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store library of the app config: banners, featured content and the active subscriptions.
 */
public final class Library {
    private final JSONObject json;

    public Library(JSONObject json) {
        this.json = json;
    }

    public List<Banner> getBanners() {
        List<Banner> banners = new ArrayList<Banner>();
        JSONArray array = json.optJSONArray("banners");
        // Putting the null check in the loop condition turns a missing array into zero passes.
        for (int i = 0; array != null && i < array.length(); i++) {
            banners.add(new Banner(array.optJSONObject(i)));
        }
        return banners;
    }

    /** Milliseconds a banner shows; 0 when the library does not say. */
    public int getBannerDisplayTime() {
        return json.optInt("bannerDisplayTime");
    }

    public boolean hasFeaturedContent() {
        // True whenever the key is present, even if its value is empty or JSON null.
        return json.has("featuredContentType");
    }

    public String getFeaturedContentType() {
        return json.optString("featuredContentType");
    }

    public int getFeaturedProductId() {
        return json.optInt("featuredProductId");
    }

    public List<Integer> getActiveSubscriptionProducts() {
        List<Integer> productIds = new ArrayList<Integer>();
        JSONArray array = json.optJSONArray("activeSubscriptionProducts");
        for (int i = 0; array != null && i < array.length(); i++) {
            // optInt gives 0 for an entry that is not a number, so such an entry shows up as 0.
            productIds.add(array.optInt(i));
        }
        return productIds;
    }
}
