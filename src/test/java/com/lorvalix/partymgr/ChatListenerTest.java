/*
 * Checks how chat lines are matched to players. It first tests the rules of extractContent
 * directly, then sends votes and Easy Host codes through a running game in which a vote kick and
 * an Easy Host session are active together.
 */
package com.lorvalix.partymgr;

import com.lorvalix.partymgr.session.EasyHostSession;
import com.lorvalix.partymgr.session.SessionManager;
import com.lorvalix.partymgr.session.VoteKickSession;
import com.lorvalix.standin.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.lastSeen;
import static com.lorvalix.partymgr.GameHarness.lastSent;
import static com.lorvalix.partymgr.GameHarness.run;
import static org.junit.jupiter.api.Assertions.*;

class ChatListenerTest {

    @TempDir Path dir;

    @Test
    void extractContentKeepsWordBoundaries() {
        assertEquals("2", ChatListener.extractContent("[Party] Name: 2", "Name"));
        assertEquals("328", ChatListener.extractContent("[Party] name 328", "Name"));
        assertNull(ChatListener.extractContent("NameBoy: 1", "Name"));
        assertNull(ChatListener.extractContent("MyName: 1", "Name"));
        assertNull(ChatListener.extractContent("[Party] Name:", "Name"));
        assertNull(ChatListener.extractContent("[Party] Bob: 1", "Name"));
    }

    @Test
    void votesComeFromTabListNamesOrTheFallbacks() throws Exception {
        Game game = GameHarness.start("fabric", "Host", dir);
        run(game, "connect mcpvp.club", "players Host Alice19ms");
        // Nine required votes keep the vote open through every line below.
        SessionManager.startVoteKick(new VoteKickSession("Bob", "", 9, 60, false));
        EasyHostSession host = new EasyHostSession("327", "ad", 1);
        SessionManager.startEasyHost(host);

        // The lowercase "alice" counts as YES and is reported with the tab-list spelling, without
        // the "19ms" part.
        run(game, "chat [Party] alice: 1", "chat [Party] Alice: 2");
        assertEquals("[VoteKick] Alice voted YES (1/9 yes)", game.seen.get(game.seen.size() - 2),
                "the tab-list name, without its 19ms, names the voter");

        // Zed is not in the tab list, so the "Name: n" fallback counts the vote even behind the
        // [MVP] prefix.
        run(game, "chat [Party] [MVP] Zed: 2");
        assertEquals("[VoteKick] Zed voted NO (0/9 yes)", lastSeen(game), "Name: 2 fallback");

        // Kim, also missing from the tab list, is invited from a bare "Name code" line.
        run(game, "chat Kim 327", "tick");
        assertEquals("/p invite Kim", lastSent(game), "Name 327 fallback");

        // Away from the supported server, neither a vote line nor a join line sends anything new.
        run(game, "connect example.org", "chat Joe: 1", "chat Joe joined the party");
        assertEquals("/p invite Kim", lastSent(game), "the mod is off outside MCPVP");
    }
}
