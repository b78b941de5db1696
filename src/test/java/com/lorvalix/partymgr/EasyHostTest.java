/*
 * Takes an Easy Host preset through validation, saving, starting, invites, repeated adverts,
 * stopping and deletion, with tick counts at 20 a second.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class EasyHostTest {

    @TempDir Path dir;

    @Test
    void easyHostAdvertisesAndInvitesEachPlayerWhoWritesTheCodeOnce() throws Exception {
        Game game = GameHarness.start("fabric", "Host", dir);
        run(game, "connect mcpvp.club", "players Host Alice", "key 39", "click Easy Hosting", "click +",
                "type Name = Bedwars", "type Code = 12", "type Message = Join! Code 327", "click Save");
        assertTrue(screen(game).contains("Code must be exactly 3 digits (e.g. 123)."));
        // After the 2-digit code is refused, a 3-digit code passes, and then a send amount of 4 is
        // refused because only 1 to 3 are allowed.
        run(game, "type Code = 327", "type Amount = 4", "click Save");
        assertTrue(screen(game).contains("Send amount must be 1, 2, or 3."));
        run(game, "type Amount = 2", "click Save");
        assertTrue(Files.readString(dir.resolve("config/partymgr_easyhost_presets.json")).contains("\"327\""));

        // Starting the preset sends its message as many times as the send amount, here 2.
        run(game, "clickat 200 85");
        assertEquals(List.of("Join! Code 327", "Join! Code 327"), game.sent);

        // Alice writes the code twice but is invited once; Bob is not in the tab list and is still
        // invited.
        run(game, "chat [Party] Alice: 327", "chat Bob 327", "chat Alice: 327", "tick");
        assertEquals("/p invite Alice", game.sent.get(2));
        // Bob's invite is held back for the 60 ticks after Alice's and goes out on the 61st.
        run(game, "tick 60");
        assertEquals(3, game.sent.size(), "3 s between invites");
        run(game, "tick");
        assertEquals("/p invite Bob", game.sent.get(3));
        // Counting from the start, 1 + 60 + 1 + 537 + 1 = 600 ticks, so the advert repeats after
        // 30 s, again twice.
        run(game, "tick 537");
        assertEquals(4, game.sent.size());
        run(game, "tick");
        assertEquals(List.of("Join! Code 327", "Join! Code 327"), game.sent.subList(4, 6), "every 30 s");

        // After stopping, 600 more ticks send nothing.
        run(game, "key 39", "click Easy Hosting", "clickat 200 85", "click Stop Easy Host", "tick 600");
        assertEquals(6, game.sent.size());
        run(game, "clickat 440 85", "click I'm sure");
        assertEquals("[]", Files.readString(dir.resolve("config/partymgr_easyhost_presets.json")).trim());
    }
}
