/*
 * Gives static access to the poll presets, kept in a JsonListStore named
 * partymgr_poll_presets.json. Each index is a position in the list returned by getPresets.
 */
package com.lorvalix.partymgr.preset;

import java.nio.file.Path;
import java.util.List;

public class PollPresetManager {

    private static final JsonListStore<PollPreset> PRESETS =
            new JsonListStore<>("partymgr_poll_presets.json", PollPreset.class);

    public static void init(Path configDir) { PRESETS.init(configDir); }

    public static List<PollPreset> getPresets() { return PRESETS.get(); }

    public static void add(PollPreset preset) { PRESETS.add(preset); }

    public static void update(int index, PollPreset preset) { PRESETS.set(index, preset); }

    public static void remove(int index) { PRESETS.remove(index); }
}
