/*
 * Gives static access to the message presets, kept in a JsonListStore named partymgr_presets.json.
 * Each index is a position in the list returned by getPresets.
 */
package com.lorvalix.partymgr.preset;

import java.nio.file.Path;
import java.util.List;

public class PresetManager {

    private static final JsonListStore<Preset> PRESETS =
            new JsonListStore<>("partymgr_presets.json", Preset.class);

    public static void init(Path configDir) { PRESETS.init(configDir); }

    public static List<Preset> getPresets() { return PRESETS.get(); }

    public static void add(Preset preset) { PRESETS.add(preset); }

    /**
     * Unlike the other preset managers, update builds a fresh Preset from the name and message
     * instead of taking a preset object.
     */
    public static void update(int index, String name, String message) { PRESETS.set(index, new Preset(name, message)); }

    public static void remove(int index) { PRESETS.remove(index); }
}
