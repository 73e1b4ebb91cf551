// Stub code (not the app's): stands in for the download box on the local network that
// activity/MTTVMovieDwonloadActivity asks for a movie's files
// (GET /ffz_movies/api/getMovieDetails.php?id=<movieId> -> JSON array of file URLs), which
// services/MovieDownloadService then fetches one by one.
// The box holds what lies in stubs/data/lanbox/<movieId>/ (property gallebex.lanbox.data): it lists
// and serves those files; a movie it does not hold gets 404.
package com.gallebex.stubs.server;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

final class LanBoxStub extends StubHttp {
    private static final String FILES_PATH = "/ffz_movies/files/";
    private String baseUrl;

    LanBoxStub() throws IOException {
        server.createContext("/ffz_movies/api/getMovieDetails.php", this::movieDetails);
        server.createContext(FILES_PATH, this::file);
    }

    @Override
    String start() {
        baseUrl = super.start();
        return baseUrl;
    }

    private static File movieDir(String movieId) {
        if (movieId == null || movieId.isEmpty() || movieId.contains("/") || movieId.contains("\\") || movieId.startsWith(".")) {
            return null;
        }
        File dir = new File(System.getProperty("gallebex.lanbox.data", "stubs/data/lanbox"), movieId);
        return dir.isDirectory() ? dir : null;
    }

    private void movieDetails(HttpExchange exchange) throws IOException {
        String movieId = query(exchange).get("id");
        File dir = movieDir(movieId);
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            sendText(exchange, 404, "no such movie on this box");
            return;
        }
        Arrays.sort(files);
        JsonArray urls = new JsonArray();
        for (File file : files) {
            urls.add(baseUrl + FILES_PATH + URLEncoder.encode(movieId, "UTF-8") + "/" + URLEncoder.encode(file.getName(), "UTF-8"));
        }
        sendJson(exchange, 200, urls);
    }

    private void file(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(FILES_PATH.length()).split("/");
        File dir = parts.length == 2 ? movieDir(parts[0]) : null;
        File file = dir == null || parts[1].isEmpty() || parts[1].startsWith(".") ? null : new File(dir, parts[1]);
        if (file == null || !file.isFile()) {
            sendText(exchange, 404, "no such file");
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
