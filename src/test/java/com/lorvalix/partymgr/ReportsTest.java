/*
 * Checks the report form end to end against a local report API: the form's own field checks, a
 * stored report after a good submit, the server's error text on a refusal, and a fallback message
 * when nothing answers. The API server starts on a free port, and that address reaches the mod
 * through the partymgr.api system property before the game starts. The same port then serves a
 * server that refuses every report with 429, and after that nothing at all, so each case arrives
 * through one unchanged address.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.ApiServer;
import com.lorvalix.standin.Game;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static com.lorvalix.partymgr.GameHarness.waitFor;
import static org.junit.jupiter.api.Assertions.*;

class ReportsTest {

    @TempDir Path dir;

    @Test
    void reportsAreCheckedSentAndAnswered() throws Exception {
        Path store = dir.resolve("reports.jsonl");
        // Port 0 lets the system pick a free port; it is read back so the refusing server can take
        // the same one.
        HttpServer api = ApiServer.start(0, dir.resolve("blacklist.json"), store);
        int port = api.getAddress().getPort();
        System.setProperty("partymgr.api", "http://127.0.0.1:" + port);
        Game game = GameHarness.start("fabric", "Host", dir.resolve("game"));

        run(game, "connect mcpvp.club", "key 39", "click Report...", "click Report Player",
                "type Player = x", "type Description = spams chat", "click Submit");
        // "x" is one character, under the 3-character minimum the message names.
        assertTrue(screen(game).contains("Enter a valid player name (3–16 chars)."));
        run(game, "type Player = Griefer", "type Description = bad", "click Submit");
        // "bad" has 3 characters, under the 5 the description needs.
        assertTrue(screen(game).contains("Description must be at least 5 characters."));
        // The Player field still holds "Griefer" from the last attempt, so only the description is
        // retyped.
        run(game, "type Description = spams chat", "click Submit");
        waitFor(game, () -> screen(game).contains("Report submitted! Thank you."));
        assertTrue(screen(game).contains("button \"Submit\" at 200,239 108x20 inactive"));
        // The store holds exactly one line because both rejected attempts were stopped in the form
        // and never sent; trim drops the newline the server appends.
        assertEquals("{\"type\":\"player\",\"player_name\":\"Griefer\",\"description\":\"spams chat\",\"reporter\":\"Host\"}",
                Files.readString(store).trim());

        api.stop(0);
        // Only /api/reports is served, always with 429 and an error body, so the screen must show
        // the server's own message.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/api/reports", ex -> {
            byte[] body = "{\"error\":\"Too many reports.\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(429, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        run(game, "esc", "key 39", "click Report...", "click Report Bug", "type Description = menu is blank",
                "click Submit");
        waitFor(game, () -> screen(game).contains("Too many reports."));
        // Unlike after a success, a refused report leaves Submit active.
        assertTrue(screen(game).contains("button \"Submit\" at 200,226 108x20 active"), "can be sent again");

        refusing.stop(0);
        // With nothing listening, the same form now fails to connect and shows a different
        // message.
        run(game, "click Submit");
        waitFor(game, () -> screen(game).contains("Could not reach the server."));
    }
}
