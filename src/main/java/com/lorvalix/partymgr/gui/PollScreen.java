/*
 * A form starts a poll by hand from a question, up to four answers, a minimum vote count and a
 * duration in seconds. init builds the fields with placeholder suggestions and defaults of 0 votes
 * and 60 seconds. The Start button runs startPoll, which checks the fields in order and stops at
 * the first problem, storing a message that extractRenderState shows in red near the bottom. Valid
 * input moves on to ChannelSelectScreen, whose callback creates the PollSession, registers it with
 * SessionManager, starts it and closes the GUI.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.session.PollSession;
import com.lorvalix.partymgr.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PollScreen extends Screen {

    private static final int W = 320, H = 270;
    private float scale = 1.0f;
    private int sc(int v) { return Math.round(v * scale); }

    private final Screen parent;

    private EditBox questionField;
    /**
     * There are always four answer boxes. Index i lines up with ANSWER_HINTS[i] and with the
     * labels drawn in extractRenderState.
     */
    private final EditBox[] answerFields = new EditBox[4];
    private EditBox requiredVotesField;
    private EditBox durationField;
    /**
     * Null means there is nothing to show. Each start attempt clears it first, so only the latest
     * failure is displayed.
     */
    private String errorMsg = null;

    private static final String[] ANSWER_HINTS = {
        "Answer 1 (required)", "Answer 2 (required)", "Answer 3 (optional)", "Answer 4 (optional)"
    };

    public PollScreen(Screen parent) {
        super(Component.literal("Start Poll"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        scale = Math.min(1f, Math.min(width / 340f, height / 290f));
        int x = (width - sc(W)) / 2;
        int y = (height - sc(H)) / 2;

        questionField = new EditBox(font, x + sc(90), y + sc(32), sc(210), sc(16), Component.literal("Question"));
        questionField.setMaxLength(100);
        questionField.setSuggestion("Poll question...");
        // The suggestion is cleared once text is typed and restored when the box is emptied again,
        // so the placeholder never overlaps real input.
        questionField.setResponder(s -> questionField.setSuggestion(s.isEmpty() ? "Poll question..." : ""));
        addRenderableWidget(questionField);

        for (int i = 0; i < 4; i++) {
            // A final copy of the loop index, so each responder refers to its own field.
            final int fi = i;
            // Answer rows step 26 units down from 58, giving 58, 84, 110 and 136.
            answerFields[i] = new EditBox(font, x + sc(90), y + sc(58 + i * 26), sc(210), sc(16),
                    Component.literal("Answer " + (i + 1)));
            answerFields[i].setMaxLength(50);
            answerFields[i].setSuggestion(ANSWER_HINTS[i]);
            answerFields[i].setResponder(s -> answerFields[fi].setSuggestion(s.isEmpty() ? ANSWER_HINTS[fi] : ""));
            addRenderableWidget(answerFields[i]);
        }

        requiredVotesField = new EditBox(font, x + sc(160), y + sc(168), sc(60), sc(16), Component.literal("Votes"));
        // Length caps keep the numbers small: at most 999 votes and 9999 seconds.
        requiredVotesField.setMaxLength(3);
        requiredVotesField.setValue("0");
        addRenderableWidget(requiredVotesField);

        durationField = new EditBox(font, x + sc(160), y + sc(196), sc(60), sc(16), Component.literal("Duration"));
        durationField.setMaxLength(4);
        durationField.setValue("60");
        addRenderableWidget(durationField);

        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Start Poll"), btn -> startPoll()));

        addRenderableWidget(new PurpleButton(x + sc(W) - sc(138), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));
    }

    private void startPoll() {
        errorMsg = null;
        String question = questionField.getValue().trim();
        if (question.isEmpty()) { errorMsg = "Question cannot be empty."; return; }

        List<String> answers = new ArrayList<>();
        // A blank answer 1 or 2 stops with an error. Blank answers 3 or 4 are skipped, so filling
        // answers 1, 2 and 4 gives a three-item list with answer 4's text in third place.
        for (int i = 0; i < 4; i++) {
            String a = answerFields[i].getValue().trim();
            if (!a.isEmpty()) answers.add(a);
            else if (i < 2) { errorMsg = "Answers 1 and 2 are required."; return; }
        }

        int required;
        try {
            required = Integer.parseInt(requiredVotesField.getValue().trim());
            // A negative value is sent to the same catch as unparsable text, so "-1" and "abc"
            // both produce the same message.
            if (required < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) { errorMsg = "Required votes must be 0 or more."; return; }

        int duration;
        try {
            duration = Integer.parseInt(durationField.getValue().trim());
            // Values under 5 are rejected the same way: "4" fails and "5" passes.
            if (duration < 5) throw new NumberFormatException();
        } catch (NumberFormatException e) { errorMsg = "Duration must be at least 5 seconds."; return; }

        // The validated values are captured by the callback. Until a channel is picked no session
        // exists, and this form is passed as that screen's parent.
        minecraft.setScreen(new ChannelSelectScreen(this, partyChat -> {
            PollSession session = new PollSession(question, answers, required, duration);
            SessionManager.startPoll(session);
            session.start(minecraft, partyChat);
            minecraft.setScreen(null);
        }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int sw = sc(W), sh = sc(H);
        int x = (width - sw) / 2, y = (height - sh) / 2;

        guiGraphics.fill(x, y, x + sw, y + sh, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sh, PartyManagerScreen.colorBorder());

        guiGraphics.fill(x, y, x + sw, y + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sc(24), PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(font, "Start Poll", x + sw / 2, y + sc(8), PartyManagerScreen.colorTitle());

        guiGraphics.text(font, "Question:", x + sc(20), y + sc(35), PartyManagerScreen.colorText(), false);

        for (int i = 0; i < 4; i++) {
            // Labels for the optional answers 3 and 4 are drawn in the secondary colour to mark
            // them as optional.
            int labelColor = i < 2 ? PartyManagerScreen.colorText() : PartyManagerScreen.colorGray();
            guiGraphics.text(font, "Answer " + (i + 1) + ":", x + sc(20), y + sc(61 + i * 26), labelColor, false);
        }

        guiGraphics.text(font, "Required Votes:", x + sc(20), y + sc(171), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Duration (sec):", x + sc(20), y + sc(199), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "(0 = no min)", x + sc(228), y + sc(171), PartyManagerScreen.colorGray(), false);
        guiGraphics.text(font, "(min 5)", x + sc(228), y + sc(199), PartyManagerScreen.colorGray(), false);

        // Each input gets an outline one pixel outside its bounds, read from the widget itself so
        // it follows the scaled layout.
        PartyManagerScreen.drawFieldBorder(guiGraphics, questionField.getX(), questionField.getY(),
                questionField.getWidth(), questionField.getHeight());
        for (EditBox f : answerFields)
            PartyManagerScreen.drawFieldBorder(guiGraphics, f.getX(), f.getY(), f.getWidth(), f.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, requiredVotesField.getX(), requiredVotesField.getY(),
                requiredVotesField.getWidth(), requiredVotesField.getHeight());
        PartyManagerScreen.drawFieldBorder(guiGraphics, durationField.getX(), durationField.getY(),
                durationField.getWidth(), durationField.getHeight());

        // A one-pixel divider is drawn 46 units above the bottom of the panel, above the two
        // buttons.
        guiGraphics.fill(x + sc(10), y + sh - sc(46), x + sw - sc(10), y + sh - sc(45), PartyManagerScreen.colorBorder());

        // The validation message is centred 50 units above the bottom in a fixed red, not a theme
        // colour.
        if (errorMsg != null)
            guiGraphics.centeredText(font, errorMsg, x + sw / 2, y + sh - sc(50), 0xFFFF4444);

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
