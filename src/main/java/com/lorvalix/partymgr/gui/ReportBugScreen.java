/*
 * A form for sending a bug description through ReportClient. submit trims and checks the text,
 * shows "Submitting...", and disables Submit while the request runs. The future's result is handed
 * back to the game thread through Minecraft.execute, which sets the status text, the success flag
 * and Submit's state. After a success Submit stays disabled; after a failure it becomes clickable
 * again. extractRenderState reads statusMsg into a local once and colors it by outcome.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.ReportClient;
import com.lorvalix.partymgr.gui.widget.PurpleButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReportBugScreen extends Screen {

    private static final int W = 280;
    private static final int H = 165;

    private final Screen parent;
    private EditBox descField;
    private PurpleButton submitBtn;
    private volatile String statusMsg = null;
    private volatile boolean submitted = false;

    public ReportBugScreen(Screen parent) {
        super(Component.literal("Report Bug"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int px = (this.width - W) / 2;
        int py = (this.height - H) / 2;

        // Created in init, so reopening or resizing the screen rebuilds the field.
        descField = new EditBox(font, px + 90, py + 38, 170, 16, Component.literal("Description"));
        descField.setMaxLength(200);
        descField.setSuggestion("Describe the bug...");
        // Shows the placeholder suggestion only while the field is empty.
        descField.setResponder(s -> descField.setSuggestion(s.isEmpty() ? "Describe the bug..." : ""));
        addRenderableWidget(descField);

        // Each button is (280 - 40 - 24) / 2 = 108 px wide, leaving a 24 px gap between Submit and
        // Cancel.
        submitBtn = new PurpleButton(px + 20, py + H - 36, (W - 40 - 24) / 2, 20,
                Component.literal("Submit"), btn -> submit());
        addRenderableWidget(submitBtn);

        addRenderableWidget(new PurpleButton(px + W - 20 - (W - 40 - 24) / 2, py + H - 36, (W - 40 - 24) / 2, 20,
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));
    }

    private void submit() {
        // Clears the previous outcome first, so a failed validation never shows an old success in
        // green.
        statusMsg = null;
        submitted = false;
        String desc = descField.getValue().trim();
        // Counts the trimmed text, so "ab   " has length 2 and is rejected without contacting
        // ReportClient.
        if (desc.length() < 5) {
            statusMsg = "Description must be at least 5 characters.";
            return;
        }
        statusMsg = "Submitting...";
        submitBtn.active = false;
        // Uses "Anonymous" when there is no local player entity.
        String reporter = minecraft.player != null ? minecraft.player.getName().getString() : "Anonymous";
        ReportClient.submitBugReport(desc, reporter).thenAccept(result ->
                Minecraft.getInstance().execute(() -> {
                    submitted = result.success();
                    statusMsg = result.message();
                    // Success keeps Submit disabled, which stops the same report from being sent
                    // twice. Failure re-enables it for a retry.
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
        guiGraphics.centeredText(this.font, "Report Bug", px + W / 2, py + 8, PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Description:", px + 20, py + 42, PartyManagerScreen.colorText(), false);

        PartyManagerScreen.drawFieldBorder(guiGraphics, descField.getX(), descField.getY(),
                descField.getWidth(), descField.getHeight());

        String msg = statusMsg;
        if (msg != null) {
            // Green when the last result succeeded, gray only for the exact "Submitting..." text,
            // and red for validation errors and failed results.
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
