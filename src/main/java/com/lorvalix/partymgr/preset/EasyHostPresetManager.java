/*
 * Gives static access to the EasyHost presets, all kept in one JsonListStore named
 * partymgr_easyhost_presets.json. init hands the store its config folder. The index passed to
 * update or remove is a position in the list that getPresets returns.
 */
package com.lorvalix.partymgr.preset;

import java.nio.file.Path;
import java.util.List;

public class EasyHostPresetManager {

    private static final JsonListStore<EasyHostPreset> PRESETS =
            new JsonListStore<>("partymgr_easyhost_presets.json", EasyHostPreset.class);

    public static void init(Path configDir) { PRESETS.init(configDir); }

    public static List<EasyHostPreset> getPresets() { return PRESETS.get(); }

    public static void add(EasyHostPreset preset) { PRESETS.add(preset); }

    public static void update(int index, EasyHostPreset preset) { PRESETS.set(index, preset); }

    public static void remove(int index) { PRESETS.remove(index); }
}
