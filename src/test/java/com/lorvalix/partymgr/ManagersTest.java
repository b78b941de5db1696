/*
 * Checks that the six JSON-saving managers survive unreadable files and that
 * PartyManagerCommon.init reloads saved state from a new config folder. A second test checks which
 * server addresses turn the mod on.
 */
package com.lorvalix.partymgr;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.preset.EasyHostPreset;
import com.lorvalix.partymgr.preset.EasyHostPresetManager;
import com.lorvalix.partymgr.preset.PollPreset;
import com.lorvalix.partymgr.preset.PollPresetManager;
import com.lorvalix.partymgr.preset.Preset;
import com.lorvalix.partymgr.preset.PresetManager;
import com.lorvalix.partymgr.settings.SettingsManager;
import com.lorvalix.partymgr.stats.StatsManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ManagersTest {

    /**
     * The managers' file names, used both to break the files and to copy them.
     */
    static final List<String> FILES = List.of("partymgr_presets.json", "partymgr_poll_presets.json",
            "partymgr_easyhost_presets.json", "partymgr_blacklist.json", "partymgr_settings.json", "partymgr_stats.json");

    @Test
    void brokenFilesLeaveTheDefaultsAndSavedStateLoadsBack(@TempDir Path broken, @TempDir Path copy) throws Exception {
        // Every file holds invalid JSON, so every manager starts from its defaults.
        for (String f : FILES) Files.writeString(broken.resolve(f), "{oops");
        PartyManagerCommon.init(broken);
        assertTrue(PresetManager.getPresets().isEmpty() && PollPresetManager.getPresets().isEmpty()
                && EasyHostPresetManager.getPresets().isEmpty() && BlacklistManager.getEntries().isEmpty());
        // The defaults after a failed load are the red theme and zero kicks.
        assertEquals(Theme.RED, SettingsManager.getTheme());
        assertEquals(0, StatsManager.getPlayersKicked());

        PresetManager.add(new Preset("Hi", "hello"));
        PollPresetManager.add(new PollPreset("P", "Q?", List.of("a", "b"), 2, 30));
        EasyHostPresetManager.add(new EasyHostPreset("E", "123", "ad", 3));
        BlacklistManager.add("Griefer", "spam");
        SettingsManager.setTheme(Theme.BLUE);
        StatsManager.incrementKicks();
        // Each unreadable file is kept beside the original with a .broken suffix, while the saves
        // above wrote fresh content under the original name, which is what gets copied.
        for (String f : FILES) {
            assertEquals("{oops", Files.readString(broken.resolve(f + ".broken")), "the unreadable file is kept");
            Files.copy(broken.resolve(f), copy.resolve(f));
        }

        // These changes reach only the first folder, after the copy, so the reload must show the
        // earlier values: "hello", the poll, send amount 3, "spam", blue and one kick.
        PresetManager.update(0, "Bye", "bye");
        PollPresetManager.remove(0);
        EasyHostPresetManager.update(0, new EasyHostPreset("F", "456", "ad2", 1));
        BlacklistManager.remove(0);
        SettingsManager.setTheme(Theme.PINK);
        StatsManager.incrementKicks();

        // init on the copy replaces all in-memory state with what was saved there.
        PartyManagerCommon.init(copy);
        assertEquals("hello", PresetManager.getPresets().get(0).getMessage());
        PollPreset poll = PollPresetManager.getPresets().get(0);
        assertEquals(List.of("a", "b"), poll.getAnswers());
        assertEquals(30, poll.getDuration());
        assertEquals(3, EasyHostPresetManager.getPresets().get(0).getSendAmount());
        assertEquals("spam", BlacklistManager.getEntries().get(0).getReason());
        assertEquals(Theme.BLUE, SettingsManager.getTheme());
        assertEquals(1, StatsManager.getPlayersKicked());
    }

    /**
     * A subdomain of the server's name is accepted; the name followed by another domain is not.
     */
    @Test
    void modIsActiveOnlyOnExactMcpvpAddresses(@TempDir Path dir) throws Exception {
        var game = GameHarness.start("fabric", "Host", dir);
        game.run("connect nae-2.mcpvp.club");
        assertTrue(PartyManagerCommon.isModActive(game.mc));
        game.run("connect mcpvp.club.evil.com");
        assertFalse(PartyManagerCommon.isModActive(game.mc));
    }
}
