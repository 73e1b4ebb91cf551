// Stub code (not the app's): stands in for the IP geolocation service of
// utils/SingleShotLocationProvider.fetchCityByIP (GET /json/). A loopback caller has no city, so
// it answers as such a service does for a private address: status "fail" and no "city".
package com.gallebex.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class GeoIpStub extends StubHttp {

    GeoIpStub() throws IOException {
        server.createContext("/json", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("message", "private range");
        answer.addProperty("query", exchange.getRemoteAddress().getAddress().getHostAddress());
        sendJson(exchange, 200, answer);
    }
}
