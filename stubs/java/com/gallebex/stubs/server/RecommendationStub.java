// Stub code (not the app's): stands in for the recommendation server of api/ApiService:
// POST /api/oauth2 (client credentials -> auth_token) and GET /api/recommendation (auth-token
// header -> [{items:[{id}]}]). The ids come from the local Firebase data
// (stubs/data/firebase-db.json, v2/movies, v2/scenes or v2/songs by type, in the asked language);
// without that file the item list is empty.
package com.gallebex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class RecommendationStub extends StubHttp {
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    RecommendationStub() throws IOException {
        server.createContext("/api/oauth2", this::authenticate);
        server.createContext("/api/recommendation", this::recommendations);
    }

    /**
     * Issues a token for a body that names a client id and secret; when the local data holds
     * globalSettings/recosense, they must match it.
     */
    private void authenticate(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        String clientId = string(request.get("client_id"));
        String clientSecret = string(request.get("client_secret"));
        boolean valid = clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty();
        JsonObject data = firebaseData();
        JsonObject settings = data == null ? null : object(object(data, "globalSettings"), "recosense");
        if (valid && settings != null) {
            valid = clientId.equals(string(settings.get("client_id")))
                    && clientSecret.equals(string(settings.get("client_secret")));
        }
        if (!valid) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            sendJson(exchange, 401, error);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("auth_token", token);
        sendJson(exchange, 200, answer);
    }

    private void recommendations(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("auth-token");
        if (token == null || !tokens.contains(token)) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_token");
            sendJson(exchange, 401, error);
            return;
        }
        Map<String, String> params = query(exchange);
        String type = params.get("type");
        String language = params.get("language");

        String node = "movies";
        String languageKey = "contentLanguage";
        if ("scene".equalsIgnoreCase(type)) {
            node = "scenes";
            languageKey = "language";
        } else if ("song".equalsIgnoreCase(type)) {
            node = "songs";
            languageKey = "language";
        }

        JsonArray items = new JsonArray();
        JsonObject data = firebaseData();
        JsonObject contents = data == null ? null : object(object(data, "v2"), node);
        if (contents != null) {
            for (Map.Entry<String, JsonElement> entry : contents.entrySet()) {
                if (!entry.getValue().isJsonObject()) {
                    continue;
                }
                String itemLanguage = string(entry.getValue().getAsJsonObject().get(languageKey));
                if (language != null && !language.isEmpty() && !language.equalsIgnoreCase(itemLanguage)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", entry.getKey());
                items.add(item);
            }
        }
        JsonObject group = new JsonObject();
        group.add("items", items);
        JsonArray answer = new JsonArray();
        answer.add(group);
        sendJson(exchange, 200, answer);
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (parent == null) {
            return null;
        }
        JsonElement child = parent.get(key);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : null;
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }
}
