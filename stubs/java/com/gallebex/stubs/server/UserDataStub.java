// Stub code (not the app's): stands in for the user-data server that utils/WelcomeScreenUtils and
// services/NetworkJobService post to (POST /appEvent/schedule/userPost, JSON {subscriberId, msisdn,
// operator, defaultLanugage, remainingSubsDays, subsPack}). It keeps each body and answers 200.
package com.gallebex.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserDataStub extends StubHttp {
    private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** For tests: the user-data bodies received so far, oldest first. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    UserDataStub() throws IOException {
        server.createContext("/appEvent/schedule/userPost", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "POST only");
            return;
        }
        received.add(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        sendJson(exchange, 200, answer);
    }
}
