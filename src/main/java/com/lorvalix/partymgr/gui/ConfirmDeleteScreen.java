/*
 * Shows a yes/no dialog naming the kind of item to be deleted and runs the given action only when
 * the user confirms. Both buttons then go back to the parent screen; the dialog itself deletes
 * nothing and does not depend on what onConfirm does.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmDeleteScreen extends Screen {

    /**
     * W fits both 118-wide buttons with 20-pixel side margins: the first spans x+20 to x+138, the
     * second x+162 to x+280.
     */
    private static final int W = 300, H = 130;

    private final Screen parent;
    /**
     * Inserted into the prompt as "this <itemType>?", so it should read as a noun phrase such as
     * "easy host preset".
     */
    private final String itemType;
    private final Runnable onConfirm; // runs when the user confirms deletion

    public ConfirmDeleteScreen(Screen parent, String itemType, Runnable onConfirm) {
        super(Component.literal("Confirm Delete"));
        this.parent = parent;
        this.itemType = itemType;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        // "I'm sure" — executes the delete action
        addRenderableWidget(new PurpleButton(x + 20, y + H - 36, 118, 20,
                Component.literal("I'm sure"), btn -> {
                    // The action runs before switching back, so the parent already sees the change
                    // when it is shown again.
                    onConfirm.run();
                    minecraft.setScreen(parent);
                }));

        // "Nevermind" — cancels, returns to parent screen
        addRenderableWidget(new PurpleButton(x + W - 138, y + H - 36, 118, 20,
                Component.literal("Nevermind"), btn -> minecraft.setScreen(parent)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());

        guiGraphics.centeredText(font, "Confirm Delete", x + W / 2, y + 8,
                PartyManagerScreen.colorTitle());

        guiGraphics.centeredText(font, "Are you sure you want to delete", x + W / 2, y + 36,
                PartyManagerScreen.colorText());
        guiGraphics.centeredText(font, "this " + itemType + "?", x + W / 2, y + 50,
                PartyManagerScreen.colorText());

        // One-pixel divider at H-46, ten pixels above the buttons at H-36, separating the prompt
        // from the choices.
        guiGraphics.fill(x + 10, y + H - 46, x + W - 10, y + H - 45, PartyManagerScreen.colorBorder());

        // Widgets are drawn last so the buttons appear over the panel fill.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
