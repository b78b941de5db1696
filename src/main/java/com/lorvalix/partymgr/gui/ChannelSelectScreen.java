/*
 * Shows a small centered dialog with two channel buttons and a Cancel button, and reports the
 * choice through the callback given to the constructor: false for public chat, true for party
 * chat. The channel buttons do not change screens themselves, so the callback decides what shows
 * next; Cancel and Escape both return to the parent screen.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lets the user choose Public Chat (◎) or Party Chat (♦).
 */
public class ChannelSelectScreen extends Screen {

    /**
     * Panel size in pixels; init and extractRenderState both center it with (width - W) / 2 and
     * (height - H) / 2, so the buttons and the drawn panel line up.
     */
    private static final int W = 246, H = 108;

    private final Screen parent;
    private final Consumer<Boolean> onSelect; // true = party, false = public

    private static final String ICON_PUBLIC = "◎";
    private static final String ICON_PARTY = "♦";

    public ChannelSelectScreen(Screen parent, Consumer<Boolean> onSelect) {
        super(Component.literal("Select Channel"));
        this.parent = parent;
        this.onSelect = onSelect;
    }

    @Override
    protected void init() {
        int px = (width - W) / 2;
        int py = (height - H) / 2;

        // Two channel buttons side by side, with a small gap
        int btnW = 98;
        // The public button spans px+15 to px+113 and the party button px+123 to px+221, leaving a
        // 10-pixel gap between them.
        addRenderableWidget(new PurpleButton(px + 15, py + 52, btnW, 22,
                Component.literal(ICON_PUBLIC + "  Public Chat"),
                btn -> onSelect.accept(false)));

        addRenderableWidget(new PurpleButton(px + 15 + btnW + 10, py + 52, btnW, 22,
                Component.literal(ICON_PARTY + "  Party Chat"),
                btn -> onSelect.accept(true)));

        // Cancel
        addRenderableWidget(new PurpleButton(px + W / 2 - 32, py + H - 24, 64, 16,
                Component.literal("Cancel"),
                btn -> minecraft.setScreen(parent)));
    }

    /**
     * Escape lands here, and it goes back to the parent rather than closing to the game.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int px = (width - W) / 2;
        int py = (height - H) / 2;

        // Panel, title bar and text are drawn before super so the buttons are painted on top of
        // them.
        guiGraphics.fill(px, py, px + W, py + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(px, py, px + W, py + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, 24, PartyManagerScreen.colorBorder());

        guiGraphics.centeredText(font, "Select Channel", px + W / 2, py + 8,
                PartyManagerScreen.colorTitle());
        guiGraphics.centeredText(font, "Where should this be sent?", px + W / 2, py + 36,
                PartyManagerScreen.colorText());

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the dialog is open.
        return false;
    }
}
