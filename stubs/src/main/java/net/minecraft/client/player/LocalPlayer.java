// Stand-in for Minecraft's local player: its name, the item in its main hand, and the chat lines it sees.
package net.minecraft.client.player;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LocalPlayer {
    private final String name;
    private final Consumer<String> chat;
    private ItemStack mainHand = new ItemStack(Items.AIR);

    public LocalPlayer(String name, Consumer<String> chat) {
        this.name = name;
        this.chat = chat;
    }

    public void sendSystemMessage(Component message) { chat.accept(message.getString()); }

    public Component getName() { return Component.literal(name); }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setMainHandItem(ItemStack stack) { mainHand = stack; }
}
