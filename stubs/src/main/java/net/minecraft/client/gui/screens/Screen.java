// Stand-in for Minecraft's screen: widgets, size, the input it hands to them and closing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}

    public Component getTitle() { return title; }

    public List<AbstractWidget> children() { return widgets; }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() { widgets.clear(); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget w : widgets) w.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Only clicks are handed to the widgets. Minecraft's screen also sets focus and dragging on
     * the widget that takes the click.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.mouseClicked(event, doubled)) return true;
        }
        return false;
    }

    /**
     * This always returns false. Minecraft's screens pass scrolling on to the child under the
     * mouse, so here only screens that override this method react to scrolling.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}

    public boolean isPauseScreen() { return true; }
}
