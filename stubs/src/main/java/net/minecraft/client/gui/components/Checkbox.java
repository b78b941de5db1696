// Stand-in for Minecraft's checkbox: a click toggles it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;

    private Checkbox(int x, int y, int width, Component message, boolean selected) {
        super(x, y, width, 17, message);
        this.selected = selected;
    }

    public static Builder builder(Component message, Font font) { return new Builder(message, font); }

    public boolean selected() { return selected; }

    /**
     * Only flips the flag; Minecraft's checkbox also calls the OnValueChange listener given to its
     * builder, which this stub cannot take.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) { selected = !selected; }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x, y;
        private boolean selected;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder selected(boolean selected) { this.selected = selected; return this; }
        public Checkbox build() { return new Checkbox(x, y, 21 + font.width(message.getString()), message, selected); }
    }
}
