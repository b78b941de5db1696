/*
 * Collects a vote-kick request: a player name, an optional reason, the yes votes needed, a
 * duration in seconds and whether to blacklist on kick. init places the fields and two buttons in
 * a centred panel scaled to fit the window. extractRenderState draws the panel, labels and field
 * borders at the same scaled positions around those widgets. Start Vote runs startVoteKick, which
 * validates the input and leaves an error in errorMsg for the next frame, or else opens
 * ChannelSelectScreen. Only once a channel is picked is the VoteKickSession built, registered with
 * SessionManager, started and every screen closed.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.session.SessionManager;
import com.lorvalix.partymgr.session.VoteKickSession;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VoteKickScreen extends Screen {

    /**
     * Panel size in unscaled units; every layout offset in init and extractRenderState lies inside
     * this 320 by 220 box and passes through sc.
     */
    private static final int W = 320, H = 220;
    /**
     * Shrink factor set in init, at most 1, so the panel never grows beyond W by H.
     */
    private float scale = 1.0f;
    /**
     * Scales a layout offset and rounds it to whole pixels; at scale 0.75, sc(46) rounds 34.5 up
     * to 35.
     */
    private int sc(int v) { return Math.round(v * scale); }

    private final Screen parent;

    /**
     * Created in init, so they are null until the screen is first set up; startVoteKick and
     * extractRenderState both read them.
     */
    private EditBox targetField;
    private EditBox reasonField;
    private EditBox requiredVotesField;
    private EditBox durationField;
    private Checkbox blacklistCheckbox;
    /**
     * Text shown above the buttons; null hides it. Only startVoteKick sets it, and it clears it at
     * the start of each attempt.
     */
    private String errorMsg = null;

    /**
     * parent is where Cancel returns to.
     */
    public VoteKickScreen(Screen parent) {
        super(Component.literal("Vote Kick"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The 340 by 240 reference is the panel plus 20, leaving a 10-pixel margin on each side. A
        // 255 by 240 window gives min(1, 0.75, 1) = 0.75; any window at least 340 by 240 keeps 1.
        scale = Math.min(1f, Math.min(width / 340f, height / 240f));
        // Centres the scaled panel: a 400-wide window at scale 1 gives (400 - 320) / 2 = 40.
        int x = (width - sc(W)) / 2;
        int y = (height - sc(H)) / 2;

        targetField = new EditBox(font, x + sc(90), y + sc(32), sc(210), sc(16), Component.literal("Player"));
        // 16 matches the upper bound of the name pattern that startVoteKick checks.
        targetField.setMaxLength(16);
        // The suggestion is placeholder text; the responder clears it once anything is typed and
        // restores it when the box is emptied, so it never sits beside a typed name.
        targetField.setSuggestion("Player name...");
        targetField.setResponder(s -> targetField.setSuggestion(s.isEmpty() ? "Player name..." : ""));
        addRenderableWidget(targetField);

        reasonField = new EditBox(font, x + sc(90), y + sc(58), sc(210), sc(16), Component.literal("Reason"));
        reasonField.setMaxLength(100);
        reasonField.setSuggestion("Optional reason...");
        reasonField.setResponder(s -> reasonField.setSuggestion(s.isEmpty() ? "Optional reason..." : ""));
        addRenderableWidget(reasonField);

        requiredVotesField = new EditBox(font, x + sc(160), y + sc(88), sc(60), sc(16), Component.literal("Votes"));
        // Three characters cap the count at 999, so Integer.parseInt cannot overflow; the box
        // starts at 3.
        requiredVotesField.setMaxLength(3);
        requiredVotesField.setValue("3");
        addRenderableWidget(requiredVotesField);

        durationField = new EditBox(font, x + sc(160), y + sc(116), sc(60), sc(16), Component.literal("Duration"));
        // Four characters allow up to 9999 seconds; the box starts at 60.
        durationField.setMaxLength(4);
        durationField.setValue("60");
        addRenderableWidget(durationField);

        // The checkbox is built unselected each time init runs, so blacklisting must be chosen on
        // every request.
        blacklistCheckbox = Checkbox.builder(Component.literal("Blacklist on kick"), font)
                .pos(x + sc(20), y + sc(142))
                .selected(false)
                .build();
        addRenderableWidget(blacklistCheckbox);

        // Start Vote is inset 20 units from the left, and Cancel ends 20 from the right (320 - 138
        // + 118 = 300); both sit sc(36) above the panel's bottom.
        addRenderableWidget(new PurpleButton(x + sc(20), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Start Vote"), btn -> startVoteKick()));

        // Cancel returns to parent without validating or starting anything.
        addRenderableWidget(new PurpleButton(x + sc(W) - sc(138), y + sc(H) - sc(36), sc(118), sc(20),
                Component.literal("Cancel"), btn -> minecraft.setScreen(parent)));
    }

    private void startVoteKick() {
        // Clears any earlier error, so a success leaves no stale message and a new failure
        // replaces the old one.
        errorMsg = null;
        String target = targetField.getValue().trim();
        // The trimmed name must be 3 to 16 letters, digits or underscores; "G!" fails on length
        // and on the "!", and the method stops here.
        if (!target.matches("[A-Za-z0-9_]{3,16}")) { errorMsg = "Invalid name (3–16 chars, a–z 0–9 _)."; return; }
        // The reason may be empty; it is only trimmed.
        String reason = reasonField.getValue().trim();

        int required;
        try {
            required = Integer.parseInt(requiredVotesField.getValue().trim());
            // Values below 1 are thrown into the same catch as non-numbers, so "0", "-2", "" and
            // "abc" all produce the one message.
            if (required < 1) throw new NumberFormatException();
        } catch (NumberFormatException e) { errorMsg = "Required votes must be 1 or more."; return; }

        int duration;
        try {
            duration = Integer.parseInt(durationField.getValue().trim());
            // Same pattern with a floor of 5: "4" is refused and "5" passes.
            if (duration < 5) throw new NumberFormatException();
        } catch (NumberFormatException e) { errorMsg = "Duration must be at least 5 seconds."; return; }

        // The inputs sit in effectively final locals, as the lambda below requires; that lambda
        // runs later, once a channel is picked on the next screen.
        boolean blacklistOnKick = blacklistCheckbox.selected();
        // This screen is passed as the picker's parent. The callback gets whether party chat was
        // chosen, registers the session with SessionManager before starting it, then sets a null
        // screen so no menu stays open.
        minecraft.setScreen(new ChannelSelectScreen(this, partyChat -> {
            VoteKickSession session = new VoteKickSession(target, reason, required, duration, blacklistOnKick);
            SessionManager.startVoteKick(session);
            session.start(minecraft, partyChat);
            minecraft.setScreen(null);
        }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        // Same formulas as init, so the drawn panel lines up with the widgets placed there.
        int sw = sc(W), sh = sc(H);
        int x = (width - sw) / 2, y = (height - sh) / 2;

        // Colours and border drawing come from PartyManagerScreen.
        guiGraphics.fill(x, y, x + sw, y + sh, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sh, PartyManagerScreen.colorBorder());

        // The title bar is the top 24 units, with its own fill and border and the title centred in
        // it.
        guiGraphics.fill(x, y, x + sw, y + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, x, y, sw, sc(24), PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(font, "Vote Kick", x + sw / 2, y + sc(8), PartyManagerScreen.colorTitle());

        // Each label's y is 3 units below its field's y in init (32, 58, 88, 116), so it lines up
        // with the field's text.
        guiGraphics.text(font, "Player:", x + sc(20), y + sc(35), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Reason:", x + sc(20), y + sc(61), PartyManagerScreen.colorGray(), false);
        guiGraphics.text(font, "Required Yes Votes:", x + sc(20), y + sc(91), PartyManagerScreen.colorText(), false);
        guiGraphics.text(font, "Duration (sec):", x + sc(20), y + sc(119), PartyManagerScreen.colorText(), false);
        // These hints state the floors that startVoteKick enforces.
        guiGraphics.text(font, "(min 1)", x + sc(228), y + sc(91), PartyManagerScreen.colorGray(), false);
        guiGraphics.text(font, "(min 5)", x + sc(228), y + sc(119), PartyManagerScreen.colorGray(), false);

        // The borders use each box's own position and size, so they follow the scaling.
        for (EditBox f : new EditBox[]{targetField, reasonField, requiredVotesField, durationField})
            PartyManagerScreen.drawFieldBorder(guiGraphics, f.getX(), f.getY(), f.getWidth(), f.getHeight());

        // A thin divider between the form and the button row.
        guiGraphics.fill(x + sc(10), y + sh - sc(46), x + sw - sc(10), y + sh - sc(45), PartyManagerScreen.colorBorder());

        // Drawn in opaque red just above the divider while errorMsg is set.
        if (errorMsg != null)
            guiGraphics.centeredText(font, errorMsg, x + sw / 2, y + sh - sc(50), 0xFFFF4444);

        // Called last so the widgets are drawn on top of the panel fills.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * The game keeps running behind this screen.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
