/*
 * Drives the player blacklist menu on the NeoForge loader through adding, editing, viewing and
 * deleting one entry, checking what goes to chat and what is written to the blacklist file.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class BlacklistTest {

    @TempDir Path dir;

    @Test
    void blacklistEntriesAreAddedEditedViewedAndDeleted() throws Exception {
        Game game = GameHarness.start("neoforge", "Host", dir);
        // "G!" breaks the name rule, so Save is refused with the same message VoteKickScreen uses.
        run(game, "connect mcpvp.club", "key 39", "click Player Blacklist", "click +", "type Player = G!", "click Save");
        assertTrue(screen(game).contains("Invalid name (3–16 chars, a–z 0–9 _)."));
        run(game, "type Player = Griefer", "type Reason = spam", "click Save");
        // Saving a new entry sends the kick at once, and the reason is not part of the command.
        assertEquals(List.of("/p kick Griefer"), game.sent, "kicked at once");

        // The click at 420,95 edits the first entry; the one at 402,95 opens its details, which
        // show the new reason and today's date as dd/MM/yyyy.
        run(game, "clickat 420 95", "type Reason = griefing", "click Save", "clickat 402 95");
        String details = screen(game);
        assertTrue(details.contains("text \"griefing\""));
        assertTrue(details.contains(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        assertTrue(Files.readString(dir.resolve("config/partymgr_blacklist.json")).contains("\"griefing\""));

        run(game, "click Close", "clickat 440 95", "click Nevermind");
        assertTrue(screen(game).contains("text \"Griefer\""));
        run(game, "clickat 440 95", "click I'm sure");
        assertTrue(screen(game).contains("No players blacklisted"));
        assertEquals("[]", Files.readString(dir.resolve("config/partymgr_blacklist.json")).trim());
    }
}
