/*
 * Checks vote kicks started from the menu: the form's field checks, the message sent to party or
 * public chat, counting one vote a player, a kick with blacklist and stats update once required
 * yes votes are reached, and a failure notice when time runs out. One game, with Host, Alice, Bob
 * and Carol online, is shared by every test, so each must leave no vote running: the first and
 * third end with their vote decided and the second never starts one.
 */
package com.lorvalix.partymgr;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.stats.StatsManager;
import com.lorvalix.standin.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.lastSeen;
import static com.lorvalix.partymgr.GameHarness.lastSent;
import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class VoteKickTest {

    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void load() throws Exception {
        game = GameHarness.start("fabric", "Host", dir);
        run(game, "connect mcpvp.club", "players Host Alice Bob Carol");
    }

    @Test
    void voteKickFromMenuKicksAtRequiredYesVotes() throws Exception {
        run(game, "key 39", "click Vote Kick", "type Player = Bob", "type Reason = spam", "type Votes = 2",
                "type Duration = 30", "click Blacklist on kick", "click Start Vote", "click Party Chat");
        assertNull(game.mc.screen);
        // Party Chat sends through /pc and ends with the typed reason.
        assertEquals("/pc Kick Bob? | 1 - Yes | 2 - No | Required Yesses: 2 | Reason: spam", lastSent(game));

        run(game, "key 39");
        String menu = screen(game);
        assertTrue(menu.contains("● Vote Kick in progress"));
        // While a vote runs, the Vote Kick button is inactive, so a second vote cannot start.
        assertTrue(menu.contains("button \"Vote Kick\" at 240,73 160x20 inactive"));

        // Alice votes Yes twice; only one counts, so with 1 of 2 yes votes Bob is not kicked.
        run(game, "esc", "chat [Party] Alice: 1", "chat [Party] Alice: 1", "tick");
        assertEquals("/msg Alice Your vote 'Yes' has been added", lastSent(game));
        assertFalse(game.sent.contains("/p kick Bob"), "one vote a player");

        // Carol's Yes makes 2, the required count, so Bob is kicked, announced with the reason,
        // and blacklisted since that box was ticked.
        run(game, "chat [Party] Carol: 1", "tick");
        assertTrue(game.sent.contains("/p kick Bob"));
        assertEquals("/pc Bob was kicked because the vote reached the requirement (Reason: spam)", lastSent(game));
        assertTrue(BlacklistManager.contains("Bob"));
        // 1 because the fresh temp folder starts with no saved kicks.
        assertEquals(1, StatsManager.getPlayersKicked());
    }

    @Test
    void formChecksEachField() throws Exception {
        run(game, "key 39", "click Vote Kick", "click Start Vote");
        // An empty Player field fails the name check first.
        assertTrue(screen(game).contains("Invalid name (3–16 chars, a–z 0–9 _)."));
        // "Bo" has 2 characters, under the minimum of 3.
        run(game, "type Player = Bo", "click Start Vote");
        assertTrue(screen(game).contains("Invalid name"));
        run(game, "type Player = Bob", "type Votes = 0", "click Start Vote");
        assertTrue(screen(game).contains("Required votes must be 1 or more."));
        // A value that is not a number gives the same message as 0.
        run(game, "type Votes = x", "click Start Vote");
        assertTrue(screen(game).contains("Required votes must be 1 or more."));
        // 4 is under the 5-second minimum, and the form stays open.
        run(game, "type Votes = 1", "type Duration = 4", "click Start Vote");
        assertTrue(screen(game).contains("Duration must be at least 5 seconds."));
        assertEquals("Vote Kick", game.mc.screen.getTitle().getString());

        // Cancel goes back to the Party Manager menu rather than closing.
        run(game, "click Cancel");
        assertEquals("Party Manager", game.mc.screen.getTitle().getString());
        run(game, "esc");
    }

    @Test
    void noCancelsAYesAndTheVoteFailsAtTheEnd() throws Exception {
        run(game, "key 39", "click Vote Kick", "type Player = Carol", "type Votes = 2", "type Duration = 5",
                "click Start Vote", "click Public Chat");
        // Public chat has no /pc prefix, and with no reason typed the message has no Reason part.
        assertEquals("Kick Carol? | 1 - Yes | 2 - No | Required Yesses: 2", lastSent(game));

        // Alice's Yes makes 1, Bob's No cancels it to 0, and Host's Yes brings it back to 1, shown
        // as (1/2 yes).
        run(game, "chat Alice: 1", "chat Bob: 2", "chat Host: 1");
        assertEquals("[VoteKick] Host voted YES (1/2 yes)", lastSeen(game));
        // Bob has already voted, so his Yes does not reach 2; after 99 ticks the vote is still
        // open.
        run(game, "chat Bob: 1", "tick 99");
        assertFalse(game.sent.contains("/p kick Carol"));
        // The 100th tick ends it, matching 5 seconds at Minecraft's 20 ticks a second.
        run(game, "tick");
        assertEquals("Vote Kick for Carol did not reach the requirement.", lastSent(game));
        // No kick happened and the blacklist box was not ticked.
        assertFalse(BlacklistManager.contains("Carol"));
    }
}
