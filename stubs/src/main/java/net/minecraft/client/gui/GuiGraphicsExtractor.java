// Stand-in for Minecraft's GUI draw list. Rendering is not rebuilt: it only records what a screen draws
// (texts and filled rectangles, where and in which colour) so that the screen can be printed as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {

    /** One drawn element; {@code text} is null for a filled rectangle. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text, x, y, x + font.width(text), y + font.lineHeight, color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, false);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}
}
