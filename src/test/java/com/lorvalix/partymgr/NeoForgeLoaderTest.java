/*
 * Starts the game on the NeoForge loader with a saved blacklist entry and checks that the menu key
 * opens the menu, that the managers load the file, and that a join by the blacklisted player is
 * kicked.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class NeoForgeLoaderTest {

    @TempDir Path dir;

    @Test
    void modClassRegistersKeyLoadsManagersAndReceivesChat() throws Exception {
        // Written before start so the managers find it on load.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/partymgr_blacklist.json"), "[{\"name\":\"Griefer\",\"reason\":\"spam\"}]");
        Game game = GameHarness.start("neoforge", "Host", dir);

        run(game, "connect mcpvp.club", "key 39");
        assertTrue(screen(game).contains("Nova's Party Manager"));

        run(game, "esc", "chat Griefer joined the party");
        assertTrue(game.sent.contains("/p kick Griefer"));
    }
}
