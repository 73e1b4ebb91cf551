// Stub code (not the app's): stands in for a server that the app only posts to — the referral server
// of activity/FetchContactList (POST /referral, JSON {number, rNumber:[...]}) and the user-data
// server of utils/WelcomeScreenUtils and services/NetworkJobService (POST
// /appEvent/schedule/userPost). It keeps each body it gets and answers 200 with {"success":true}.
package com.gallebex.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PostRecorderStub extends StubHttp {
    private final List<String> received = new ArrayList<>();

    PostRecorderStub(String path) throws IOException {
        server.createContext(path, this::handle);
    }

    /** For tests: the bodies received so far, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "POST only");
            return;
        }
        synchronized (this) {
            received.add(body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        sendJson(exchange, 200, answer);
    }
}
