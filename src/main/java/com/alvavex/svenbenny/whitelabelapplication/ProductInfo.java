/*
 * A store product that is built from a JSON object of the config or rebuilt from a Parcel when
 * passed between components. The JSON constructor uses the opt getters, so a missing key gives 0,
 * false or an empty string instead of throwing. The private Parcel constructor and writeToParcel
 * must handle the fields in exactly the same order and types. The framework rebuilds instances
 * through CREATOR, which is why that constructor can stay private.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A product of the store: an issue, or a subscription (type 1).
 */
public final class ProductInfo implements Parcelable {
    /**
     * The framework looks up this static field by name to unparcel the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
    public int productId;
    public int issueId;
    public int titleId;
    public String title;
    public String description;
    public String price;
    public boolean owned;
    public int type;

    /** A product of the app config's product list. */
    ProductInfo(JSONObject json) {
        // optInt returns 0 for an absent or non-numeric key, so a product without ids matches
        // titleId 0 and issueId 0 in findProduct.
        productId = json.optInt("productId");
        issueId = json.optInt("issueId");
        titleId = json.optInt("titleId");
        title = json.optString("title");
        description = json.optString("description");
        price = json.optString("price");
        owned = json.optBoolean("owned");
        type = json.optInt("type");
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a change to one method must be made
     * in both.
     */
    private ProductInfo(Parcel in) {
        productId = in.readInt();
        issueId = in.readInt();
        titleId = in.readInt();
        title = in.readString();
        description = in.readString();
        price = in.readString();
        // Parcel has no boolean read here, so owned travels as an int, and only 1 reads back as
        // true.
        owned = in.readInt() == 1;
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(productId);
        out.writeInt(issueId);
        out.writeInt(titleId);
        out.writeString(title);
        out.writeString(description);
        out.writeString(price);
        // Writes 1 or 0 to match the == 1 test in the Parcel constructor.
        out.writeInt(owned ? 1 : 0);
        out.writeInt(type);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
