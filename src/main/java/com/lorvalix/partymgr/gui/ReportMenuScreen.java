/*
 * A centered 220×134 menu with three buttons: open the player report form, open the bug report
 * form, or return to the screen that opened it. Both forms get this menu as their parent, so their
 * Cancel buttons come back here. Rendering recomputes the same centered origin as init, draws the
 * frame, title bar and divider, and then lets super draw the buttons on top.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReportMenuScreen extends Screen {

    /**
     * Panel size shared by init and extractRenderState. Both center on it, so they must stay
     * equal.
     */
    private static final int W = 220;
    private static final int H = 134;

    private final Screen parent;

    public ReportMenuScreen(Screen parent) {
        super(Component.literal("Report"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int x = (this.width - W) / 2;
        int y = (this.height - H) / 2;

        addRenderableWidget(new PurpleButton(x + 20, y + 36, 180, 20, Component.literal("Report Player"), btn -> {
            minecraft.setScreen(new ReportPlayerScreen(this));
        }));

        addRenderableWidget(new PurpleButton(x + 20, y + 64, 180, 20, Component.literal("Report Bug"), btn -> {
            minecraft.setScreen(new ReportBugScreen(this));
        }));

        addRenderableWidget(new PurpleButton(x + 70, y + H - 32, 80, 20, Component.literal("Cancel"), btn -> {
            minecraft.setScreen(parent);
        }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int x = (this.width - W) / 2;
        int y = (this.height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(this.font, "Report", x + W / 2, y + 8, PartyManagerScreen.colorTitle());
        // One-pixel divider between the option buttons and the Cancel row at H - 32.
        guiGraphics.fill(x + 10, y + H - 42, x + W - 10, y + H - 41, PartyManagerScreen.colorBorder());

        // Drawn last so the buttons sit above the panel fills.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
