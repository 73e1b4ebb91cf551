/*
 * Gson model holding one string read from the JSON "id" key.
 */
package com.gallebex.android.api;

import com.google.gson.annotations.SerializedName;

public class IdResponse {
    @SerializedName("id")
    private String id;

    public String getId() {
        return this.id;
    }
}
