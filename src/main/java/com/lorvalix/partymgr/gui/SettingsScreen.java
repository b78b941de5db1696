/*
 * Settings panel with two checkboxes and a pair of theme arrows, all backed by SettingsManager.
 * The checkboxes start from the stored values and are written back only in removed, when the
 * screen is closed or replaced. The theme arrows write straight away, and the renderer reads the
 * current theme every frame. Switching the public blacklist from on to off also clears
 * PublicBlacklistCache.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.PublicBlacklistCache;
import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.settings.SettingsManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * General settings screen.
 * Currently contains: prune-on-lectern toggle, public blacklist toggle, theme selector.
 */
public class SettingsScreen extends Screen {

    private static final int W = 260;
    private static final int H = 176;

    private final Screen parent;

    /**
     * These hold the edited state until removed copies it into SettingsManager.
     */
    private Checkbox pruneOnLecternCheckbox;
    private Checkbox publicBlacklistCheckbox;

    public SettingsScreen(Screen parent) {
        super(Component.literal("Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        pruneOnLecternCheckbox = Checkbox.builder(Component.literal("Prune when Lectern held"), font)
                .pos(x + 20, y + 34)
                .selected(SettingsManager.isPruneOnLectern())
                .build();
        addRenderableWidget(pruneOnLecternCheckbox);

        publicBlacklistCheckbox = Checkbox.builder(Component.literal("Use Public Blacklist"), font)
                .pos(x + 20, y + 58)
                .selected(SettingsManager.isUsePublicBlacklist())
                .build();
        publicBlacklistCheckbox.setTooltip(Tooltip.create(Component.literal(
                "Use the public blacklist to remove players added by known users of Party Manager")));
        addRenderableWidget(publicBlacklistCheckbox);

        // The theme changes at once through the theme's own prev and next, unlike the checkboxes,
        // which wait for removed.
        addRenderableWidget(new PurpleButton(x + 100, y + 80, 18, 16, Component.literal("<"),
                btn -> SettingsManager.setTheme(SettingsManager.getTheme().prev())));
        addRenderableWidget(new PurpleButton(x + W - 40, y + 80, 18, 16, Component.literal(">"),
                btn -> SettingsManager.setTheme(SettingsManager.getTheme().next())));

        addRenderableWidget(new PurpleButton(x + (W - 80) / 2, y + H - 32, 80, 20,
                Component.literal("Close"), btn -> minecraft.setScreen(parent)));
    }

    @Override
    public void removed() {
        // The null checks cover removed running before init has created the boxes.
        if (pruneOnLecternCheckbox != null)
            SettingsManager.setPruneOnLectern(pruneOnLecternCheckbox.selected());
        if (publicBlacklistCheckbox != null) {
            // Read before the setter runs; reading it afterwards would always match nowEnabled.
            boolean wasEnabled = SettingsManager.isUsePublicBlacklist();
            boolean nowEnabled = publicBlacklistCheckbox.selected();
            SettingsManager.setUsePublicBlacklist(nowEnabled);
            // Only the change from enabled to disabled clears the cache; enabling it or leaving it
            // unchanged does not.
            if (wasEnabled && !nowEnabled) {
                // Feature was just disabled — wipe cached public entries immediately
                PublicBlacklistCache.clear();
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(font, "Settings", x + W / 2, y + 8, PartyManagerScreen.colorTitle());

        // Theme label — centered between the two 18-wide buttons
        guiGraphics.text(font, "Theme:", x + 20, y + 84, PartyManagerScreen.colorText(), false);
        // 169 is the midpoint between the left arrow's right edge (100 + 18 = 118) and the right
        // arrow's left edge (W - 40 = 220): (118 + 220) / 2 = 169.
        guiGraphics.centeredText(font, SettingsManager.getTheme().displayName,
                x + 169, y + 84, PartyManagerScreen.colorAccent());

        guiGraphics.fill(x + 10, y + H - 42, x + W - 10, y + H - 41, PartyManagerScreen.colorBorder());

        // Called last so the checkboxes and buttons are drawn over the panel.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
