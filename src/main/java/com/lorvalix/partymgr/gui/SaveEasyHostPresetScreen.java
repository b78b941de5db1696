/*
 * Modal form that collects an Easy Host preset's name, three-digit code, message and send amount,
 * then either appends a new preset or replaces the one at editIndex through EasyHostPresetManager
 * before returning to the parent screen. init builds the fields inside a centred 300x212 panel
 * and, when editing, copies the stored preset into them. save reads the fields back, checks them
 * in a fixed order and records only the first failure in errorMsg. extractRenderState redraws the
 * panel, labels, field borders and any errorMsg every frame, using PartyManagerScreen's static
 * colour and border helpers, and draws the widgets last.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.EasyHostPreset;
import com.lorvalix.partymgr.preset.EasyHostPresetManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Modal for creating or editing an EasyHost preset.
 * Includes a Send Amount (1-3) field next to name, code and message.
 *
 * Construct with editIndex = -1 for new preset, or >= 0 to edit existing.
 */
public class SaveEasyHostPresetScreen extends Screen {

    /**
     * Panel size in GUI pixels; init and extractRenderState both derive the top-left corner from
     * these, so the drawn frame and the widgets stay aligned.
     */
    private static final int W = 300;
    private static final int H = 212;

    private final Screen parent;
    /**
     * Negative means a new preset; zero or more is an index into
     * EasyHostPresetManager.getPresets(), and the sign also picks the title text.
     */
    private final int editIndex;

    private EditBox nameField;
    private EditBox codeField;
    private EditBox messageField;
    private EditBox sendAmountField;

    /**
     * Null means no error to show; save sets it on the first failed check, and the renderer draws
     * it in red above the button divider.
     */
    private String errorMsg = null;

    public SaveEasyHostPresetScreen(Screen parent, int editIndex) {
        super(Component.literal(editIndex < 0 ? "New Easy Host Preset" : "Edit Easy Host Preset"));
        this.parent = parent;
        this.editIndex = editIndex;
    }

    @Override
    protected void init() {
        // Centres the panel with integer division, e.g. a 427-wide window gives x = (427 - 300) /
        // 2 = 63.
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        nameField = new EditBox(font, x + 90, y + 32, 190, 16, Component.literal("Name"));
        nameField.setMaxLength(40);
        nameField.setSuggestion("Preset name...");
        // The hint is set as a suggestion only while the box is empty and cleared once anything is
        // typed, so it never overlaps real text.
        nameField.setResponder(s -> nameField.setSuggestion(s.isEmpty() ? "Preset name..." : ""));
        addRenderableWidget(nameField);

        codeField = new EditBox(font, x + 90, y + 60, 60, 16, Component.literal("Code"));
        codeField.setMaxLength(3);
        codeField.setSuggestion("123");
        codeField.setResponder(s -> codeField.setSuggestion(s.isEmpty() ? "123" : ""));
        addRenderableWidget(codeField);

        messageField = new EditBox(font, x + 90, y + 88, 190, 16, Component.literal("Message"));
        messageField.setMaxLength(200);
        messageField.setSuggestion("Party ad message...");
        messageField.setResponder(s -> messageField.setSuggestion(s.isEmpty() ? "Party ad message..." : ""));
        addRenderableWidget(messageField);

        // Send amount field
        sendAmountField = new EditBox(font, x + 90, y + 116, 60, 16, Component.literal("Amount"));
        // One character fits only a single digit, but save still rejects values such as "0", "9"
        // or a letter.
        sendAmountField.setMaxLength(1);
        sendAmountField.setValue("1");
        addRenderableWidget(sendAmountField);

        addRenderableWidget(new PurpleButton(x + 20, y + H - 36, 118, 20, Component.literal("Save"), btn -> save()));
        addRenderableWidget(new PurpleButton(x + W - 138, y + H - 36, 118, 20,
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));

        // Prefill happens only when editing and the index is still inside the list; otherwise the
        // fields keep their defaults.
        if (editIndex >= 0) {
            List<EasyHostPreset> list = EasyHostPresetManager.getPresets();
            if (editIndex < list.size()) {
                EasyHostPreset p = list.get(editIndex);
                nameField.setValue(p.getName());
                codeField.setValue(p.getCode());
                messageField.setValue(p.getMessage());
                sendAmountField.setValue(String.valueOf(p.getSendAmount()));
            }
        }
    }

