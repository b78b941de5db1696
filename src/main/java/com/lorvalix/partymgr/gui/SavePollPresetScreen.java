/*
 * Modal form that collects a poll preset: name, question, up to four answers, a required-vote
 * count and a duration in seconds, then adds it through PollPresetManager or replaces the entry at
 * editIndex. init first works out a scale factor from the window size and places every widget
 * through sc, then prefills from the stored preset when editing. extractRenderState recomputes the
 * same scaled box each frame so the panel, labels and borders line up with those widgets. Only
 * coordinates and sizes are scaled; text stays at the font's normal size. save validates in order
 * and stops at the first problem, leaving it in errorMsg for the renderer.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.PollPreset;
import com.lorvalix.partymgr.preset.PollPresetManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Modal for creating or editing a Poll preset.
 * Construct with editIndex = -1 for new preset, or >= 0 to edit an existing one.
 */
public class SavePollPresetScreen extends Screen {

    private static final int W = 320;
    private static final int H = 298;

    // Scale factor so the modal fits on small windows; never enlarges
    private float scale = 1.0F;

    private final Screen parent;
    private final int editIndex;

    private EditBox nameField;
    private EditBox questionField;

    /**
     * Scales a layout value and rounds to the nearest int, e.g. scale 0.75 gives sc(298) =
     * round(223.5) = 224.
     */
    private int sc(int v) {
        return Math.round(v * scale);
    }

    /**
     * Indexes 0 to 3 match ANSWER_HINTS and the label rows drawn in extractRenderState.
     */
    private final EditBox[] answerFields = new EditBox[4];
    private EditBox requiredVotesField;
    private EditBox durationField;

    private String errorMsg = null;

    public SavePollPresetScreen(Screen parent, int editIndex) {
        super(Component.literal(editIndex < 0 ? "New Poll Preset" : "Edit Poll Preset"));
        this.parent = parent;
        this.editIndex = editIndex;
    }

    /**
     * One hint per answer field, in the same order; the first two are marked required, matching
     * the i < 2 check in save.
     */
    private static final String[] ANSWER_HINTS = {
            "Answer 1 (required)", "Answer 2 (required)",
            "Answer 3 (optional)", "Answer 4 (optional)"
    };

    @Override
    protected void init() {
        // The divisors are the panel size plus a 20-pixel margin; a 427x240 window gives
        // min(1.256, 0.755), so scale is about 0.755, the panel is about 242x225 and y = (240 -
        // 225) / 2 = 7.
        scale = Math.min(1.0F, Math.min(width / 340.0F, height / 318.0F));
        int x = (width - sc(W)) / 2;
        int y = (height - sc(H)) / 2;

        nameField = new EditBox(font, x + sc(90), y + sc(32), sc(210), sc(16), Component.literal("Name"));
        nameField.setMaxLength(40);
        nameField.setSuggestion("Preset name...");
        nameField.setResponder(s -> nameField.setSuggestion(s.isEmpty() ? "Preset name..." : ""));
        addRenderableWidget(nameField);

        questionField = new EditBox(font, x + sc(90), y + sc(60), sc(210), sc(16), Component.literal("Question"));
        questionField.setMaxLength(100);
        questionField.setSuggestion("Poll question...");
        questionField.setResponder(s -> questionField.setSuggestion(s.isEmpty() ? "Poll question..." : ""));
        addRenderableWidget(questionField);

        for (int i = 0; i < 4; i++) {
            // A per-iteration copy of i is needed because the lambda can capture only an
            // effectively final variable.
            final int fi = i;
            // Answer rows start at 86 and are 26 apart, so answer 4 sits at 164 before scaling.
            answerFields[i] = new EditBox(font, x + sc(90), y + sc(86 + i * 26), sc(210), sc(16),
                    Component.literal("Answer " + (i + 1)));
            answerFields[i].setMaxLength(50);
            answerFields[i].setSuggestion(ANSWER_HINTS[i]);
            answerFields[i].setResponder(s -> answerFields[fi].setSuggestion(s.isEmpty() ? ANSWER_HINTS[fi] : ""));
            addRenderableWidget(answerFields[i]);
        }

        requiredVotesField = new EditBox(font, x + sc(160), y + sc(196), sc(60), sc(16), Component.literal("Votes"));
        // Three characters allow at most 999 votes; the default of 0 means no minimum.
        requiredVotesField.setMaxLength(3);
        requiredVotesField.setValue("0");
        addRenderableWidget(requiredVotesField);

        durationField = new EditBox(font, x + sc(160), y + sc(224), sc(60), sc(16), Component.literal("Duration"));
        // Four characters allow at most 9999 seconds; the default is 60.
        durationField.setMaxLength(4);
        durationField.setValue("60");
        addRenderableWidget(durationField);

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Save"), btn -> save()));
        addRenderableWidget(new PurpleButton(x + sc(W) - sc(138), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));

        // Prefill happens only when editing and the index is still within the list.
        if (editIndex >= 0) {
            List<PollPreset> list = PollPresetManager.getPresets();
            if (editIndex < list.size()) {
                PollPreset p = list.get(editIndex);
                nameField.setValue(p.getName());
                questionField.setValue(p.getQuestion());
                List<String> saved = p.getAnswers();
                // Bounded by both four and the saved count, so fewer saved answers leave the later
                // fields empty.
                for (int i = 0; i < 4 && i < saved.size(); i++) {
                    answerFields[i].setValue(saved.get(i));
                }
                requiredVotesField.setValue(String.valueOf(p.getRequiredVotes()));
                durationField.setValue(String.valueOf(p.getDuration()));
            }
        }
    }

