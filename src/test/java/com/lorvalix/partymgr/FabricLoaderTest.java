/*
 * Runs a single Fabric game for every test in the class, with a blacklist file written before
 * start so loading can be checked. The game and its temp folder are static and shared, so each
 * test first connects to the server it needs instead of relying on what another test left behind.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.lastSeen;
import static com.lorvalix.partymgr.GameHarness.lastSent;
import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class FabricLoaderTest {

    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void load() throws Exception {
        // The file must exist before start, since the managers read it while loading.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/partymgr_blacklist.json"), "[{\"name\":\"Griefer\",\"reason\":\"spam\"}]");
        game = GameHarness.start("fabric", "Host", dir);
    }

    @Test
    void entrypointRegistersKeyLoadsManagersAndReceivesChat() throws Exception {
        run(game, "connect mcpvp.club", "key 39");
        assertTrue(screen(game).contains("Nova's Party Manager"));

        // Both lines are taken as a join by the blacklisted player, so the kick is sent twice.
        run(game, "esc", "chat Griefer joined the party", "chat <Griefer> hi, Griefer joined the party");
        assertEquals(2, game.sent.stream().filter("/p kick Griefer"::equals).count());
    }

    @Test
    void menuOpensOnlyOnMcpvpAddresses() throws Exception {
        // On another server the menu key opens nothing and prints a notice instead.
        run(game, "connect example.org", "key 39");
        assertNull(game.mc.screen);
        assertEquals("[Party Manager] Not connected to MCPVP.club", lastSeen(game));

        // A host that only ends with the server's name is refused as well.
        run(game, "connect fake-mcpvp.club", "key 39");
        assertNull(game.mc.screen);

        // Upper case and an explicit port are still accepted.
        run(game, "connect EU.mcpvp.club:25565", "key 39");
        assertNotNull(game.mc.screen);
        run(game, "key 39");
        assertEquals("[Party Manager] Not connected to MCPVP.club", lastSeen(game),
                "a second press while the menu is open does nothing");
    }

    @Test
    void lecternPrunesExceptAfterLeavingAndOffMcpvp() throws Exception {
        // Holding the lectern does nothing until the setting is turned on.
        run(game, "connect mcpvp.club", "hold lectern", "tick", "hold air", "tick");
        assertFalse(game.sent.contains("/p prune"), "off by default");

        // Once it is on, the prune goes out when the lectern is first held, and not again while it
        // stays held for 5 more ticks.
        run(game, "key 39", "click Settings", "click Prune when Lectern held", "esc", "hold lectern", "tick");
        assertEquals("/p prune", lastSent(game));
        run(game, "tick 5");
        assertEquals(1, game.sent.stream().filter("/p prune"::equals).count(), "only when switching to it");

        // After /p leave, switching to the lectern 199 ticks later sends no prune; a fresh switch
        // at tick 201, past 10 s, does.
        run(game, "hold air", "tick", "say /p leave", "hold lectern", "tick 199");
        assertEquals("/p leave", lastSent(game));
        run(game, "hold air", "tick", "hold lectern", "tick");
        assertEquals("/p prune", lastSent(game), "10 s after leaving");

        // Away from the server the switch sends nothing, so the total stays at 2.
        run(game, "connect example.org", "hold air", "tick", "hold lectern", "tick");
        assertEquals(2, game.sent.stream().filter("/p prune"::equals).count());
    }
}
