package com.soldatec.android.drm;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds one login state (session id, credentials, loggedIn flag) and builds and sends CAS
 * requests; the fields are volatile because request tasks run on the CasExecutor thread while
 * setters may be called from others.
 */
final class CasSessionClient {

    /** The session that is currently used. This has to be used for all CAS calls! */
    private volatile String sessionId;
    /** The username to use for logging in. */
    private volatile String username = "";
    /** The password to use for logging in. */
    private volatile String password = "";
    /** If the session was validated, to avoid repeated login attempts. */
    private volatile boolean loggedIn = false;

    /**
     * These five values are URL-encoded into every request URL by buildUrl, so none of them may be
     * null or URLEncoder.encode throws.
     */
    private final String vendor, branding, minOsVersion, drmVersion, appVersion;

    /** The context of the Android App. Needed to get the CasUrl from the shared preferences*/
    private final Context context;

    CasSessionClient(Context context, String vendor, String branding, String appVersion, String minOsVersion, String drmVersion) {
        this.context = context;
        this.vendor = vendor;
        this.branding = branding;
        this.minOsVersion = minOsVersion;
        this.drmVersion = drmVersion;
        this.appVersion = appVersion;
    }

    /**
     * Encodes the data in the map to an url query string, appends an optional token and returns it.
     * @param data The data to encode. Keys and values will be url encoded and "=" and "&" will be inserted to create a valid url query string. For example: {@code {`key1': `value1', `key2': `value2'}}
     * @param token A optional token to append. Note that this token will not be encoded! If this is specified, it will be appended after a "&" (if there is data before it), else nothing.
     * @return The url-query-encoded string of the object. For example, with {@code token = `test=1'} and {@code data = {`key1': `value1'}} ---- produces ---> {@code "key1=value1&test=1"}
     * @throws UnsupportedEncodingException
     */
    private String buildQuery(HashMap data, String token) throws UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;

        if (data != null) {
            // The raw HashMap is cast unchecked; a non-String key or value fails with
            // ClassCastException here, and a null value makes URLEncoder.encode throw.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) data.entrySet())
            {
                // Insert & for all but the first url query string argument
                if (isFirst)
                    isFirst = false;
                else
                    sb.append("&");

                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }

        // The token is appended verbatim because buildAuthParams already returns it in query form,
        // e.g. data {a=1} plus token "sessionId=x" gives "a=1&sessionId=x".
        if (token != null) {
            // We have a token, so append it. If we have data, separate it from the last argument with a &, as the token should be an argument too
            if (!isFirst)
                sb.append("&");
            sb.append(token);
        }

        return sb.toString();
    }

