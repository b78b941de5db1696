// Stand-in for Minecraft's key binding: counts presses of its key until the mod consumes them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {

    private static final List<KeyMapping> BOUND = new ArrayList<>();

    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    /** Makes the game deliver presses of this mapping's key (what the loaders' registration does). */
    public static void bind(KeyMapping mapping) { BOUND.add(mapping); }

    /** A press of {@code key} on the keyboard. */
    public static void click(int key) {
        for (KeyMapping m : BOUND) if (m.key == key) m.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
