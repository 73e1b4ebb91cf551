/*
 * Resolves the device's city name. It prefers a one-shot location fix that is reverse-geocoded to
 * a locality, and can fall back to a city lookup by public IP. requestCityName drives the chain:
 * the private requestAddress calls requestSingleUpdate, whose listener wrapper cancels a 5 s
 * timeout when a fix arrives. The fix goes to getAddress, which runs the Geocoder and reports the
 * first Address or null. A null address or an error either triggers fetchCityByIP or is passed to
 * the CityNameCallback. fetchCityByIP fetches JSON over HTTP, reads its "city" field and reports
 * on the main thread.
 */
package com.gallebex.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Get GPS LOcation using this class
 */
public class SingleShotLocationProvider {
  private static final String TAG = "SSLocationProvider";


  /**
   * Looks up the city name from the device's public IP.
   */
  public static void fetchCityByIP(CityNameCallback cityNameCallback) {
    Log.e(TAG, "***** fetchCityByIP *****");
    // The source emits exactly one onNext or onError and never onCompleted. The OkHttp call is
    // enqueued, so the response callback runs on OkHttp's own thread; observeOn moves delivery to
    // the main thread.
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
            .url(System.getProperty("gallebex.geoip.url", "http://ip-api.com") + "/json/")
            .build();

        client.newCall(request).enqueue(new Callback() {

          @Override
          public void onFailure(Call call, IOException e) {
            subscriber.onError(e);
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            try {
              String responseStr = response.body().string();
              JSONObject jsonObject = new JSONObject(responseStr);
              // getString throws JSONException when "city" is absent, which ends in the catch and
              // then onError.
              String cityName = jsonObject.getString("city");
              response.body().close();

              Log.e(TAG, "fetchCityByIP : cityName= " + cityName);
              subscriber.onNext(cityName);
            } catch (Exception e) {
              subscriber.onError(e);
            }
          }
        });

      }
    }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override
          public void onCompleted() {
            // nothing
          }

          @Override
          public void onError(Throwable throwable) {
            Log.e(TAG, "fetchCityByIP.onError : " + throwable);
            if (throwable != null) {
              throwable.printStackTrace();
            }
            cityNameCallback.onError(throwable);
          }

          @Override
          public void onNext(String cityName) {
            // An empty city string is reported as an error instead of being passed on as a name.
            if (TextUtils.isEmpty(cityName)) {
              cityNameCallback.onError(new NullPointerException("CityName is null"));
            } else {
              cityNameCallback.onCityNameAvailable(cityName);
            }
          }
        });
  }

  /**
   * getAddress asks the Geocoder for at most one result and runs on whichever thread delivers the
   * location. A null or empty result is reported as a null address, not as an error; only an
   * IOException goes to onError.
   */
  private static void getAddress(Context context, AddressCallback addressCallback, Location location) {
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    double latitude = location.getLatitude();
    double longitude = location.getLongitude();
    try {
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (addresses == null || addresses.isEmpty()) {
        addressCallback.onAddressAvailable(null);
      } else {
        Address address = addresses.get(0);
        addressCallback.onAddressAvailable(address);
      }
    } catch (IOException e) {
      Log.e(TAG, "getAddress : " + e);
      addressCallback.onError(e);
    }
  }

  @NonNull
  private static LocationListener getLocationListener(final LocationCallback callback) {
    return new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          callback.onNewLocationAvailable(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
          Log.e(TAG, "onStatusChanged(" + provider + "," + status + ")");
        }

        @Override
        public void onProviderEnabled(String provider) {
          Log.e(TAG, "onProviderEnabled(" + provider + ")");
        }

        @Override
        public void onProviderDisabled(String provider) {
          Log.e(TAG, "onProviderDisabled(" + provider + ")");
        }
      };
  }

  /**
   * Geocodes a location the caller already has; a null location yields a null address without any
   * lookup.
   */
  public static void requestAddress(Context context, Location location, AddressCallback callback) {
    Log.e(TAG, "***** requestAddress *****");
    if (location != null) {
      getAddress(context, callback, location);
    } else {
      callback.onAddressAvailable(null);
    }
  }

  private static void requestSingleUpdate(final Context context, final LocationCallback locationCallback) {
    Log.e(TAG, "***** requestSingleUpdate *****");

    // Only this null-context path checks locationCallback for null before using it.
    if (context == null) {
      if (locationCallback != null) {
        locationCallback.onError(new NullPointerException("context is null"));
      }
      return;
    }

    final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    final boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    final boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    Log.e(TAG, "isNetworkEnabled : " + isNetworkEnabled);
    Log.e(TAG, "isGPSEnabled : " + isGPSEnabled);

    // Either fine or coarse permission is enough; the request fails with SecurityException only
    // when both are denied.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      Log.e(TAG, "LOCATION PERMISSION NOT GRANTED!");
      locationCallback.onError(new SecurityException("No permission for location access"));
      return;
    }

    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one, such as the main thread. The null looper passed to requestSingleUpdate also means the
    // fix is delivered on that same thread, which keeps it and the timeout serialized.
    final Handler handler = new Handler();

    // Clearing every pending handler message cancels the timeout before forwarding, so a fix that
    // arrives in time is not followed by the timeout error.
    final LocationListener locationListener = getLocationListener(new LocationCallback() {
      @Override
      public void onNewLocationAvailable(Location location) {
        handler.removeCallbacksAndMessages(null);
        locationCallback.onNewLocationAvailable(location);
      }

      @Override
      public void onError(Exception exception) {
        handler.removeCallbacksAndMessages(null);
        locationCallback.onError(exception);
      }
    });

    // With the network provider enabled the request asks for coarse accuracy; otherwise it asks
    // for fine. With neither provider enabled the last branch still makes the request, and the
    // timeout reports the error.
    if (isNetworkEnabled) {
      Criteria criteria = new Criteria();
      criteria.setPowerRequirement(Criteria.POWER_LOW);
      criteria.setAccuracy(Criteria.ACCURACY_COARSE);
      criteria.setAltitudeRequired(false);
      criteria.setBearingRequired(false);
      criteria.setSpeedRequired(false);
      locationManager.requestSingleUpdate(criteria, locationListener, null);
    } else if (isGPSEnabled) {
      Criteria criteria = new Criteria();
      criteria.setPowerRequirement(Criteria.POWER_LOW);
      criteria.setAccuracy(Criteria.ACCURACY_FINE);
      criteria.setAltitudeRequired(false);
      criteria.setBearingRequired(false);
      criteria.setSpeedRequired(false);
      locationManager.requestSingleUpdate(criteria, locationListener, null);
    }else{
      Criteria criteria = new Criteria();
      criteria.setPowerRequirement(Criteria.POWER_LOW);
      criteria.setAccuracy(Criteria.ACCURACY_FINE);
      criteria.setAltitudeRequired(false);
      criteria.setBearingRequired(false);
      criteria.setSpeedRequired(false);
      locationManager.requestSingleUpdate(criteria,locationListener,null);
    }

    // The timeout is cancelled when a fix arrives, so onError fires only if no fix comes within
    // 5000 ms.
    Runnable runnable = () -> {
        // Removing the listener stops a late fix from also reaching the callback after the timeout
        // error.
        locationManager.removeUpdates(locationListener);
        locationCallback.onError(new SecurityException("Request location timeout"));
      };

    handler.postDelayed(runnable, 5000); //Wait for 5000 ms.
  }

  /**
   * Find the city name, If not possible get using IP.
   */
  public static void requestCityName(final Context context, final CityNameCallback cityNameCallback, final boolean findCityByIP) {
    Log.e(TAG, "requestCityName(" + findCityByIP + ")");
    // This goes through the private two-argument requestAddress, which obtains a fresh fix, rather
    // than the public overload.
    requestAddress(context, new AddressCallback() {
      @Override
      public void onAddressAvailable(Address address) {
        Log.e(TAG, "onAddressAvailable: " + address);
        if (address != null) {
          // getLocality can return null. That null is passed on as a successful result and does
          // not trigger the IP fallback.
          cityNameCallback.onCityNameAvailable(address.getLocality());
        } else if (findCityByIP) {
          fetchCityByIP(cityNameCallback);
        } else {
          // Without the IP fallback, a missing address is reported as a null city through the
          // success callback, not as an error.
          cityNameCallback.onCityNameAvailable(null);
        }
      }

      @Override
      public void onError(Exception e) {
        Log.e(TAG, "requestCityName.onError : " + e);
        // With findCityByIP set, every location or geocoder failure, including the 5 s timeout,
        // triggers an IP lookup.
        if (findCityByIP) {
          // This call is made on the thread that delivered the error, usually the one that called
          // requestCityName.
          fetchCityByIP(cityNameCallback);
        } else {
          cityNameCallback.onError(e);
        }
      }
    });
  }

  private static void requestAddress(final Context context, final AddressCallback addressCallback) {
    Log.e(TAG, "***** requestAddress *****");
    requestSingleUpdate(context,
        new LocationCallback() {
          @Override
          public void onNewLocationAvailable(Location location) {
            // A null fix is turned into a null address instead of an error.
            if (location != null) {
              getAddress(context, addressCallback, location);
            } else {
              addressCallback.onAddressAvailable(null);
            }
          }

          @Override
          public void onError(Exception e) {
            Log.e(TAG, "requestSingleUpdate : " + e);
            addressCallback.onError(e);
          }
        });
  }

  /**
   * Receives the outcome of requestSingleUpdate: either a fix, or an error for a null context,
   * missing permission or the 5 s timeout.
   */
  public interface LocationCallback {

    void onNewLocationAvailable(Location location);

    void onError(Exception exception);
  }

  /**
   * onCityNameAvailable can receive null, for a missing address without the IP fallback or a null
   * locality, but never an empty string from the IP path.
   */
  public interface CityNameCallback {
    void onCityNameAvailable(String cityName);

    void onError(Throwable throwable);
  }


  /**
   * A null address means either no fix was available or the geocoder found no result.
   */
  public interface AddressCallback {

    void onAddressAvailable(Address address);

    void onError(Exception exception);
  }
}
