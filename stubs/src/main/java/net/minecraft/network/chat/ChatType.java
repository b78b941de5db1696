// Stand-in for Minecraft's chat type, named by Fabric's chat event.
package net.minecraft.network.chat;

public class ChatType {
    public record Bound(Component name) {}
}
