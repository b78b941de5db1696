/*
 * Checks that kicks, blacklist entries and votes are counted from saved files, that a new poll
 * vote adds to them, and that the new total is saved. Stats and blacklist files are written before
 * a neoforge game starts, then Alice answers a public-chat poll.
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

class StatsTest {

    @TempDir Path dir;

    @Test
    void statsCountKicksBlacklistAndVotesAndAreKept() throws Exception {
        // The config folder and files exist before the game starts, so the mod finds 4 kicks, 10
        // votes and 2 blacklisted names.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/partymgr_stats.json"), "{\"playersKicked\":4,\"totalVotesCast\":10}");
        Files.writeString(dir.resolve("config/partymgr_blacklist.json"), "[{\"name\":\"A1a\"},{\"name\":\"B2b\"}]");
        Game game = GameHarness.start("neoforge", "Host", dir);

        run(game, "connect mcpvp.club", "players Host Alice", "key 39", "click Polls...", "click Start Poll",
                "type Question = Q", "type Answer 1 = A", "type Answer 2 = B", "click Start Poll", "click Public Chat",
                "chat Alice: 2", "key 39", "click Stats");
        String stats = screen(game);
        // 4 comes from the stats file and 2 from the two blacklist entries.
        assertTrue(stats.contains("text \"4\" at 424,134"), stats);
        assertTrue(stats.contains("text \"2\" at 424,154"), stats);
        // 11 is the saved 10 plus Alice's vote; at 6 pixels a character, "4" at 424 and "11" at
        // 418 both end at 430.
        assertTrue(stats.contains("text \"11\" at 418,174"), stats);
        // Only the vote total changes in the saved file.
        assertEquals("{\"playersKicked\":4,\"totalVotesCast\":11}",
                Files.readString(dir.resolve("config/partymgr_stats.json")).replaceAll("\\s", ""));
    }
}
