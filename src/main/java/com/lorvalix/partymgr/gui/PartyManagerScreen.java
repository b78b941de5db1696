/*
 * A hub menu centres a fixed 200x294 panel, shrinks it by a scale factor when the window is small,
 * and fills it with a column of themed buttons. Each button opens another screen and passes this
 * one as its parent. init computes the scale and the button positions. extractRenderState redraws
 * the panel, the title bar and one status line read from SessionManager, then draws the buttons on
 * top. The static colour getters and border helpers are also used by the poll screens in this
 * package, so these panels take their colours from the current SettingsManager theme at draw time.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.session.SessionManager;
import com.lorvalix.partymgr.settings.SettingsManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PartyManagerScreen extends Screen {

    /**
     * W and H are the unscaled panel size; every position on this screen is written in these
     * design units and converted with sc.
     */
    private static final int W = 200, H = 294;
    private float scale = 1.0f;
    /**
     * Rounds a design-unit value to pixels at the current scale. For example, at scale 0.75,
     * sc(20) is 15 and sc(294) is Math.round(220.5), which is 221.
     */
    private int sc(int v) { return Math.round(v * scale); }

    /**
     * Each getter reads the theme on every call, so a theme change shows up on the next frame
     * without rebuilding any screen.
     */
    static int colorBg()          { return SettingsManager.getTheme().bg; }
    static int colorTitleBg()     { return SettingsManager.getTheme().titleBg; }
    static int colorBorder()      { return SettingsManager.getTheme().border; }
    static int colorTitle()       { return SettingsManager.getTheme().title; }
    static int colorText()        { return SettingsManager.getTheme().textPrimary; }
    static int colorGray()        { return SettingsManager.getTheme().textSecondary; }
    static int colorAccent()      { return SettingsManager.getTheme().accent; }
    static int colorRowHover()    { return SettingsManager.getTheme().rowHover; }
    static int colorScrollTrack() { return SettingsManager.getTheme().scrollTrack; }
    static int colorScrollThumb() { return SettingsManager.getTheme().scrollThumb; }

    public PartyManagerScreen() {
        super(Component.literal("Party Manager"));
    }

    @Override
    protected void init() {
        // The scale is the smaller of width/220 and height/314, which is the panel plus a 20-unit
        // margin. It is capped at 1 so the panel never grows past its design size. For example, a
        // 440x250 window gives min(2, 0.796), so the 294-unit panel is drawn 234 pixels tall.
        scale = Math.min(1f, Math.min(width / 220f, height / 314f));
        // extractRenderState recomputes the origin with the same formula, so the panel background
        // stays aligned with the buttons placed here.
        int x = (width - sc(W)) / 2;
        int y = (height - sc(H)) / 2;

        var voteKickBtn = new PurpleButton(x + sc(20), y + sc(40), sc(160), sc(20),
                Component.literal("Vote Kick"), btn -> minecraft.setScreen(new VoteKickScreen(this)));
        // This is evaluated only when the screen is built or resized, so the button reflects
        // whether a vote kick was running at that moment.
        voteKickBtn.active = !SessionManager.hasActiveVoteKick();
        addRenderableWidget(voteKickBtn);

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(68), sc(160), sc(20),
                Component.literal("Polls..."), btn -> minecraft.setScreen(new PollsMenuScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(96), sc(160), sc(20),
                Component.literal("Preset Messages"), btn -> minecraft.setScreen(new PresetMessagesScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(124), sc(160), sc(20),
                Component.literal("Easy Hosting"), btn -> minecraft.setScreen(new EasyHostPresetsScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(152), sc(160), sc(20),
                Component.literal("Player Blacklist"), btn -> minecraft.setScreen(new BlacklistScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(180), sc(160), sc(20),
                Component.literal("Settings"), btn -> minecraft.setScreen(new SettingsScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(208), sc(160), sc(20),
                Component.literal("Stats"), btn -> minecraft.setScreen(new StatsScreen(this))));

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(236), sc(160), sc(20),
                Component.literal("Report..."), btn -> minecraft.setScreen(new ReportMenuScreen(this))));

        // The Close button is anchored 30 units above the bottom edge, so at full scale it sits at
        // 264, below the last button, which ends at 256.
        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(H) - sc(30), sc(160), sc(20),
                Component.literal("Close"), btn -> onClose()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int sw = sc(W), sh = sc(H);
        int x = (width - sw) / 2, y = (height - sh) / 2;

        guiGraphics.fill(x, y, x + sw, y + sh, colorBg());
        drawBorder(guiGraphics, x, y, sw, sh, colorBorder());

        // The title strip is filled over the panel background and outlined separately, so it reads
        // as its own 24-unit bar.
        guiGraphics.fill(x, y, x + sw, y + sc(24), colorTitleBg());
        drawBorder(guiGraphics, x, y, sw, sc(24), colorBorder());
        guiGraphics.centeredText(font, "Nova's Party Manager", x + sw / 2, y + sc(8), colorTitle());

        // Only one status line is shown, in the priority order vote kick, then poll, then easy
        // host. Its colours are fixed ARGB values rather than theme colours.
        if (SessionManager.hasActiveVoteKick()) {
            guiGraphics.centeredText(font, "● Vote Kick in progress", x + sw / 2, y + sc(29), 0xFFFF6666);
        } else if (SessionManager.hasActivePoll()) {
            guiGraphics.centeredText(font, "● Poll in progress", x + sw / 2, y + sc(29), 0xFFFF66FF);
        } else if (SessionManager.hasActiveEasyHost()) {
            guiGraphics.centeredText(font, "● Easy Host active", x + sw / 2, y + sc(29), 0xFF55FF88);
        }

        // The superclass draws the widgets after the panel, which keeps the buttons visible on top
        // of the fills.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Draws a 1-pixel outline inside the given rectangle as four fills: top, bottom, left, right.
     * The w and h values are the outer size.
     */
    static void drawBorder(GuiGraphicsExtractor guiGraphics, int x, int y, int w, int h, int color) {
        guiGraphics.fill(x, y, x + w, y + 1, color);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, color);
        guiGraphics.fill(x, y, x + 1, y + h, color);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Grows the rectangle by one pixel on each side, so the outline sits just outside an input
     * field instead of covering its edge.
     */
    static void drawFieldBorder(GuiGraphicsExtractor guiGraphics, int x, int y, int w, int h) {
        drawBorder(guiGraphics, x - 1, y - 1, w + 2, h + 2, colorBorder());
    }

    /**
     * Returning false means opening this menu does not pause a singleplayer game.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
