/*
 * Client entry point on Fabric. It registers the open-GUI key, bound to apostrophe by default, in
 * its own category. It then starts the shared code with the Fabric config directory and wires the
 * tick, incoming-message and outgoing-command events to the common handlers.
 */
package com.lorvalix.partymgr.fabric;

import com.lorvalix.partymgr.ChatListener;
import com.lorvalix.partymgr.PartyManagerCommon;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class PartyManagerFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PartyManagerCommon.OPEN_GUI = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.partymgr.open_gui", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_APOSTROPHE,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("partymgr", "keybinds"))));

        PartyManagerCommon.init(FabricLoader.getInstance().getConfigDir());

        // Runs the common tick handler at the end of every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(PartyManagerCommon::onTick);

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay (action bar) game messages are skipped; other system lines and player chat
            // reach ChatListener as plain text without formatting.
            if (!overlay) ChatListener.onMessage(message.getString());
        });
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) ->
                ChatListener.onMessage(message.getString()));
        ClientSendMessageEvents.COMMAND.register(command -> {
            // Only these two exact strings count, so different case or extra spaces do not trigger
            // the leave handler.
            if (command.equals("p leave") || command.equals("party leave")) PartyManagerCommon.onLeaveCommand();
        });
    }
}
