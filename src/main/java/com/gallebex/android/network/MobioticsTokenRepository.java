/*
 * Obtains and caches an access token for the Mobiotics backend. On subscription,
 * fetchTokenIfRequired emits the token kept in AppPreferences while its stored expiry is still
 * ahead; otherwise it calls the register endpoint through RegisterService. That request sends the
 * SHA-1 hex of the msisdn alias as a query parameter and the AES-encrypted alias as a text body.
 * The reply is decrypted and parsed into a MobioticsToken, whose token and expiry are saved before
 * the token is emitted.
 */
package com.gallebex.android.network;

import android.text.TextUtils;
import android.util.Base64;

import com.gallebex.android.model.mobiotics.MobioticsToken;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class MobioticsTokenRepository {

    /**
     * Static, yet set by the constructor, so all instances share whichever service was passed
     * last.
     */
    private static RegisterService service;
    private static final String TAG = MobioticsTokenRepository.class.getSimpleName();
    /**
     * Lets Retrofit send and receive bodies as plain Strings. It answers only for the String type
     * and returns null for any other type, which makes Retrofit ask the next registered factory.
     */
    static class StringConverterFactory extends Converter.Factory {
        private final MediaType mediaType = MediaType.parse("text/plain");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) throws IOException {
                        return RequestBody.create(mediaType, value);
                    }
                };
            }

            return null;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return StringBodyConverter.getInstance();
            }

            return null;
        }
    }
    public MobioticsTokenRepository(RegisterService service) {
        this.service = service;
    }
    /**
     * Returns the SHA-1 digest as 40 lowercase hex characters. ISO-8859-1 gives one byte per
     * character, so length() is also the byte count here; characters outside that charset are
     * encoded as '?'.
     */
    private static String sha1(String stringToEncrypt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");

        md.update(stringToEncrypt.getBytes("iso-8859-1"), 0, stringToEncrypt.length());
        byte[] sha1hash = md.digest();

        return toHex(sha1hash);
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so the output is twice the
     * input length.
     */
    private static  String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // high nibble first, then low nibble
            int halfbyte = (b >>> 4) & 0x0F;
            // The & 0x0F mask drops the sign bits that b >>> 4 picks up when the byte widens to
            // int. For b = (byte) 0xA3 the shift gives 0x0FFFFFFA, which is masked to 0xA and
            // written as 'a'; the low nibble 3 then writes '3'.
            int two_halfs = 0;
            do {
                sb.append((0 <= halfbyte) && (halfbyte <= 9) ? (char)('0' + halfbyte) : (char)('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return sb.toString();
    }
    private static Retrofit retrofit = null;

    /**
     * Builds the shared instance on the first call and returns it afterwards. The base URL is the
     * gallebex.token.url system property, or the default host, plus a trailing slash. The RxJava
     * adapter lets services return Observables, and the String converter handles the bodies.
     */
    public static Retrofit getRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("gallebex.token.url", "https://cmstest.streaming.example") + "/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new StringConverterFactory())
                    .build();
        }
        return retrofit;
    }

    /**
     * Sends the register request for the stored msisdn alias, doing the network work on the io
     * scheduler and the handling on the Android main thread. A non-empty reply is decrypted,
     * parsed and stored, and its token is forwarded. An empty reply or a failed request becomes
     * onError. Completion is not passed on, so the outer subscriber gets one onNext or one
     * onError.
     */
    private void fetchAndStoreToken(rx.Subscriber<? super String> subscriber) {
        Log.e(TAG, "fetchAndStoreMobioticsToken() called with: subscriber = [" + subscriber + "]");
        buildTokenRequest(AppPreferences.getMsisdnAlias())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    public void storeToken(String encryptedMobioticsToken) {
                        if (!TextUtils.isEmpty(encryptedMobioticsToken)) {
                            // Decrypts with the same key that encryptAes uses in
                            // buildTokenRequest, giving the JSON text of a MobioticsToken.
                            String decryptedMobioticsToken = decryptAes("YOUR_16_BYTE_KEY", encryptedMobioticsToken);
                            Gson gson = new Gson();
                            MobioticsToken mobioticsToken = gson.fromJson(decryptedMobioticsToken, MobioticsToken.class);
                            AppPreferences.setMobioticsToken(mobioticsToken.getToken());
                            AppPreferences.setMobioticsTokenExpiry(mobioticsToken.getExpiry());
                            subscriber.onNext(mobioticsToken.getToken());
                        } else {
                            Log.e(TAG, "Auth Key from mobiotics Server : null");
                            subscriber.onError(new Throwable("Auth Key from mobiotics Server : null"));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "Auth Key from mobiotics Server Failed :" + throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        storeToken((String) o);
                    }
                });
    }

    /**
     * Builds the register call without sending it: the SHA-1 hex of the msisdn as "hash", a fixed
     * "apitoken", and the encrypted msisdn as a text/plain body. If hashing throws, the error is
     * only printed and hash stays null.
     */
    private rx.Observable<String> buildTokenRequest(String msisdn) {
        String hash = null;
        try {
            hash = sha1(msisdn);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encrypedMsisdn = encryptAes("YOUR_16_BYTE_KEY", msisdn);

        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), encrypedMsisdn);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("hash", hash);
        params.put("apitoken", "YOUR_API_TOKEN");
        return service.register(params, data);
    }
    /**
     * AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of password, so a 16-byte
     * password selects AES-128. The cipher bytes are returned in URL-safe Base64. Any exception is
     * printed and null is returned.
     */
    private static String encryptAes(String password, String text) {
        String encryptedText = null;
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedTextBytes = cipher.doFinal(text.getBytes());
            encryptedText = Base64.encodeToString(encryptedTextBytes, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }
    /**
     * Reverses encryptAes: a URL-safe Base64 decode, then an AES/ECB/PKCS5 decrypt with the same
     * key derivation, with the bytes turned into a String in the platform charset. Any exception
     * is printed and null is returned.
     */
    private static String decryptAes(String password, String text) {
        String decryptedText = null;
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedTextBytes = cipher.doFinal(Base64.decode(text, Base64.URL_SAFE));
            decryptedText = new String(decryptedTextBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }
    /**
     * Returns a cold Observable: nothing is checked or fetched until subscription, and each
     * subscription repeats the check.
     */
    public rx.Observable<String> fetchTokenIfRequired() {
        Log.e(TAG, "fetchAndStoreMobioticsTokenIfRequired() called with: ");
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            public void checkTokenValidity(rx.Subscriber<? super String> subscriber) {
                // First check if token is expired or not
                String tokenExpiryDateStr = AppPreferences.getMobioticsTokenExpiry();
                // Starts as expired, so an empty or unparsable stored expiry leads to a download.
                boolean isTokenExpired = true;
                if (!TextUtils.isEmpty(tokenExpiryDateStr)) {
                    // The expiry is read as date then time of day in the device's default time
                    // zone. A value one hour ahead of the clock keeps the cached token, while one
                    // a second in the past forces a fetch.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());
                    try {
                        Date tokenExpiryDate = format.parse(tokenExpiryDateStr);
                        if (System.currentTimeMillis() < tokenExpiryDate.getTime()) {
                            isTokenExpired = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!AppPreferences.isForceDownloadTokenFirstTime()) { // no token downloaded yet: force the first download
                    AppPreferences.setForceDownloadTokenFirstTime(true);
                    fetchAndStoreToken(subscriber);
                } else if (isTokenExpired) {
                    AppPreferences.setForceDownloadTokenFirstTime(true);
                    fetchAndStoreToken(subscriber);
                } else {
                    String mobioticsToken = AppPreferences.getMobioticsToken();
                    Log.e(TAG, "fetchAndStoreMobioticsTokenIfRequired: Token valid in Prefs. Returning cached token");
                    subscriber.onNext(mobioticsToken);
                }
            }

            @Override
            public void call(Object subscriber) {
                checkTokenValidity((rx.Subscriber) subscriber);
            }
        });
    }
}
