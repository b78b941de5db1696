/*
 * Saved poll presets from PollPresetManager are shown in a scrollable panel. Clicking a row's name
 * starts a poll from that preset, the pencil opens SavePollPresetScreen on it, and the cross asks
 * for delete confirmation. The rows are not widgets: mouseClicked and renderRows compute the same
 * row rectangles from scrollOffset, so the click areas and the hover highlights have to be kept
 * matched. scrollOffset is the index of the first visible preset. It is clamped in the delete
 * callback and again every frame, because the preset list can shrink while another screen is open.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.PollPreset;
import com.lorvalix.partymgr.preset.PollPresetManager;
import com.lorvalix.partymgr.session.PollSession;
import com.lorvalix.partymgr.session.SessionManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class PollPresetsScreen extends Screen {

    private static final int W = 280;
    private static final int H = 240;
    private static final int ROW_H = 22;

    /**
     * LIST_Y is the list's top edge relative to the panel. LIST_BOTTOM_PAD reserves room below the
     * list for the divider and the Close button, so the list is 240 - 28 - 46 = 166 units tall.
     */
    private static final int LIST_Y        = 28;
    private static final int LIST_BOTTOM_PAD = 46;

    private float scale = 1.0f;
    private int sc(int v) { return Math.round(v * scale); }

    /**
     * Offsets from the panel's left edge. The name area runs from 10 to 4 units before the edit
     * icon at 236, and the delete icon spans 254 to 270. That leaves the last 10 units for the
     * scrollbar at W-5.
     */
    private static final int COL_NAME_X  = 10;
    private static final int COL_EDIT_X  = 236;
    private static final int COL_DEL_X   = 254;
    private static final int ICON_W      = 16;

    private final Screen parent;
    /**
     * Index of the preset shown in the top visible row. It stays between 0 and maxScrollOffset.
     */
    private int scrollOffset = 0;

    public PollPresetsScreen(Screen parent) {
        super(Component.literal("Poll Presets"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Scale is capped at 1 and fitted to the panel plus a 20-unit margin, in the same way as
        // the main menu.
        scale = Math.min(1f, Math.min(width / 300f, height / 260f));
        int px = (width - sc(W)) / 2;
        int py = (height - sc(H)) / 2;

        // The add button passes -1 as the index, whereas the edit icon passes a row's list index.
        addRenderableWidget(new PurpleButton(px + sc(W) - sc(20), py + sc(4),
                sc(ICON_W), sc(16), Component.literal("+"),
                btn -> minecraft.setScreen(new SavePollPresetScreen(this, -1))));

        addRenderableWidget(new PurpleButton(px + (sc(W) - sc(80)) / 2, py + sc(H) - sc(32),
                sc(80), sc(20), Component.literal("Close"),
                btn -> minecraft.setScreen(parent)));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel event moves the list by exactly one row, whatever its magnitude. Returning
        // true always consumes the event.
        if (verticalAmount > 0 && scrollOffset > 0) scrollOffset--;
        else if (verticalAmount < 0 && scrollOffset < maxScrollOffset()) scrollOffset++;
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Widgets get the click first, so presses on '+' or Close are never also read as row
        // clicks. Only the left button (0) is handled after that.
        if (super.mouseClicked(event, doubled)) return true;
        if (event.button() != 0) return false;

        int px = (width  - sc(W)) / 2;
        int py = (height - sc(H)) / 2;
        int mx = (int) event.x();
        int my = (int) event.y();

        List<PollPreset> presets = PollPresetManager.getPresets();
        int rows = visibleRowCount();
        // Only the rows on screen are tested. The Math.min bound stops the loop when fewer presets
        // than a full page remain.
        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);
            // Rows whose vertical band does not contain the click are skipped; at most one row can
            // match.
            if (my < rowY || my >= rowY + sc(ROW_H)) continue;

            if (mx >= px + sc(COL_DEL_X) && mx < px + sc(COL_DEL_X) + sc(ICON_W)) {
                // The index is copied into a final local for the callback. After removal the
                // offset is clamped so the page doesn't end in blank rows. For example, with 10
                // presets, 7 visible rows and an offset of 3, deleting one makes the maximum 2, so
                // the offset becomes 2.
                final int idx = i;
                minecraft.setScreen(new ConfirmDeleteScreen(this, "poll preset",
                        () -> {
                            PollPresetManager.remove(idx);
                            scrollOffset = Math.min(scrollOffset, maxScrollOffset());
                        }));
                return true;
            }

            if (mx >= px + sc(COL_EDIT_X) && mx < px + sc(COL_EDIT_X) + sc(ICON_W)) {
                minecraft.setScreen(new SavePollPresetScreen(this, i));
                return true;
            }

            // Clicks on the name area while a poll is already running are consumed but do nothing,
            // which matches the grey name colour used in that state.
            if (mx >= px + sc(COL_NAME_X) && mx < px + sc(COL_EDIT_X) - sc(4)) {
                if (SessionManager.hasActivePoll()) return true;
                PollPreset p = presets.get(i);
                // The preset p is captured from this click. After a channel is chosen, the session
                // is registered with SessionManager before it is started, and then every screen is
                // closed.
                minecraft.setScreen(new ChannelSelectScreen(this, partyChat -> {
                    PollSession session = new PollSession(
                            p.getQuestion(), p.getAnswers(),
                            p.getRequiredVotes(), p.getDuration());
                    SessionManager.startPoll(session);
                    session.start(minecraft, partyChat);
                    minecraft.setScreen(null);
                }));
                return true;
            }
        }

        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int px = (width  - sc(W)) / 2;
        int py = (height - sc(H)) / 2;
        // Clamped every frame because presets may have been removed while the editor or the
        // confirmation screen was open.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset());

        guiGraphics.fill(px, py, px + sc(W), py + sc(H), PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, sc(W), sc(H), PartyManagerScreen.colorBorder());

        guiGraphics.fill(px, py, px + sc(W), py + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, sc(W), sc(24), PartyManagerScreen.colorBorder());
        guiGraphics.centeredText(font, "Poll Presets",
                px + sc(W) / 2, py + sc(8), PartyManagerScreen.colorTitle());

        int dividerY = py + sc(H) - sc(LIST_BOTTOM_PAD);
        guiGraphics.fill(px + sc(10), dividerY, px + sc(W) - sc(10), dividerY + 1, PartyManagerScreen.colorBorder());

        int listTop    = py + sc(LIST_Y);
        int listBottom = py + sc(H) - sc(LIST_BOTTOM_PAD);
        // The scissor limits row fills and text to the band between the title bar and the divider.
        guiGraphics.enableScissor(px, listTop, px + sc(W), listBottom);
        renderRows(guiGraphics, px, py, mouseX, mouseY);
        guiGraphics.disableScissor();

        renderScrollbar(guiGraphics, px, py);
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    private void renderRows(GuiGraphicsExtractor guiGraphics, int px, int py, int mouseX, int mouseY) {
        List<PollPreset> presets = PollPresetManager.getPresets();
        boolean pollActive = SessionManager.hasActivePoll();

        // An empty list shows only a hint line, with no rows or separators.
        if (presets.isEmpty()) {
            guiGraphics.centeredText(font, "No poll presets yet — press '+' to add one.",
                    px + sc(W) / 2, py + sc(LIST_Y) + sc(10), PartyManagerScreen.colorGray());
            return;
        }

        int rows = visibleRowCount();
        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);
            PollPreset p = presets.get(i);

            // These hit tests repeat the rectangles in mouseClicked, so the hover highlight marks
            // exactly what a click would act on.
            boolean onName = mouseX >= px + sc(COL_NAME_X) && mouseX < px + sc(COL_EDIT_X) - sc(4)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);
            boolean onEdit = mouseX >= px + sc(COL_EDIT_X) && mouseX < px + sc(COL_EDIT_X) + sc(ICON_W)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);
            boolean onDel  = mouseX >= px + sc(COL_DEL_X) && mouseX < px + sc(COL_DEL_X) + sc(ICON_W)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);

            if (onName || onEdit || onDel)
                guiGraphics.fill(px + sc(10), rowY + 1, px + sc(W) - sc(10), rowY + sc(ROW_H) - 1,
                        PartyManagerScreen.colorRowHover());

            // A name uses the accent colour when it is hovered and no poll is running, grey
            // whenever a poll is running, and the normal text colour otherwise.
            int nameColor = (!pollActive && onName) ? PartyManagerScreen.colorAccent()
                          : pollActive ? PartyManagerScreen.colorGray()
                          : PartyManagerScreen.colorText();
            // Names are cut to the pixel width left before the edit icon: 236 - 10 - 12 = 214
            // units at full scale. plainSubstrByWidth drops the overflow without adding an
            // ellipsis.
            int maxNamePx = sc(COL_EDIT_X) - sc(COL_NAME_X) - sc(12);
            String label = font.plainSubstrByWidth(p.getName(), maxNamePx);
            // (sc(ROW_H) - 8) / 2 centres 8-pixel text in the row. At full scale that is (22 - 8)
            // / 2 = 7.
            guiGraphics.text(font, label, px + sc(COL_NAME_X) + sc(4), rowY + (sc(ROW_H) - 8) / 2, nameColor, false);

            int editColor = onEdit ? 0xFFFFFF88 : 0xFF999999;
            guiGraphics.centeredText(font, "✎", px + sc(COL_EDIT_X) + sc(ICON_W) / 2, rowY + (sc(ROW_H) - 8) / 2, editColor);

            int delColor = onDel ? 0xFFFF5555 : 0xFF999999;
            guiGraphics.centeredText(font, "✗", px + sc(COL_DEL_X) + sc(ICON_W) / 2, rowY + (sc(ROW_H) - 8) / 2, delColor);

            // A separator is drawn under every row except the last preset in the list, so a full
            // page still shows lines between the visible rows.
            if (i < presets.size() - 1)
                guiGraphics.fill(px + sc(10), rowY + sc(ROW_H) - 1, px + sc(W) - sc(10), rowY + sc(ROW_H),
                        PartyManagerScreen.colorScrollTrack());
        }
    }

    private void renderScrollbar(GuiGraphicsExtractor guiGraphics, int px, int py) {
        int rows  = visibleRowCount();
        int total = PollPresetManager.getPresets().size();
        // The scrollbar is drawn only when the presets don't all fit on one page.
        if (total <= rows) return;
        int trackH = sc(H - LIST_Y - LIST_BOTTOM_PAD);
        int trackX = px + sc(W) - sc(5);
        int trackY = py + sc(LIST_Y);
        guiGraphics.fill(trackX, trackY, trackX + sc(3), trackY + trackH, PartyManagerScreen.colorScrollTrack());
        // The thumb height is the visible fraction of the track, with a 12-unit minimum. For
        // example, 7 of 14 presets at full scale gives 166 * 7 / 14 = 83.
        int thumbH = Math.max(sc(12), trackH * rows / total);
        int maxOff = maxScrollOffset();
        // At the maximum offset the thumb bottoms out: with offset 7 of 7, thumbY is trackY + (166
        // - 83). The maxOff == 0 check prevents a division by zero.
        int thumbY = maxOff == 0 ? trackY : trackY + (scrollOffset * (trackH - thumbH) / maxOff);
        guiGraphics.fill(trackX, thumbY, trackX + sc(3), thumbY + thumbH, PartyManagerScreen.colorScrollThumb());
    }

    /**
     * The row count is the floor of list height over row height, giving 7 at full scale.
     * Math.max(1, ...) avoids division by zero if rounding makes a row 0 pixels tall.
     */
    private int visibleRowCount() { return sc(H - LIST_Y - LIST_BOTTOM_PAD) / Math.max(1, sc(ROW_H)); }
    private int maxScrollOffset() { return Math.max(0, PollPresetManager.getPresets().size() - visibleRowCount()); }

    @Override
    public boolean isPauseScreen() { return false; }
}
