/*
 * Holds the mod's client-side state and drives it once per game tick. init loads each manager from
 * the config directory, and onTick then does five things in order: it counts down the leave
 * cooldown, opens the GUI on the keybind, sends "p prune" when a lectern is newly placed in the
 * main hand, refreshes the public blacklist on arrival at MCPVP, and advances sessions.
 * isModActive gates these features. It requires an MCPVP connection and a local player who is not
 * on the cached public blacklist.
 */
package com.lorvalix.partymgr;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.gui.PartyManagerScreen;
import com.lorvalix.partymgr.preset.EasyHostPresetManager;
import com.lorvalix.partymgr.preset.PollPresetManager;
import com.lorvalix.partymgr.preset.PresetManager;
import com.lorvalix.partymgr.session.SessionManager;
import com.lorvalix.partymgr.settings.SettingsManager;
import com.lorvalix.partymgr.stats.StatsManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Initialises all global managers and runs the per-tick client logic. */
public final class PartyManagerCommon {

    /**
     * May be null; onTick then skips keybind handling entirely.
     */
    public static KeyMapping OPEN_GUI;

    private PartyManagerCommon() {}

    // ── Tick-based tracking ───────────────────────────────────────────────────
    private static Item lastMainHandItem  = Items.AIR;
    /**
     * Set to 200 by onLeaveCommand and decremented once per onTick, so the lectern prune is held
     * off for about ten seconds at the standard 20 ticks per second.
     */
    private static int  leaveCooldownTicks = 0;
    /**
     * Result of isOnMCPVP from the previous tick, used to spot the tick the client arrives on the
     * server.
     */
    private static boolean wasOnMCPVP      = false;

    // ── Init ──────────────────────────────────────────────────────────────────

    public static void init(Path configDir) {
        PresetManager.init(configDir);
        PollPresetManager.init(configDir);
        EasyHostPresetManager.init(configDir);
        BlacklistManager.init(configDir);
        SettingsManager.init(configDir);
        StatsManager.init(configDir);
        ChatListener.register();
    }

    /**
     * Moves a config file that could not be read to FILE.broken, so that the next save does not
     * overwrite what it holds. Returns the path to save to, or null when the file could not be moved.
     */
    public static Path setAsideUnreadable(Path file, Exception e) {
        // For example, settings.json becomes settings.json.broken. Files.move is called without
        // REPLACE_EXISTING, so it fails if a .broken file already exists.
        Path aside = file.resolveSibling(file.getFileName() + ".broken");
        try {
            Files.move(file, aside);
            System.err.println("[PartyMgr] Could not read " + file + " (" + e.getMessage() + "), kept it as " + aside);
            // The original path is free again after the move, so the caller can save there.
            return file;
        } catch (Exception moveFailed) {
            System.err.println("[PartyMgr] Could not read " + file + " (" + e.getMessage() + "), changes will not be saved");
            return null;
        }
    }

    // ── Keybind tick ──────────────────────────────────────────────────────────

    public static void onTick(Minecraft client) {
        // Decremented before the prune check, and it stops at zero.
        if (leaveCooldownTicks > 0) leaveCooldownTicks--;

        if (OPEN_GUI != null) {
            // Drains every queued press; while a screen is open, presses are consumed and dropped
            // rather than kept for later.
            while (OPEN_GUI.consumeClick()) {
                if (client.screen == null) {
                    if (isModActive(client)) {
                        client.setScreen(new PartyManagerScreen());
                    } else if (client.player != null) {
                        client.player.sendSystemMessage(
                                Component.literal("[Party Manager] Not connected to MCPVP.club"));
                    }
                }
            }
        }

        if (client.player != null) {
            Item current = client.player.getMainHandItem().getItem();
            // Fires only on the tick the held item changes to a lectern, not on every tick it
            // stays held.
            if (SettingsManager.isPruneOnLectern()
                    && leaveCooldownTicks == 0
                    && isModActive(client)
                    && current == Items.LECTERN
                    && lastMainHandItem != Items.LECTERN
                    && client.getConnection() != null) {
                client.getConnection().sendCommand("p prune");
            }
            // Updated whether or not the prune fired, so keeping the lectern in hand never
            // triggers it again.
            lastMainHandItem = current;
        } else {
            // With no player, the remembered item is reset, so a lectern already in hand on
            // joining counts as newly selected.
            lastMainHandItem = Items.AIR;
        }

        boolean nowOnMCPVP = ServerUtils.isOnMCPVP(client);
        if (nowOnMCPVP && !wasOnMCPVP) {
            // Zeroing the timer lets tickCheck, two lines below, start a fetch in this same tick.
            PublicBlacklistCache.forceRefresh();
        }
        wasOnMCPVP = nowOnMCPVP;
        PublicBlacklistCache.tickCheck();

        SessionManager.tick(client);
    }

    // ── Leave tracking ────────────────────────────────────────────────────────

    public static void onLeaveCommand() {
        // 200 ticks; see leaveCooldownTicks.
        leaveCooldownTicks = 200;
    }

    /**
     * The mod is active only while connected to MCPVP and only when the local
     * player is not on the public blacklist.
     */
    static boolean isModActive(Minecraft mc) {
        if (!ServerUtils.isOnMCPVP(mc)) return false;
        String self = mc.getUser() != null ? mc.getUser().getName() : null;
        // With no user name the player is treated as not blacklisted; the cache compares names in
        // lower case.
        return self == null || !PublicBlacklistCache.contains(self);
    }
}
