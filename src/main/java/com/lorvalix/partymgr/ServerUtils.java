/*
 * Decides whether the client is connected to one of a fixed set of MCPVP host names, comparing the
 * address case-insensitively with any port removed.
 */
package com.lorvalix.partymgr;

import java.util.Set;

import net.minecraft.client.Minecraft;

/** Shared helper for detecting MCPVP.club. */
public final class ServerUtils {

    /**
     * Exact host names only; an unlisted subdomain or a raw IP address does not match.
     */
    private static final Set<String> ALLOWED = Set.of(
            "mcpvp.club",
            "au.mcpvp.club",
            "nae.mcpvp.club",
            "na.mcpvp.club",
            "eu.mcpvp.club",
            "as.mcpvp.club",

            "nae-override.mcpvp.club",
            "eu-override.mcpvp.club",
            "as-override.mcpvp.club",
            "au-override.mcpvp.club",

            "nae-2.mcpvp.club",
            "nae-3.mcpvp.club",
            "eu-2.mcpvp.club",
            "eu-3.mcpvp.club",
            "as-2.mcpvp.club",
            "au-2.mcpvp.club"
    );

    private ServerUtils() {}

    /** Returns true only when connected to an exact mcpvp.club subdomain. */
    public static boolean isOnMCPVP(Minecraft mc) {
        if (mc.getCurrentServer() == null) return false;
        String addr = mc.getCurrentServer().ip.toLowerCase().trim();
        // Strip any port
        addr = addr.replaceFirst(":\\d+$", "");
        return ALLOWED.contains(addr);
    }
}