    private void save() {
        // Cleared first, so an old message disappears when this attempt succeeds or fails for
        // another reason.
        errorMsg = null;
        String name = nameField.getValue().trim();
        String code = codeField.getValue().trim();
        String message = messageField.getValue().trim();

        // Checks run as name, code, message, send amount, and the method returns at the first
        // failure, so only one message shows at a time.
        if (name.isEmpty()) { errorMsg = "Preset name cannot be empty."; return; }
        // matches needs the whole trimmed string to be three digits: "123" passes, while "12" or
        // "12a" fail.
        if (!code.matches("\\d{3}")) { errorMsg = "Code must be exactly 3 digits (e.g. 123)."; return; }
        if (message.isEmpty()) { errorMsg = "Message cannot be empty."; return; }

        int sendAmount;
        try {
            sendAmount = Integer.parseInt(sendAmountField.getValue().trim());
            // Out-of-range numbers reuse the parse-failure path, so "0", "4", an empty box and a
            // letter all get the same message.
            if (sendAmount < 1 || sendAmount > 3) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            errorMsg = "Send amount must be 1, 2, or 3.";
            return;
        }

        // A new preset is appended with add; an edit replaces the entry at editIndex with update.
        EasyHostPreset preset = new EasyHostPreset(name, code, message, sendAmount);
        if (editIndex < 0) {
            EasyHostPresetManager.add(preset);
        } else {
            EasyHostPresetManager.update(editIndex, preset);
        }
        // The screen is left only on success; after a failure it stays open showing errorMsg.
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        // Same centring as init, so the drawing matches the widget positions.
        int x = (width - W) / 2;
        int y = (height - H) / 2;

        guiGraphics.fill(x, y, x + W, y + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + W, y + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, W, 24, PartyManagerScreen.colorBorder());
        String title = editIndex < 0 ? "New Easy Host Preset" : "Edit Easy Host Preset";
        guiGraphics.centeredText(font, title, x + W / 2, y + 8, PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Name:", x + 20, y + 35, PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Code:", x + 20, y + 63, PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Message:", x + 20, y + 91, PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Send Amount:", x + 20, y + 119, PartyManagerScreen.colorText(), false);

        guiGraphics.text(font, "(3 digits)", x + 157, y + 63, PartyManagerScreen.colorGray(), false);
        guiGraphics.text(font, "(1 – 3, per 30s)", x + 157, y + 119, PartyManagerScreen.colorGray(), false);

        PartyManagerScreen.drawFieldBorder(guiGraphics, nameField.getX(), nameField.getY(),
                nameField.getWidth(), nameField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, codeField.getX(), codeField.getY(),
                codeField.getWidth(), codeField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, messageField.getX(), messageField.getY(),
                messageField.getWidth(), messageField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, sendAmountField.getX(), sendAmountField.getY(),
                sendAmountField.getWidth(), sendAmountField.getHeight());

        // One-pixel divider across the panel, ten pixels in from each side, above the Save and
        // Cancel buttons.
        guiGraphics.fill(x + 10, y + H - 46, x + W - 10, y + H - 45, PartyManagerScreen.colorBorder());

        if (errorMsg != null)
            guiGraphics.centeredText(font, errorMsg, x + W / 2, y + H - 50, 0xFFFF4444);

        // Called last so the fields and buttons are drawn on top of the panel background.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Returning false keeps the game running while the form is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
