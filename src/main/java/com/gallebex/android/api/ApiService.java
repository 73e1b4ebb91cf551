/*
 * Retrofit interface declaring two HTTP calls: a GET that fetches a list of recommendation results
 * using an auth-token header and five query parameters, and a JSON POST that sends a string map
 * and returns an OAuthResponse.
 */
package com.gallebex.android.api;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Retrofit leaves out any query parameter whose argument is null.
     */
    @GET("/api/recommendation")
    Call<List<ItemsResponse>> getRecommendations(@Header("auth-token") String authToken, @Query("provider") String provider,
                                                 @Query("user_id") String userId, @Query("custom_genre") String customGenre,
                                                 @Query("language") String language, @Query("type") String type);

    @Headers({"Content-Type: application/json"})
    @POST("/api/oauth2")
    Call<OAuthResponse> authenticate(@Body HashMap<String, String> body);
}
