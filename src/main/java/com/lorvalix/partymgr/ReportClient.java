package com.lorvalix.partymgr;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/**
 * Submits player name / user bug reports to the reports API.
 * Results are delivered asynchronously via {@link CompletableFuture}.
 */
public final class ReportClient {

    /**
     * Read once at class load. It uses the same property and base address as the public blacklist,
     * with the reports path.
     */
    public static final String REPORTS_URL =
            System.getProperty("partymgr.api", "http://service.example:3000") + "/api/reports";

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private ReportClient() {}

    // ── API ───────────────────────────────────────────────────────────────────

    /**
     * Submits a player name report.
     *
     * @param playerName  the player being reported
     * @param description reason / context
     * @param reporter    username of the person filing the report
     */
    public static CompletableFuture<Result> submitPlayerReport(String playerName, String description, String reporter) {
        JsonObject body = new JsonObject();
        body.addProperty("type",        "player");
        body.addProperty("player_name", playerName);
        body.addProperty("description", description);
        body.addProperty("reporter",    reporter);
        return post(body.toString());
    }

    /**
     * Submits a user/app bug report.
     *
     * @param description what the user is experiencing / expects
     * @param reporter    username of the person filing the report
     */
    public static CompletableFuture<Result> submitBugReport(String description, String reporter) {
        JsonObject body = new JsonObject();
        body.addProperty("type",        "bug");
        body.addProperty("description", description);
        body.addProperty("reporter",    reporter);
        return post(body.toString());
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private static CompletableFuture<Result> post(String jsonBody) {
        // A ten-second limit for the whole request, on top of the ten-second connect timeout.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(REPORTS_URL))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(jsonBody))
                .build();

        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // Only 201 counts as success. Any other status, 200 included, is reported as a
                    // failure.
                    if (response.statusCode() == 201) {
                        return new Result(true, "Report submitted! Thank you.");
                    }
                    try {
                        // The error text comes from the "error" field of the body. A non-JSON body
                        // or a missing field falls through to the message with the status code.
                        JsonObject error = JsonParser.parseString(response.body()).getAsJsonObject();
                        return new Result(false, error.get("error").getAsString());
                    } catch (Exception ignored) {
                        return new Result(false, "Server error (HTTP " + response.statusCode() + ").");
                    }
                })
                .exceptionally(ex -> new Result(false, "Could not reach the server."));
    }

    /**
     * success is true only for HTTP 201, and message is the text meant for the user.
     */
    public record Result(boolean success, String message) {}
}
