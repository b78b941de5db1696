// Stand-in for Minecraft's item registry: the items the mod and the stand-in game name.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("air");
    public static final Item LECTERN = new Item("lectern");
}
