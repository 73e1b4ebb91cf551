/*
 * Gson model for one recommendation result: a list of id entries from the "items" key.
 */
package com.gallebex.android.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsResponse {
    @SerializedName("items")
    private List<IdResponse> items;

    public List<IdResponse> getItems() {
        return this.items;
    }
}
