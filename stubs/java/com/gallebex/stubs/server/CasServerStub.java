// Stub code (not the app's): stands in for the DRM/CAS licence server that
// com.soldatec.android.drm.CasSessionClient calls (<base>/index.php?...&requestMode=function&f=<function>).
// A licence server stand-in: it always refuses. No login, no orders (so 0 days), no keys, no playlists.
package com.gallebex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class CasServerStub extends StubHttp {

    CasServerStub() throws IOException {
        server.createContext("/index.php", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        body(exchange);
        String function = query(exchange).get("f");
        if (function == null) {
            function = "";
        }
        switch (function) {
            case "getOrders": {
                // success with no order: SoldaTecManager.getRemainingDays then stores 0 days
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.add("answer", new JsonArray());
                sendJson(exchange, 200, answer);
                return;
            }
            case "loggedIn": {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.addProperty("answer", false);
                sendJson(exchange, 200, answer);
                return;
            }
            case "logout": {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.addProperty("answer", true);
                sendJson(exchange, 200, answer);
                return;
            }
            case "clientLogin":
                sendJson(exchange, 200, refusal("login_failed", "Login refused"));
                return;
            case "getVodKey":
                sendJson(exchange, 200, refusal("no_key", "No key for this content"));
                return;
            case "getVodM3u8":
            case "getCatchupM3u8":
                sendJson(exchange, 403, refusal("not_entitled", "No entitlement for this content"));
                return;
            default:
                sendJson(exchange, 200, refusal("refused", "Request refused: " + function));
        }
    }

    /** The failure shape that CasRequestTask reads (errorCode, errorMessage, errorActor, ...). */
    private static JsonObject refusal(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("answer", "");
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        answer.addProperty("errorActor", "cas");
        answer.addProperty("errorTag", code);
        answer.addProperty("showErrorMessage", false);
        answer.addProperty("showErrorTag", false);
        return answer;
    }
}
