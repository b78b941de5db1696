// Stand-in for Minecraft's tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

public class PlayerInfo {
    private final GameProfile profile;
    private final Component tabListDisplayName;

    /**
     * Takes the tab-list name at construction; Minecraft's PlayerInfo gets it from
     * setTabListDisplayName instead.
     */
    public PlayerInfo(GameProfile profile, Component tabListDisplayName) {
        this.profile = profile;
        this.tabListDisplayName = tabListDisplayName;
    }

    public GameProfile getProfile() { return profile; }

    public Component getTabListDisplayName() { return tabListDisplayName; }
}
