/*
 * Sets up the HTTP stack for voucher redemption. getRetrofit builds one static Retrofit the first
 * time it is called, with a Gson converter, an RxJava call adapter and the OkHttp client from
 * createHttpClient. Each ApiClient instance wraps a VoucherService and hands fetchVoucherPayment
 * calls straight to it as an Observable.
 */
package com.gallebex.android.network;

import com.gallebex.android.model.mobiotics.MobioticsVoucherPayment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

public class ApiClient
{
	/**
	 * Stays null until the first getRetrofit call and is then reused, so changing the URL system
	 * property later has no effect on this instance.
	 */
	private static Retrofit retrofit = null;
	private VoucherService service;

	public ApiClient(VoucherService service)
	{
	    this.service = service;
	}

	private static OkHttpClient createHttpClient()
	{
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

		// NONE level keeps request and response bodies, including the voucher code and phone
		// number sent by fetchVoucherPayment, out of the log.
		logging.setLevel(HttpLoggingInterceptor.Level.NONE);

		// Connect, read and write timeouts are each 20 seconds, and host names are checked through
		// StandardHostnameVerifier.
		return new OkHttpClient.Builder()
		        .connectTimeout(20, TimeUnit.SECONDS)
		        .readTimeout(20, TimeUnit.SECONDS)
		        .writeTimeout(20, TimeUnit.SECONDS)
				.hostnameVerifier(StandardHostnameVerifier.getInstance())
				.addInterceptor(logging)
				.build();
	}

	public static Retrofit getRetrofit()
	{
		if (retrofit == null)
		{
			// The slash is appended because Retrofit rejects a base URL whose path does not end in
			// one.
			retrofit = new Retrofit.Builder()
					.baseUrl(System.getProperty("gallebex.voucher.url", "https://cmstest.example") + "/")
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.client(createHttpClient())
					.build();
		}
		return retrofit;
	}

    public Observable<MobioticsVoucherPayment> fetchVoucherPayment(String user, String voucher_code, String mpesa_phone)
    {
        return service.redeemVoucher(user, voucher_code, mpesa_phone);
    }
}
