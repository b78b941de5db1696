package com.lorvalix.partymgr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches the public blacklist from the remote API and caches it in memory.
 * Refreshes asynchronously every 60 seconds.
 * Chat listener reads from this cache via {@link #contains(String)}.
 */
public final class PublicBlacklistCache {

    /**
     * Read once at class load. The partymgr.api system property replaces the base address.
     */
    public static final String API_URL =
            System.getProperty("partymgr.api", "http://service.example:3000") + "/api/blacklist";

    private static final long          REFRESH_INTERVAL_MS = 60_000L;
    private static final HttpClient    HTTP                = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    // Written from the background thread, read from the game thread — volatile ref swap is safe
    private static volatile Set<String> cache        = Collections.emptySet();
    /**
     * Zero makes the first tickCheck fetch at once.
     */
    private static volatile long        lastFetchTime = 0L;
    private static final   AtomicBoolean fetching    = new AtomicBoolean(false);

    private PublicBlacklistCache() {}

    // ── Tick hook (call from PartyManagerCommon.onTick) ───────────────────────

    public static void tickCheck() {
        // Skips while a fetch is running. fetchAsync checks again with compareAndSet, so at most
        // one request is in flight.
        if (!fetching.get() && System.currentTimeMillis() - lastFetchTime >= REFRESH_INTERVAL_MS) {
            fetchAsync();
        }
    }

    // ── Lookup ────────────────────────────────────────────────────────────────

    public static boolean contains(String name) {
        // Null never matches. parseNames stores names lowercased, so the lookup lowercases too.
        if (name == null) return false;
        // MC usernames are case-insensitive for matching
        return cache.contains(name.toLowerCase());
    }

    /** Empties the cache and resets the refresh timer. */
    public static void clear() {
        cache         = Collections.emptySet();
        // Zero makes the next tickCheck fetch again.
        lastFetchTime = 0L;
    }

    /** Force an immediate refresh, ignoring the cooldown timer. */
    public static void forceRefresh() {
        lastFetchTime = 0L;
        // tickCheck will pick this up on the next game tick
    }

    // ── Internal fetch ────────────────────────────────────────────────────────

    private static void fetchAsync() {
        if (!fetching.compareAndSet(false, true)) return; // already in-flight

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(API_URL))
                .timeout(Duration.ofSeconds(10))
                .GET()
                .build();

        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> {
                    if (response.statusCode() == 200) {
                        // Only a 200 response replaces the set and restarts the 60-second
                        // interval. Any other status keeps the previous set.
                        cache         = Collections.unmodifiableSet(parseNames(response.body()));
                        lastFetchTime = System.currentTimeMillis();
                    }
                })
                .whenComplete((ignored, ex) -> {
                    // Runs after success, failure, or an exception thrown in thenAccept, so the
                    // flag is always cleared.
                    fetching.set(false);
                    if (ex != null) {
                        System.err.println("[PartyMgr] Public blacklist fetch failed: " + ex.getMessage());
                    }
                });
    }

    private static Set<String> parseNames(String json) {
        Set<String> names = new HashSet<>();
        try {
            JsonObject root    = JsonParser.parseString(json).getAsJsonObject();
            JsonArray  entries = root.getAsJsonArray("entries");
            for (JsonElement el : entries) {
                // Lowercased so that contains() can match names regardless of case.
                names.add(el.getAsJsonObject().get("player_name").getAsString().toLowerCase());
            }
        } catch (Exception ex) {
            System.err.println("[PartyMgr] Failed to parse public blacklist response: " + ex.getMessage());
        }
        // After a parse error, the names read before it are returned, possibly none.
        return names;
    }
}
