/*
 * Exercises polls started from the form and from presets, all on one NeoForge game shared by every
 * test, with four players in the tab list. Because the game is static, each test ends with no poll
 * running and no screen open, either by waiting the poll out or by pressing esc, so the next test
 * can start a poll from the menu.
 */
package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.lorvalix.partymgr.GameHarness.lastSent;
import static com.lorvalix.partymgr.GameHarness.run;
import static com.lorvalix.partymgr.GameHarness.screen;
import static org.junit.jupiter.api.Assertions.*;

class PollTest {

    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void load() throws Exception {
        game = GameHarness.start("neoforge", "Host", dir);
        run(game, "connect mcpvp.club", "players Host Alice Bob Carol");
    }

    @Test
    void pollFromScreenAnnouncesTheWinnerAtTheRequiredVotes() throws Exception {
        run(game, "key 39", "click Polls...", "click Start Poll", "type Question = Pizza?", "type Answer 1 = Yes",
                "type Answer 2 = No", "type Votes = 2", "click Start Poll", "click Party Chat");
        // In party chat the announcement gets a /pc prefix and lists numbered answers and the
        // required votes.
        assertEquals("/pc [Poll] Pizza? | 1 - Yes | 2 - No | Required Votes: 2", lastSent(game));

        // Alice's second vote and Bob's vote for a missing answer 3 do not count, as the final
        // tally shows, and Alice gets the confirmation.
        run(game, "chat [Party] Alice: 1", "chat [Party] Alice: 2", "chat [Party] Bob: 3", "tick");
        assertEquals("/msg Alice Your vote 'Yes' has been added", lastSent(game));
        // Carol brings Yes to the required 2, which ends the poll at once and names the winner.
        run(game, "chat [Party] Carol: 1", "tick");
        assertEquals("/pc [Poll Results] Pizza?: Yes: 2, No: 0 | Winner: Yes", lastSent(game));
    }

    @Test
    void pollResultsNameADrawOrNoVotesAtTheEnd() throws Exception {
        // With 0 required votes the poll ends only at its 5 s duration, and plain "Name: n" lines
        // count too.
        startPoll("A", "B", "C", "0", "5");
        // After 99 ticks the poll is still open; the 100th tick posts the results, a three-way
        // draw, without /pc because it is in public chat.
        run(game, "chat Alice: 1", "chat Bob: 2", "chat Carol: 3", "tick 99");
        assertEquals("/msg Carol Your vote 'C' has been added", lastSent(game));
        run(game, "tick");
        assertEquals("[Poll Results] Q: A: 1, B: 1, C: 1 | Draw (A, B and C)", lastSent(game));

        // An empty third answer leaves two answers, and a poll that gets no votes says so.
        startPoll("A", "B", "", "0", "5");
        run(game, "tick 100");
        assertEquals("[Poll Results] Q: A: 0, B: 0 | No votes cast.", lastSent(game));
    }

    @Test
    void pollFormChecksEachField() throws Exception {
        // Errors come one at a time in field order: question, answers 1 and 2, votes, then
        // duration.
        run(game, "key 39", "click Polls...", "click Start Poll", "click Start Poll");
        assertTrue(screen(game).contains("Question cannot be empty."));
        run(game, "type Question = Q", "type Answer 1 = A", "click Start Poll");
        assertTrue(screen(game).contains("Answers 1 and 2 are required."));
        run(game, "type Answer 2 = B", "type Votes = -1", "click Start Poll");
        // Votes may be 0 here, unlike the vote kick's floor of 1.
        assertTrue(screen(game).contains("Required votes must be 0 or more."));
        run(game, "type Votes = 0", "type Duration = 4", "click Start Poll");
        assertTrue(screen(game).contains("Duration must be at least 5 seconds."));
        run(game, "esc");
    }

    @Test
    void pollPresetsAreCreatedEditedStartedAndDeleted() throws Exception {
        // A preset needs a name before anything else is checked.
        run(game, "key 39", "click Polls...", "click Poll Presets", "click +", "click Save");
        assertTrue(screen(game).contains("Preset name cannot be empty."));
        run(game, "type Name = Lunch", "type Question = Eat?", "type Answer 1 = Yes", "type Answer 2 = No",
                "type Duration = 5", "click Save");
        assertTrue(screen(game).contains("text \"Lunch\""));

        // Editing adds a third answer, which reaches the saved file.
        run(game, "clickat 420 95", "type Name = Dinner", "type Answer 3 = Later", "click Save");
        assertTrue(Files.readString(dir.resolve("config/partymgr_poll_presets.json")).contains("\"Later\""));

        // This preset's announcement has no Required Votes part, since no vote count was typed.
        run(game, "clickat 200 95", "click Public Chat");
        assertEquals("[Poll] Eat? | 1 - Yes | 2 - No | 3 - Later", lastSent(game));
        run(game, "key 39", "click Polls...");
        // While that poll runs, the form's Start Poll button is inactive, and picking a preset
        // leaves the presets screen open.
        assertTrue(screen(game).contains("button \"Start Poll\" at 230,149 180x20 inactive"));
        run(game, "click Poll Presets", "clickat 200 95");
        assertEquals("Poll Presets", game.mc.screen.getTitle().getString(), "no second poll while one runs");
        // Lets the 5 s preset poll end so later tests can start their own.
        run(game, "tick 100");

        run(game, "clickat 440 95", "click Nevermind", "clickat 440 95", "click I'm sure");
        assertTrue(screen(game).contains("No poll presets yet"));
        assertEquals("[]", Files.readString(dir.resolve("config/partymgr_poll_presets.json")).trim());
        run(game, "esc");
    }

    /**
     * Fills in the whole form and starts the poll in public chat; an empty answer string leaves
     * that field empty.
     */
    static void startPoll(String a1, String a2, String a3, String votes, String duration) throws Exception {
        run(game, "key 39", "click Polls...", "click Start Poll", "type Question = Q", "type Answer 1 = " + a1,
                "type Answer 2 = " + a2, "type Answer 3 = " + a3, "type Votes = " + votes,
                "type Duration = " + duration, "click Start Poll", "click Public Chat");
    }
}
