/*
 * Wires shared party-manager code into the NeoForge client. Mod-bus listeners register the
 * open-GUI key mapping and run setup. Setup initializes common state from the config directory,
 * then hooks game-bus tick and chat events that forward to the common handlers.
 */
package com.lorvalix.partymgr.neoforge;

import com.lorvalix.partymgr.ChatListener;
import com.lorvalix.partymgr.PartyManagerCommon;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@Mod("partymgr")
public class PartyManagerNeoForge {

    /**
     * The constructor receives the mod event bus, which carries lifecycle events such as key
     * registration and client setup; tick and chat events arrive on a separate game bus.
     */
    public PartyManagerNeoForge(IEventBus modEventBus) {
        modEventBus.addListener(this::registerKeyMappings);
        modEventBus.addListener(this::onClientSetup);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The mapping goes into a shared static field so common code can reach it; its default key
        // is apostrophe.
        PartyManagerCommon.OPEN_GUI = new KeyMapping(
                "key.partymgr.open_gui",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_APOSTROPHE,
                // Registers the mod's own category in the controls menu
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("partymgr", "keybinds"))
        );
        event.register(PartyManagerCommon.OPEN_GUI);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        PartyManagerCommon.init(FMLPaths.CONFIGDIR.get());
        // These listeners are added only after init, so tick and chat handling never runs before
        // common state exists.
        NeoForge.EVENT_BUS.addListener(PartyManagerNeoForge::onClientTick);
        NeoForge.EVENT_BUS.addListener(PartyManagerNeoForge::onChatReceived);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        PartyManagerCommon.onTick(Minecraft.getInstance());
    }

    @SubscribeEvent
    public static void onChatReceived(ClientChatReceivedEvent event) {
        // getString flattens the chat component to plain text, dropping styling, before it is
        // passed on.
        ChatListener.onMessage(event.getMessage().getString());
    }
}
