/*
 * Serves a public blacklist from a local HTTP server and checks that the mod fetches it, kicks
 * joiners only while Use Public Blacklist is on, and turns itself off when the host's own name is
 * listed. The API address goes in through the partymgr.api system property before the game starts.
 * Fetches finish in the background, so waitFor polls the cache until they land.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.ApiServer;
import com.lorvalix.standin.Game;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.lastSeen;
import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.waitFor;
import static org.junit.jupiter.api.Assertions.*;

class PublicBlacklistTest {

    @TempDir static Path dir;
    static HttpServer api;

    @AfterAll
    static void stop() {
        api.stop(0);
    }

    @Test
    void publicListIsFetchedAndKicksJoinersOnlyWhenTurnedOnAndRefusesTheMenu() throws Exception {
        Path list = dir.resolve("blacklist.json");
        Files.writeString(list, "[\"Griefer1\"]");
        api = ApiServer.start(0, list, dir.resolve("reports.jsonl"));
        // The actual port is read back from the server's bound address.
        System.setProperty("partymgr.api", "http://127.0.0.1:" + api.getAddress().getPort());
        Game game = GameHarness.start("fabric", "Host", dir.resolve("game"));

        run(game, "connect mcpvp.club");
        // The file holds "Griefer1" while the lookup is lowercase, so matching ignores case.
        waitFor(game, () -> PublicBlacklistCache.contains("griefer1"));
        run(game, "chat Griefer1 joined the party");
        // The list is fetched, but with the setting off nothing is sent.
        assertTrue(game.sent.isEmpty(), "the setting is off");

        run(game, "key 39", "click Player Blacklist", "click +", "type Player = Spammer", "click Save",
                "click Close", "click Settings", "click Use Public Blacklist", "esc");
        // Saving Spammer to the local list sends its own kick, so sent is cleared before the join
        // lines are checked.
        game.sent.clear();
        run(game, "chat Griefer1 joined the party", "chat [Party] spammer has joined the party!");
        // Each kick is followed by a private message and a party message, worded differently for
        // the public list and the host's list.
        assertEquals(List.of("/p kick Griefer1",
                "/msg Griefer1 You were kicked from the party because you are publicly blacklisted",
                "/pc Griefer1 was kicked from the party because they are publicly blacklisted",
                "/p kick spammer",
                "/msg spammer You were kicked from the party because you are blacklisted by the host",
                "/pc spammer was kicked from the party because they are blacklisted by the host."), game.sent);

        run(game, "key 39", "click Settings", "click Use Public Blacklist", "esc");
        // Turning the setting off empties the cache at once, and the list is then fetched again
        // without turning it back on.
        assertFalse(PublicBlacklistCache.contains("griefer1"), "turning it off clears the cache");
        waitFor(game, () -> PublicBlacklistCache.contains("griefer1"));

        Files.writeString(list, "[\"Griefer1\", \"HOST\"]");
        // Reconnecting fetches the updated list, which now holds the host's name in upper case.
        run(game, "connect example.org", "tick", "connect mcpvp.club");
        waitFor(game, () -> PublicBlacklistCache.contains("host"));
        // With the host publicly listed, the menu is refused and joins by listed players are
        // ignored.
        run(game, "key 39");
        assertNull(game.mc.screen);
        assertEquals("[Party Manager] Not connected to MCPVP.club", lastSeen(game));
        game.sent.clear();
        run(game, "chat Griefer1 joined the party");
        assertTrue(game.sent.isEmpty(), "the mod is off for a publicly blacklisted player");
    }
}