    private void save() {
        // Cleared first so a stale message does not outlive this attempt.
        errorMsg = null;
        String name = nameField.getValue().trim();
        String question = questionField.getValue().trim();

        if (name.isEmpty()) { errorMsg = "Preset name cannot be empty."; return; }
        if (question.isEmpty()) { errorMsg = "Question cannot be empty."; return; }

        // Only non-empty answers are kept, in order, so gaps close up: "A", "B", "", "D" saves as
        // [A, B, D], and reopening the preset shows D in the third field.
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String a = answerFields[i].getValue().trim();
            if (!a.isEmpty()) answers.add(a);
            else if (i < 2) { errorMsg = "Answers 1 and 2 are required."; return; }
        }

        int required;
        try {
            required = Integer.parseInt(requiredVotesField.getValue().trim());
            // Negative counts go through the same catch as non-numeric or empty input; 0 is
            // accepted.
            if (required < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            errorMsg = "Required votes must be 0 or more.";
            return;
        }

        int duration;
        try {
            duration = Integer.parseInt(durationField.getValue().trim());
            // "4" parses but is rejected here, while "5" passes; empty or non-numeric input lands
            // in the same catch.
            if (duration < 5) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            errorMsg = "Duration must be at least 5 seconds.";
            return;
        }

        // A new preset is appended with add; an edit replaces the entry at editIndex with update.
        // The screen closes only after this succeeds.
        PollPreset preset = new PollPreset(name, question, answers, required, duration);
        if (editIndex < 0) {
            PollPresetManager.add(preset);
        } else {
            PollPresetManager.update(editIndex, preset);
        }
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        // Recomputed each frame from the scale set in init, so the frame matches the widget
        // positions.
        int sw = sc(W);
        int sh = sc(H);
        int x = (width - sw) / 2;
        int y = (height - sh) / 2;

        guiGraphics.fill(x, y, x + sw, y + sh, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sh, PartyManagerScreen.colorBorder());
        guiGraphics.fill(x, y, x + sw, y + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sc(24), PartyManagerScreen.colorBorder());
        String title = editIndex < 0 ? "New Poll Preset" : "Edit Poll Preset";
        guiGraphics.centeredText(font, title, x + sw / 2, y + sc(8), PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Name:", x + sc(20), y + sc(35), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Question:", x + sc(20), y + sc(63), PartyManagerScreen.colorText(), false);
        for (int i = 0; i < 4; i++) {
            // Labels for the optional answers 3 and 4 are drawn grey.
            int lc = (i < 2) ? PartyManagerScreen.colorText() : PartyManagerScreen.colorGray();
            // Label y is 3 more than the field's y, so the text lines up with the middle of the
            // box.
            guiGraphics.text(font, "Answer " + (i + 1) + ":", x + sc(20), y + sc(89 + i * 26), lc, false);
        }
        guiGraphics.text(font, "Required Votes:", x + sc(20), y + sc(199), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Duration (sec):", x + sc(20), y + sc(227), PartyManagerScreen.colorText(), false);

        guiGraphics.text(font, "(0 = no min)", x + sc(228), y + sc(199), PartyManagerScreen.colorGray(), false);
        guiGraphics.text(font, "(min 5)", x + sc(228), y + sc(227), PartyManagerScreen.colorGray(), false);

        PartyManagerScreen.drawFieldBorder(guiGraphics, nameField.getX(), nameField.getY(),
                nameField.getWidth(), nameField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, questionField.getX(), questionField.getY(),
                questionField.getWidth(), questionField.getHeight());
        for (EditBox f : answerFields) {
            PartyManagerScreen.drawFieldBorder(guiGraphics, f.getX(), f.getY(), f.getWidth(), f.getHeight());
        }
        PartyManagerScreen.drawFieldBorder(guiGraphics, requiredVotesField.getX(), requiredVotesField.getY(),
                requiredVotesField.getWidth(), requiredVotesField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, durationField.getX(), durationField.getY(),
                durationField.getWidth(), durationField.getHeight());

        // Divider line above the Save and Cancel buttons, inset by a scaled 10 pixels on each
        // side.
        guiGraphics.fill(x + sc(10), y + sh - sc(46), x + sw - sc(10), y + sh - sc(45),
                PartyManagerScreen.colorBorder());

        if (errorMsg != null)
            guiGraphics.centeredText(font, errorMsg, x + sw / 2, y + sh - sc(50), 0xFFFF4444);

        // Called last so the widgets are drawn over the panel.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
