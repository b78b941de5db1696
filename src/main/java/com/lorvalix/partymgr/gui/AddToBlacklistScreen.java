/*
 * Dialog that either adds a new blacklist entry or edits an existing one, chosen by editIndex: a
 * negative value means add, otherwise it is a position in BlacklistManager's list. init builds the
 * two text fields, pre-fills them in edit mode and adds Save and Cancel. save validates the name
 * and writes through BlacklistManager before returning to the parent screen. A rejected name stays
 * on this screen with its message in errorMsg, which the render pass draws above the buttons.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.ServerUtils;
import com.lorvalix.partymgr.blacklist.BlacklistEntry;
import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.gui.widget.PurpleButton;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AddToBlacklistScreen extends Screen {

    private static final int W = 280;
    private static final int H = 165;

    private final Screen parent;
    private final int    editIndex;

    private EditBox nameField;
    private EditBox reasonField;

    /**
     * Null means no error; it is reset at the start of every save attempt.
     */
    private String errorMsg = null;

    public AddToBlacklistScreen(Screen parent, int editIndex) {
        super(Component.literal(editIndex < 0 ? "Add to Blacklist" : "Edit Blacklist Entry"));
        this.parent    = parent;
        this.editIndex = editIndex;
    }

    @Override
    protected void init() {
        // Centers the 280x165 panel; the same origin math in extractRenderState keeps the labels
        // aligned with the widgets.
        int px = (this.width  - W) / 2;
        int py = (this.height - H) / 2;

        nameField = new EditBox(this.font, px + 90, py + 38, 170, 16, Component.literal("Player"));
        // 16 characters is also the upper bound that the save check enforces.
        nameField.setMaxLength(16);
        nameField.setSuggestion("Player name...");
        // The grey placeholder shows only while the field is empty: typing clears it and deleting
        // all the text restores it.
        nameField.setResponder(s -> nameField.setSuggestion(s.isEmpty() ? "Player name..." : ""));
        addRenderableWidget(nameField);

        reasonField = new EditBox(this.font, px + 90, py + 68, 170, 16, Component.literal("Reason"));
        reasonField.setMaxLength(100);
        reasonField.setSuggestion("Optional reason...");
        reasonField.setResponder(s -> reasonField.setSuggestion(s.isEmpty() ? "Optional reason..." : ""));
        addRenderableWidget(reasonField);

        // In edit mode, an index past the end leaves both fields blank instead of failing.
        if (editIndex >= 0) {
            List<BlacklistEntry> entries = BlacklistManager.getEntries();
            if (editIndex < entries.size()) {
                BlacklistEntry e = entries.get(editIndex);
                nameField.setValue(e.getName());
                reasonField.setValue(e.getReason());
            }
        }

        addRenderableWidget(new PurpleButton(px + 20, py + H - 36, 108, 20,
                Component.literal("Save"), btn -> save()));

        addRenderableWidget(new PurpleButton(px + W - 128, py + H - 36, 108, 20,
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));
    }

    private void save() {
        errorMsg = null;
        // Trimming first means a name made only of spaces is caught by the empty check.
        String name   = nameField.getValue().trim();
        String reason = reasonField.getValue().trim();

        if (name.isEmpty()) {
            errorMsg = "Name cannot be empty.";
            return;
        }
        // Names must be 3 to 16 letters, digits or underscores: "Steve_01" passes, while "ab" and
        // "bad-name" are rejected.
        if (!name.matches("[A-Za-z0-9_]{3,16}")) {
            errorMsg = "Invalid name (3–16 chars, a–z 0–9 _).";
            return;
        }

        // Only a new entry sends a party kick, and only when ServerUtils.isOnMCPVP(minecraft) is
        // true and a connection exists; editing never kicks.
        if (editIndex < 0) {
            BlacklistManager.add(name, reason);
            if (ServerUtils.isOnMCPVP(minecraft) && minecraft.getConnection() != null)
                minecraft.getConnection().sendCommand("p kick " + name);
        } else {
            BlacklistManager.update(editIndex, name, reason);
        }

        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int px = (this.width  - W) / 2;
        int py = (this.height - H) / 2;

        guiGraphics.fill(px, py, px + W, py + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, H, PartyManagerScreen.colorBorder());

        guiGraphics.fill(px, py, px + W, py + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, 24, PartyManagerScreen.colorBorder());

        String title = editIndex < 0 ? "ADD TO BLACKLIST" : "EDIT BLACKLIST ENTRY";
        guiGraphics.centeredText(this.font, title, px + W / 2, py + 8, PartyManagerScreen.colorTitle());

        guiGraphics.text(this.font, "Player:", px + 20, py + 42, PartyManagerScreen.colorText(), false);
        guiGraphics.text(this.font, "Reason:", px + 20, py + 72, PartyManagerScreen.colorText(), false);

        PartyManagerScreen.drawFieldBorder(guiGraphics, nameField.getX(), nameField.getY(),
                nameField.getWidth(), nameField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, reasonField.getX(), reasonField.getY(),
                reasonField.getWidth(), reasonField.getHeight());

        guiGraphics.fill(px + 10, py + H - 46, px + W - 10, py + H - 45,
                PartyManagerScreen.colorBorder());

        // The error line sits just above the divider drawn at H - 46.
        if (errorMsg != null) {
            guiGraphics.centeredText(this.font, errorMsg, px + W / 2, py + H - 50, 0xFFFF4444);
        }

        // The panel and labels are drawn before super draws the widgets, so the fields and buttons
        // appear on top.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
