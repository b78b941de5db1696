// Stand-in for Minecraft's text field: value, length limit, grey suggestion and change responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private String suggestion;
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Only the limit is stored. Minecraft's setMaxLength also cuts an existing value that is
     * already longer than the new limit.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setSuggestion(String suggestion) { this.suggestion = suggestion; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }
}
