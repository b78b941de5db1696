/*
 * Read-only popup showing one blacklist entry's name, reason and date, with a single Close button
 * that returns to the screen that opened it. It keeps the entry object it was given and reads its
 * fields on every frame, so it always shows that object's current values.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.blacklist.BlacklistEntry;
import com.lorvalix.partymgr.gui.widget.PurpleButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BlacklistDetailsScreen extends Screen {

    private static final int W = 280;
    private static final int H = 150;

    private final Screen         parent;
    private final BlacklistEntry entry;

    public BlacklistDetailsScreen(Screen parent, BlacklistEntry entry) {
        super(Component.literal(entry.getName()));
        this.parent = parent;
        this.entry  = entry;
    }

    @Override
    protected void init() {
        int x = (this.width  - W) / 2;
        int y = (this.height - H) / 2;

        // Close is centered horizontally 32 px above the panel's bottom edge, below the divider
        // drawn at H - 42.
        addRenderableWidget(new PurpleButton(x + (W - 80) / 2, y + H - 32, 80, 20,
                Component.literal("Close"), btn -> minecraft.setScreen(parent)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int x = (this.width  - W) / 2;
        int y = (this.height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());

        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());

        guiGraphics.centeredText(this.font, entry.getName(), x + W / 2, y + 8,
                PartyManagerScreen.colorAccent());

        // A blank or missing reason shows a placeholder instead of an empty line.
        String reason = entry.getReason().isBlank() ? "No reason provided." : entry.getReason();
        guiGraphics.text(this.font, "Reason:", x + 20, y + 34, PartyManagerScreen.colorGray(), false);
        // The reason is cut to one line of at most 240 px (W - 40), and text past that width is
        // not shown.
        guiGraphics.text(this.font, this.font.plainSubstrByWidth(reason, W - 40),
                x + 20, y + 46, PartyManagerScreen.colorText(), false);

        guiGraphics.text(this.font, "Blacklisted on:", x + 20, y + 68, PartyManagerScreen.colorGray(), false);
        // Entries read back without a timestamp show an empty line here.
        guiGraphics.text(this.font, entry.getAddedAt(), x + 20, y + 80, PartyManagerScreen.colorText(), false);

        guiGraphics.fill(x + 10, y + H - 42, x + W - 10, y + H - 41, PartyManagerScreen.colorBorder());

        // super runs last so the Close button draws over the panel.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
