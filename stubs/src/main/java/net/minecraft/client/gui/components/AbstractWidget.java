// Stand-in for Minecraft's widget base: position, size, label, active state and the left click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    /**
     * These fields are fixed for the widget's lifetime. Minecraft's widget can move, be resized
     * and be relabelled through setters such as setX and setMessage.
     */
    private final int x, y, width, height;
    private final Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public boolean isHovered() { return isHovered; }
    /**
     * The tooltip is stored but never shown, whereas Minecraft displays it on hover.
     */
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    /**
     * This checks only visible. Minecraft also requires active, so here an inactive widget can
     * still report that it is hovered.
     */
    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        isHovered = isMouseOver(mouseX, mouseY);
        extractWidgetRenderState(graphics, mouseX, mouseY, delta);
    }

    /** Draws the widget; the stand-ins draw nothing of their own. */
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {}

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubled);
        return true;
    }

    public void onClick(MouseButtonEvent event, boolean doubled) {}
}
