/*
 * Retrofit POST to the register endpoint, with query parameters taken from a map and a raw request
 * body.
 */
package com.gallebex.android.network;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface  RegisterService {
    @POST("/api/v1/register.php")
    rx.Observable<String> register(@QueryMap Map<String, String> params, @Body RequestBody string);
}
