// Stand-in for the Party Manager web API (reports and public blacklist), on the JDK's HTTP server.
// GET /api/blacklist answers {"entries":[{"player_name":...}]} from a JSON array of names in the blacklist file,
// read at each request; POST /api/reports checks the report, appends it to the report store (one JSON a line)
// and answers 201, or answers 400 with {"error": "..."}.
// Usage: java -cp partymgr-stubs-1.0.0-game.jar com.lorvalix.standin.ApiServer PORT BLACKLIST_FILE REPORT_STORE
package com.lorvalix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class ApiServer {

    public static HttpServer start(int port, Path blacklist, Path reports) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/blacklist", ex -> {
            JsonArray entries = new JsonArray();
            if (Files.exists(blacklist)) {
                for (JsonElement name : JsonParser.parseString(Files.readString(blacklist)).getAsJsonArray()) {
                    JsonObject entry = new JsonObject();
                    entry.add("player_name", name);
                    entries.add(entry);
                }
            }
            JsonObject body = new JsonObject();
            body.add("entries", entries);
            answer(ex, 200, body);
        });
        server.createContext("/api/reports", ex -> {
            if (!ex.getRequestMethod().equals("POST")) {
                answer(ex, 405, error("Use POST."));
                return;
            }
            JsonObject report;
            try {
                report = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                answer(ex, 400, error("The report is not a JSON object."));
                return;
            }
            String problem = check(report);
            if (problem != null) {
                answer(ex, 400, error(problem));
                return;
            }
            synchronized (ApiServer.class) {
                Files.writeString(reports, report + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("status", "stored");
            answer(ex, 201, ok);
        });
        server.start();
        return server;
    }

    private static String check(JsonObject report) {
        String type = text(report, "type");
        if (!"player".equals(type) && !"bug".equals(type)) return "Unknown report type.";
        if (text(report, "description") == null) return "A description is required.";
        if (text(report, "reporter") == null) return "A reporter is required.";
        if (type.equals("player") && text(report, "player_name") == null) return "A player name is required.";
        return null;
    }

    /** The field's text, or null when it is missing, not a string or blank. */
    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && !e.getAsString().isBlank() ? e.getAsString() : null;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static void answer(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: ApiServer PORT BLACKLIST_FILE REPORT_STORE");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
        System.out.println("API stand-in listening on http://127.0.0.1:" + args[0]);
    }
}
