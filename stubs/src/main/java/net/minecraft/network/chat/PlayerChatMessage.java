// Stand-in for Minecraft's signed player chat message, named by Fabric's chat event.
package net.minecraft.network.chat;

public record PlayerChatMessage(String content) {}
