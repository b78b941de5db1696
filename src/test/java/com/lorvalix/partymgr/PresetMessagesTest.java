/*
 * Creates, sends, edits and deletes preset messages, checking the exact chat lines and the saved
 * file.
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

class PresetMessagesTest {

    @TempDir Path dir;

    @Test
    void presetsAreKeptAndSentToTheChosenChannelOrAsCommand() throws Exception {
        Game game = GameHarness.start("fabric", "Host", dir);
        run(game, "connect mcpvp.club", "key 39", "click Preset Messages", "click +", "type Name = Hi", "click Save");
        assertTrue(screen(game).contains("Message cannot be empty."));
        run(game, "type Message = hello all", "click Save",
                "click +", "type Name = Warp", "type Message = /p warp", "click Save");

        // The first preset goes out as typed in public chat and with a /pc prefix in party chat;
        // the second starts with a slash and is sent as that command even when party chat is
        // picked.
        run(game, "clickat 200 95", "click Public Chat", "key 39", "click Preset Messages",
                "clickat 200 95", "click Party Chat", "key 39", "click Preset Messages",
                "clickat 200 117", "click Party Chat");
        assertEquals(java.util.List.of("hello all", "/pc hello all", "/p warp"), game.sent);

        // Editing the first preset's message and deleting the second leaves only "bye all" in the
        // saved file.
        run(game, "key 39", "click Preset Messages", "clickat 420 95", "type Message = bye all", "click Save",
                "clickat 440 117", "click I'm sure");
        String saved = Files.readString(dir.resolve("config/partymgr_presets.json"));
        assertTrue(saved.contains("\"bye all\"") && !saved.contains("Warp"), saved);
    }
}
