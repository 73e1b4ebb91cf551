// Stub code (not the app's): stands in for the sign-in servers: call-for-code (/getCallOtp), code
// check (/verifyOtp) and /validateLogin (the alias of a number the phone sign-in verified) of
// network/OtpApiClient, and the payment-partner token
// register (/api/v1/register.php) of network/MobioticsTokenRepository (RegisterService).
// A plain stand-in: it issues a random 4-digit code for a number (the code screen,
// fragments/VerifyOtpFragment, has four boxes) and accepts only that code. The token register
// issues no token (its answer is empty), so the app goes on without one.
package com.gallebex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInStub extends StubHttp {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** msisdn -> the code issued last for it. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** msisdn -> subscriber alias, for the numbers whose code was verified. */
    private static final Map<String, String> aliases = new ConcurrentHashMap<>();
    private static volatile String lastCode;

    /** For tests: the code issued by the last call-for-code, or null when none was issued. */
    public static String getLastCode() {
        return lastCode;
    }

    SignInStub() throws IOException {
        server.createContext("/getCallOtp", this::callOtp);
        server.createContext("/verifyOtp", this::verifyOtp);
        server.createContext("/validateLogin", this::validateLogin);
        server.createContext("/api/v1/register.php", this::registerToken);
    }

    /** CallOtpAction only checks for status 200. */
    private void callOtp(HttpExchange exchange) throws IOException {
        String msisdn = query(exchange).get("msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            sendText(exchange, 400, "msisdn missing");
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(msisdn, code);
        lastCode = code;
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "calling");
        sendJson(exchange, 200, answer);
    }

    /** VerifyOtpAction: 200 {alias} for the right code, 500 for a wrong one. */
    private void verifyOtp(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        String msisdn = string(request.get("msisdn"));
        String otp = string(request.get("otp"));
        String issued = msisdn == null ? null : codes.get(msisdn);
        if (issued == null || !issued.equals(otp)) {
            sendText(exchange, 500, "wrong code");
            return;
        }
        codes.remove(msisdn);
        String alias = aliases.get(msisdn);
        if (alias == null) {
            alias = UUID.randomUUID().toString().replace("-", "");
            aliases.put(msisdn, alias);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("alias", alias);
        sendJson(exchange, 200, answer);
    }

    /**
     * ValidateLoginAction, called by activity/LoginActivity once the phone sign-in (the Firebase
     * Auth stand-in) verified the number: 200 {alias}, the number's alias (a new one for a number
     * seen first), 400 without a number.
     */
    private void validateLogin(HttpExchange exchange) throws IOException {
        String msisdn = query(exchange).get("msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            sendText(exchange, 400, "msisdn missing");
            return;
        }
        String alias = aliases.computeIfAbsent(msisdn, number -> UUID.randomUUID().toString().replace("-", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("alias", alias);
        sendJson(exchange, 200, answer);
    }

    /** No token is issued: an empty answer, which MobioticsTokenRepository reports as an error. */
    private void registerToken(HttpExchange exchange) throws IOException {
        body(exchange);
        send(exchange, 200, "text/plain; charset=UTF-8", new byte[0]);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
