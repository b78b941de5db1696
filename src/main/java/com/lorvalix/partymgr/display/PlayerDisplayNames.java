/*
 * Maps lower-cased usernames to replacement chat components so lookups ignore case; getOverride
 * returns null for a null name or a name with no entry.
 */
package com.lorvalix.partymgr.display;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class PlayerDisplayNames {

    private static final Map<String, Component> OVERRIDES = new HashMap<>();

    private PlayerDisplayNames() {}

    private static void register(String username, Component display) {
        OVERRIDES.put(username.toLowerCase(), display);
    }

    @Nullable
    public static Component getOverride(String username) {
        if (username == null) return null;
        return OVERRIDES.get(username.toLowerCase());
    }
}
