/*
 * A form for reporting a player by name with a description, sent through ReportClient. submit
 * first checks the name, then the trimmed description. Only if both pass does it show
 * "Submitting..." and disable Submit. The asynchronous result is applied on the game thread
 * through Minecraft.execute, which sets the status text, the success flag and Submit's state.
 * Submit stays disabled after a success and is re-enabled after a failure. Rendering reads
 * statusMsg once into a local and picks its color from the outcome.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.ReportClient;
import com.lorvalix.partymgr.gui.widget.PurpleButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReportPlayerScreen extends Screen {

    private static final int W = 280;
    private static final int H = 190;

    private final Screen parent;
    private EditBox playerField;
    private EditBox descField;
    private PurpleButton submitBtn;
    /**
     * Written by submit and by the completion task posted through Minecraft.execute, and read each
     * frame by extractRenderState.
     */
    private volatile String statusMsg = null;
    private volatile boolean submitted = false;

    public ReportPlayerScreen(Screen parent) {
        super(Component.literal("Report Player"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int px = (this.width - W) / 2;
        int py = (this.height - H) / 2;

        playerField = new EditBox(font, px + 90, py + 38, 170, 16, Component.literal("Player"));
        // The length cap matches the regex's upper bound of 16, so a name can only fail for being
        // too short or for using other characters.
        playerField.setMaxLength(16);
        playerField.setSuggestion("Player name...");
        // Shows the placeholder suggestion only while the field is empty.
        playerField.setResponder(s -> playerField.setSuggestion(s.isEmpty() ? "Player name..." : ""));
        addRenderableWidget(playerField);

        descField = new EditBox(font, px + 90, py + 68, 170, 16, Component.literal("Description"));
        descField.setMaxLength(200);
        descField.setSuggestion("What did they do?");
        descField.setResponder(s -> descField.setSuggestion(s.isEmpty() ? "What did they do?" : ""));
        addRenderableWidget(descField);

        // Each button is (280 - 40 - 24) / 2 = 108 px wide, with a 24 px gap between Submit and
        // Cancel.
        submitBtn = new PurpleButton(px + 20, py + H - 36, (W - 40 - 24) / 2, 20,
                Component.literal("Submit"), btn -> submit());
        addRenderableWidget(submitBtn);

        addRenderableWidget(new PurpleButton(px + W - 20 - (W - 40 - 24) / 2, py + H - 36, (W - 40 - 24) / 2, 20,
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));
    }

    private void submit() {
        // Resets the last outcome before validating, so a rejected input is not shown in success
        // green.
        statusMsg = null;
        submitted = false;
        String name = playerField.getValue().trim();
        String desc = descField.getValue().trim();
        // The trimmed name must be 3–16 letters, digits or underscores. "Ab_12" passes, while "ab"
        // and "a-b" are rejected before the description is checked.
        if (name.isEmpty() || !name.matches("[A-Za-z0-9_]{3,16}")) {
            statusMsg = "Enter a valid player name (3–16 chars).";
            return;
        }
        // The description is also trimmed before counting, so surrounding spaces do not help reach
        // 5 characters.
        if (desc.length() < 5) {
            statusMsg = "Description must be at least 5 characters.";
            return;
        }
        statusMsg = "Submitting...";
        submitBtn.active = false;
        // Uses "Anonymous" when there is no local player entity.
        String reporter = minecraft.player != null ? minecraft.player.getName().getString() : "Anonymous";
        ReportClient.submitPlayerReport(name, desc, reporter).thenAccept(result ->
                Minecraft.getInstance().execute(() -> {
                    submitted = result.success();
                    statusMsg = result.message();
                    // A successful report leaves Submit disabled. A failed one enables it again so
                    // the user can retry.
                    submitBtn.active = !result.success();
                })
        );
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int px = (this.width - W) / 2;
        int py = (this.height - H) / 2;

        guiGraphics.fill(px, py, px + W, py + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(px, py, px + W, py + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, 24, PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(this.font, "Report Player", px + W / 2, py + 8, PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Player:", px + 20, py + 42, PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Description:", px + 20, py + 72, PartyManagerScreen.colorText(), false);

        PartyManagerScreen.drawFieldBorder(guiGraphics, playerField.getX(), playerField.getY(),
                playerField.getWidth(), playerField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, descField.getX(), descField.getY(),
                descField.getWidth(), descField.getHeight());

        String msg = statusMsg;
        if (msg != null) {
            // Green after a success, gray only for the exact "Submitting..." text, and red for
            // validation errors and failed results.
            int col = submitted ? 0xFF44FF88
                    : (msg.equals("Submitting...") ? PartyManagerScreen.colorGray() : 0xFFFF4444);
            guiGraphics.centeredText(font, msg, px + W / 2, py + H - 56, col);
        }

        guiGraphics.fill(px + 10, py + H - 46, px + W - 10, py + H - 45, PartyManagerScreen.colorBorder());

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