    // Converts bytes to an uppercase hex string.
    private static final char [] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex digits, e.g. {0x0A, 0xFF} gives "0AFF"; the mask keeps
     * negative bytes from indexing below zero.
     */
    static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Expects an even-length hex string; an odd length throws StringIndexOutOfBoundsException on
     * the last pair, and a non-hex character yields -1 from Character.digit and a wrong byte.
     */
    static byte[] fromHex(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Makes the token needed for the urlencoding with the {@link #buildQuery(HashMap, String)} method.
     * @param functionName The name of the CAS function this is for. For gps, gpd, fp and logout no token is made.
     * @return The token to use with buildQuery, this has the sessionId embedded (if needed) and is in URL encoding
     * @see #buildQuery(HashMap, String)
     * @throws UnsupportedEncodingException
     */
    private String buildAuthParams(String functionName) throws UnsupportedEncodingException
    {
        // Only clientLogin carries credentials; the other branches decide whether the request
        // sends an API token, the session id or nothing.
        switch (functionName) {
        case "clientLogin": {
            byte[] dsHash = new byte[32];
            SoldatecDrmImpl.jniGetDataStoreHash(dsHash);
            String udid = getDeviceId();
            // username goes through String.valueOf, so a null username is sent as the text "null",
            // while a null password is sent as an empty string.
            String request = "{\"dataStoreHash\":\"" + toHex(dsHash) + "\",\"udid\":\"" + udid + "\",\"username\":" + JSONObject.quote(String.valueOf(username)) + ",\"password\":" + JSONObject.quote(password == null ? "" : password) + "}";

            // Random content key used for encrypting the login request
            Random r = new SecureRandom();
            // A fresh 16-byte key per login, sent in hex as data1 next to the encrypted request in
            // data2.
            byte[] ck = new byte[16];
            r.nextBytes(ck);
            String ckHex = toHex(ck);

            // The output buffer is the plaintext length plus 1024 bytes of room for whatever the
            // native encryption adds.
            byte[] encrypted = new byte[request.getBytes().length + 1024];
            int len = SoldatecDrmImpl.jniEncrypt(ck, request.getBytes(), encrypted);
            // A -1 return from jniEncrypt means failure, and data2 is then sent empty instead of
            // aborting the login.
            String encryptedHex = len == -1 ? "" : toHex(Arrays.copyOf(encrypted, len));
            return "apiToken=" + SoldatecDrmImpl.jniGetApiToken() + "&data1=" + ckHex + "&data2=" + encryptedHex;
        }
        case "getResponsibleServerByApiKey":
            return "apiToken=" + URLEncoder.encode(SoldatecDrmImpl.jniGetApiToken(), "UTF-8");
        // These calls don't send a token
        case "fp":
        case "gpd":
        case "gps":
        case "logout":
            return null;
        default:
            // Before the first login the session id is null, so such calls are sent without it.
            return sessionId == null ? null : "sessionId=" + URLEncoder.encode(sessionId, "UTF-8");
        }
    }

    /**
     * Calls a SoldaTec CAS function synchronously, on this thread.<br />
     * If there is anything to send, it is sent via POST.
     * @param functionName The name of the function to call
     * @param data The additional data to supply
     * @return The CAS answer in the string format
     * @throws IOException If any IO problems occurs
     */
    String sendRequest(final String functionName, final HashMap data) throws IOException {
        OutputStream os = null;

        // Built before the connection is opened so the clientLogin encryption is done once per
        // request.
        String token = buildAuthParams(functionName);
        BufferedWriter writer = null;
        DataInputStream in = null;
        HttpURLConnection conn = null;

        try {
            // Open a connection to the server
            URL url = buildUrl(functionName);
            conn = (HttpURLConnection) url.openConnection();

            // Without a token or data the request stays a plain GET, as POST is only set in this
            // branch.
            if (token != null || (data != null && data.size() > 0)) {
                // Write the POST data only if it is needed, that is if there is anything to write.

                // Set the POST request settings
                conn.setRequestMethod("POST");
                conn.setDoInput(true);  // Will allow to read from the connection
                conn.setDoOutput(true); // Will allow to write to the connection
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // Chunked streaming means the body length need not be known in advance and the
                // body is not buffered in full.
                conn.setChunkedStreamingMode(0);    // will use the underlying default chunk size

                // Get and write the POST data
                os = conn.getOutputStream();

                writer = new BufferedWriter(new OutputStreamWriter(os));
                writer.write(buildQuery(data, token));
                writer.flush();
            }

            // Read the server's result
            in = new DataInputStream(conn.getInputStream());
            // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
            // body yields "".
            Scanner s = new Scanner(in).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            // Finally, clean up everything, even though we clean up in erroneous cases as well.
            if (in != null)
                try { in.close(); } catch (Exception ex) {}
            if (os != null)
                try { os.close(); } catch (Exception ex) {}
            if (writer != null)
                try { writer.close(); } catch (Exception ex) {}
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    void logout() {
        // Copied once so the check and the put use the same value even if another thread clears
        // sessionId meanwhile.
        String session = sessionId;
        // If we have a session, remove it!
        if (loggedIn && session != null) {
            HashMap data = new HashMap();
            data.put("sessionId", session);
            // Make a call to the server. The server's answer is ignored.
            callFunction(null, null, "logout", data, null, -1, 5, true);
        }
        sessionId = null;
        loggedIn = false;
    }

    void callFunction(final ICasFunctionCaller caller, final Activity activity,
            final String functionName, final HashMap data, final String progressMessage,
            final int progressDelay, final int timeout, final boolean skipLoginCheck) {

        // We cannot perform a network action on the UI thread, as it might be blocked until this function returns!
        CasExecutor.execute(new CasRequestTask(this, caller, activity, functionName, data, progressMessage, progressDelay, timeout, skipLoginCheck));
    }

    void setUsername(String username) {
        this.username = username;
    }

    /**
     * Performs a single CAS call, and returns the JSON answer as {@link JSONObject}
     * @param functionName the function to call on the server
     * @param data The data to send to the server
     * @return The parsed JSONObject returned by the server, or null if the answer is no JSON object
     * @throws IOException
     * @throws JSONException
     */
    JSONObject requestJson(String functionName, HashMap data) throws IOException, JSONException {
        // Send the JSON request to the server
        String answer = sendRequest(functionName, data);

        // Parse the JSON result
        final JSONTokener t = new JSONTokener(answer);
        // Any non-object JSON answer, such as an array or a bare value, is reported as null; an
        // empty body makes nextValue throw JSONException.
        final Object json = t.nextValue();
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        return null;
    }

    void setPassword(String password) {
        this.password = password;
    }

    boolean hasUsername() {
        return this.username != null && !"".equals(this.username);
    }

    /**
     * Gets a session ID from the server. If needed, a new one is requested from the server.
     * @return The sessionId to use for calling CAS functions
     */
    String getSessionId() {
        // Connection and parse errors are swallowed here, so callers only see null and cannot tell
        // why.
        if (!loggedIn) {
            try {
                login();
            } catch (IOException ex) {
                // Could not generate a sessionId because of a connection error
                return null;
            } catch (JSONException e) {
                return null;
            }
        }
        return sessionId;
    }

    /**
     * Performs a login to the server. Should be called on any thread, except for the UI one.
     * @return True if the login succeeded and a new sessionId was generated (or we were already logged in), false if anything failed.<br />
     * If the login is not valid, false is returned!
     * @throws IOException If the login process failed due to network errors
     * @throws JSONException If the login process failed due to errors in the JSON answer
     */
    private boolean login() throws IOException, JSONException {
        boolean success = true;
        // When already logged in this returns true without contacting the server.
        if (!loggedIn) {
            // Make a login request
            JSONObject root = requestJson("clientLogin", null);
            if (root == null) {
                success = false;
            } else if (!root.getBoolean("success")) {
                success = false;
            } else {
                String ans = root.getString("answer");
                // These literal answers from the server mean the login was refused even though
                // success was true.
                if (ans == null || "".equals(ans) || "[]".equals(ans) || "false".equals(ans)) {
                    success = false;
                } else {
                    // Decrypt the answer
                    byte[] answer = fromHex(ans);
                    // jniDecryptSession decrypts in place and returns the plaintext length, or -1
                    // on failure.
                    int len = SoldatecDrmImpl.jniDecryptSession(answer);
                    if (len == -1) {
                        success =false;
                    } else {
                        // Successfully decrypted answer, so create the sessionId
                        byte[] decryptedSession = Arrays.copyOf(answer, len);
                        // Uses the platform default charset to turn the decrypted bytes into the
                        // session id.
                        sessionId = new String(decryptedSession);
                        loggedIn = true;
                    }
                }
            }

        }
        return success;
    }

    CasError getLoginError() {
        // Check the session token, and if we have not already logged in, log in
        String errorCode = null, errorMessage = null;
        boolean hasError = false;
        // This local shadows the field and only holds login()'s result.
        boolean loggedIn = false;
        try {
            loggedIn = login();
        } catch (IOException e) {
            hasError = true;
            errorCode = "io_exception";
            errorMessage = "There was an IO Error when communicating with the server";
            e.printStackTrace();
        } catch (JSONException e) {
            hasError = true;
            errorCode = "malformed_answer";
            errorMessage = "The JSON answer from the server was malformed and could not be parsed";
            e.printStackTrace();
        }
        if (!hasError) {
            if (!loggedIn) {
                errorCode = "could_not_log_in";
                errorMessage = "Could not log in to server";
                hasError = true;
            }
        }

        if (hasError) {
            // The final true flag marks this as a client-side error, unlike the server errors
            // built in CasRequestTask.
            return new CasError(errorCode, null, null, errorMessage, null, false, false, true);
        }
        return null;
    }

    URL buildUrl(String functionName) throws MalformedURLException, UnsupportedEncodingException {

        String baseUrl;
        // This call bypasses the stored casUrl preference and always uses the default server.
        if ("getResponsibleServer".equals(functionName)) {
            // getResponsibleServer always uses the default server url
            baseUrl = SoldatecDrmImpl.getDefaultServerUrl();
        } else {
            baseUrl = context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("casUrl", SoldatecDrmImpl.getDefaultServerUrl());
        }
        return new URL(baseUrl + "/index.php?os=android&minOsVersion="
                + URLEncoder.encode(minOsVersion, "UTF-8") + "&drmVersion="
                + URLEncoder.encode(drmVersion, "UTF-8") + "&vendor="
                + URLEncoder.encode(vendor, "UTF-8") + "&branding="
                + URLEncoder.encode(branding, "UTF-8") + "&appVersion="
                + URLEncoder.encode(appVersion, "UTF-8")
                + "&requestMode=function&f=" + URLEncoder.encode(functionName, "UTF-8"));
    }

    public void invalidateLogin() {
        loggedIn = false;
    }

    /**
     * The result embeds the Android ID, which can be null on some devices and is then appended as
     * "null".
     */
    String getDeviceId() {
        // Device identifier: a fixed hex prefix followed by the Android ID
        return "22414e44524f49442d554449443a2020" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    String getUsername() {
        return username;
    }

    String getPassword() {
        return password;
    }

    boolean isLoggedIn() {
        return loggedIn;
    }
}
