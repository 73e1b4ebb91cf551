package com.gallebex.android.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the recommendation server that ApiService describes (POST /api/oauth2,
 * GET /api/recommendation).
 */
public class ApiServiceFactory
{
	/**
	 * Built on the first getClient call and shared from then on. The base URL and HTTP client are
	 * fixed once built.
	 */
	private static Retrofit retrofit = null;

	private static OkHttpClient createHttpClient()
	{
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

		// BASIC level logs only the request line and the status: the OAuth body holds the client
		// secret and the recommendation request carries the token.
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

		return new OkHttpClient.Builder()
		        .connectTimeout(20, TimeUnit.SECONDS)
		        .readTimeout(20, TimeUnit.SECONDS)
		        .writeTimeout(20, TimeUnit.SECONDS)
				.addInterceptor(logging)
				.build();
	}

	public static Retrofit getClient()
	{
		if (retrofit == null)
		{
			retrofit = new Retrofit.Builder()
					.baseUrl(System.getProperty("gallebex.reco.url", "https://recommendation.example") + "/")
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.client(createHttpClient())
					.build();
		}
		return retrofit;
	}

	/**
	 * Alias of getClient; both return the same instance.
	 */
	public static Retrofit getInstance()
	{
		return getClient();
	}
}
