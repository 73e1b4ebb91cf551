/*
 * Gson model for the authenticate reply, holding the string under "auth_token".
 */
package com.gallebex.android.api;

import com.google.gson.annotations.SerializedName;

public class OAuthResponse {
  @SerializedName("auth_token")
  private String authToken;

  public String getAuthToken() {
    return authToken;
  }
}
