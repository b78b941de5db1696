/*
 * Edits one chat preset in a dialog with a name and a message field: editIndex below zero creates
 * a new preset, otherwise the preset at that index is loaded and updated. Save validates the
 * trimmed text and either shows an error in the dialog or writes through PresetManager and returns
 * to the parent; Cancel returns without writing.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.Preset;
import com.lorvalix.partymgr.preset.PresetManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditPresetScreen extends Screen {

    private static final int W = 300, H = 170;

    private final Screen parent;
    private final int editIndex; // -1 = create, >=0 = edit

    private EditBox nameField;
    private EditBox messageField;

    /**
     * Validation message from the last Save attempt; null hides it.
     */
    private String errorMsg = null;

    public EditPresetScreen(Screen parent, int editIndex) {
        super(Component.literal(editIndex < 0 ? "Create Preset" : "Edit Preset"));
        this.parent = parent;
        this.editIndex = editIndex;
    }

    @Override
    protected void init() {
        int px = (width - W) / 2;
        int py = (height - H) / 2;

        // Name field — shorter
        nameField = new EditBox(font, px + 90, py + 28, 190, 16, Component.literal("Name"));
        // The box accepts at most 40 characters, so a stored name is never longer than that after
        // trimming.
        nameField.setMaxLength(40);
        nameField.setSuggestion("Preset name...");
        // The grey hint stays only while the field is empty; typing clears it and erasing
        // everything brings it back.
        nameField.setResponder(s -> nameField.setSuggestion(s.isEmpty() ? "Preset name..." : ""));
        addRenderableWidget(nameField);

        // Message field — wider
        messageField = new EditBox(font, px + 20, py + 72, 260, 16, Component.literal("Message"));
        messageField.setMaxLength(256);
        messageField.setSuggestion("Message to send in chat...");
        messageField.setResponder(s -> messageField.setSuggestion(s.isEmpty() ? "Message to send in chat..." : ""));
        addRenderableWidget(messageField);

        // Pre-fill when editing an existing preset
        if (editIndex >= 0) {
            List<Preset> presets = PresetManager.getPresets();
            // An index past the end of the list leaves both fields blank instead of failing.
            if (editIndex < presets.size()) {
                Preset p = presets.get(editIndex);
                nameField.setValue(p.getName());
                messageField.setValue(p.getMessage());
            }
        }

        // Save
        addRenderableWidget(new PurpleButton(px + 20, py + H - 36, 118, 20,
                Component.literal("Save"),
                btn -> save()));

        // Cancel
        addRenderableWidget(new PurpleButton(px + W - 138, py + H - 36, 118, 20,
                Component.literal("Cancel"),
                btn -> minecraft.setScreen(parent)));
    }

    private void save() {
        errorMsg = null;
        String name = nameField.getValue().trim();
        String message = messageField.getValue().trim();

        // Values are checked after trim, so text of only spaces counts as empty; only the first
        // failing check is reported.
        if (name.isEmpty()) {
            errorMsg = "Name cannot be empty.";
            return;
        }
        if (message.isEmpty()) {
            errorMsg = "Message cannot be empty.";
            return;
        }

        // The trimmed values are what get stored, not the raw field text.
        if (editIndex < 0)
            PresetManager.add(new Preset(name, message));
        else
            PresetManager.update(editIndex, name, message);

        // Reached only when both checks pass; a failed check returns early and leaves the dialog
        // open showing errorMsg.
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int px = (width - W) / 2;
        int py = (height - H) / 2;

        guiGraphics.fill(px, py, px + W, py + H, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, H, PartyManagerScreen.colorBorder());
        guiGraphics.fill(px, py, px + W, py + 24, PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, W, 24, PartyManagerScreen.colorBorder());

        String title = editIndex < 0 ? "CREATE PRESET" : "EDIT PRESET";
        guiGraphics.centeredText(font, title, px + W / 2, py + 8, PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Name:", px + 20, py + 32, PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Message:", px + 20, py + 58, PartyManagerScreen.colorText(), false);
        // Hint under the message field; its 256 matches the limit set on that field in init.
        guiGraphics.text(font, "(max 256 chars  |  start with / to send as command)",
                px + 20, py + 96, PartyManagerScreen.colorGray(), false);

        // Borders are drawn from the widgets' own bounds, so they follow the fields if their
        // positions change in init.
        PartyManagerScreen.drawFieldBorder(guiGraphics, nameField.getX(), nameField.getY(),
                nameField.getWidth(), nameField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, messageField.getX(), messageField.getY(),
                messageField.getWidth(), messageField.getHeight());

        guiGraphics.fill(px + 10, py + H - 46, px + W - 10, py + H - 45, PartyManagerScreen.colorBorder());

        if (errorMsg != null)
            guiGraphics.centeredText(font, errorMsg, px + W / 2, py + H - 50, 0xFFFF4444);

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
