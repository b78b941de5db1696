/*
 * Read-only panel showing three counters: players kicked and total votes cast from StatsManager,
 * and the blacklist size from BlacklistManager. The counters are read again on every frame, so the
 * numbers are current whenever the panel is drawn. Its only widget is a Close button that returns
 * to the parent screen.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.stats.StatsManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Displays cumulative statistics.
 */
public class StatsScreen extends Screen {

    private static final int W = 260;
    private static final int H = 160;

    private final Screen parent;

    public StatsScreen(Screen parent) {
        super(Component.literal("Stats"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        addRenderableWidget(new PurpleButton(x + (W - 80) / 2, y + H - 32, 80, 20,
                Component.literal("Close"), btn -> minecraft.setScreen(parent)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(font, "Stats", x + W / 2, y + 8, PartyManagerScreen.colorTitle());

        // Labels start at the left inset, and values are right-aligned against valueX, 20 pixels
        // in from the right edge.
        int labelX = x + 20;
        int valueX = x + W - 20;
        int rowY   = y + 34;
        int rowH   = 20;

        // Rows start 34 below the top, just under the 24-pixel title bar, and are 20 pixels apart.
        drawRow(guiGraphics, labelX, valueX, rowY,          "Players kicked:",       StatsManager.getPlayersKicked());
        drawRow(guiGraphics, labelX, valueX, rowY + rowH,   "Blacklisted players:",  BlacklistManager.getEntries().size());
        drawRow(guiGraphics, labelX, valueX, rowY + rowH*2, "Total votes cast:",     StatsManager.getTotalVotesCast());

        guiGraphics.fill(x + 10, y + H - 42, x + W - 10, y + H - 41, PartyManagerScreen.colorBorder());

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Right-aligns the value by subtracting its pixel width from valueX; a value 12 pixels wide
     * starts at valueX - 12 and ends exactly at valueX.
     */
    private void drawRow(GuiGraphicsExtractor gfx, int labelX, int valueX, int y, String label, int value) {
        gfx.text(font, label, labelX, y, PartyManagerScreen.colorText(), false);
        String valStr = String.valueOf(value);
        int vw = font.width(valStr);
        gfx.text(font, valStr, valueX - vw, y, PartyManagerScreen.colorAccent(), false);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
