/*
 * Checks that settings toggled in the menu are written to config/partymgr_settings.json and that
 * the chosen theme recolours the menu, its buttons and the Stats screen. One ">" moves the theme
 * one step, which changes the title colour and must leave none of the starting theme's colours.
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

class SettingsTest {

    @TempDir Path dir;

    @Test
    void settingsAreKeptAndTheThemeColoursEveryScreenAndButton() throws Exception {
        Game game = GameHarness.start("fabric", "Host", dir);
        run(game, "connect mcpvp.club", "key 39");
        assertTrue(screen(game).contains("text \"Nova's Party Manager\" at 260,41 #FFFF9999"));

        run(game, "click Settings", "click Prune when Lectern held", "click Use Public Blacklist", "click >", "click Close");
        String menu = screen(game);
        assertTrue(menu.contains("text \"Nova's Party Manager\" at 260,41 #FF88FFBB"));
        // Exactly 9 button lines must end in one of the two fills followed by white text.
        assertEquals(9, menu.lines().filter(l -> l.startsWith("button") && l.matches(".* fill #FF00(3820|6633) text #FFFFFFFF")).count());
        assertFalse(menu.contains("#FF380010") || menu.contains("#FFFF9999"), "no red left");

        run(game, "click Stats");
        assertTrue(screen(game).contains("button \"Close\" at 280,228 80x20 active fill #FF003820"));
        // From one step past the starting theme, two "<" land one step before it, which the screen
        // names Pink.
        run(game, "click Close", "click Settings", "click <", "click <");
        assertTrue(screen(game).contains("text \"Pink\""));
        // Unticks the public blacklist again, so it is saved as false; the file is read right
        // after "esc".
        run(game, "click Use Public Blacklist", "esc");

        // Whitespace is stripped so only keys, values and their order are compared.
        String saved = Files.readString(dir.resolve("config/partymgr_settings.json")).replaceAll("\\s", "");
        assertEquals("{\"pruneOnLectern\":true,\"usePublicBlacklist\":false,\"theme\":\"PINK\"}", saved);
    }
}
