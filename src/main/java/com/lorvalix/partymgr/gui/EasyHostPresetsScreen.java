/*
 * Lists saved easy-host presets in a scaled, scrollable panel where each row can start a session,
 * open the editor, or ask to delete it. Layout numbers are design sizes passed through sc(), whose
 * factor init sets from the screen size, so clicks and rendering share one scale and the same row
 * and column math. scrollOffset is the index of the first shown preset; it is clamped in rendering
 * and after a delete because the list can shrink while this screen is away. The Stop button's
 * enabled state follows SessionManager, refreshed on init and every frame.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.EasyHostPreset;
import com.lorvalix.partymgr.preset.EasyHostPresetManager;
import com.lorvalix.partymgr.session.EasyHostSession;
import com.lorvalix.partymgr.session.SessionManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Icon-column scrollable preset picker for Easy Hosting.
 * Layout: name | ✎ | ✗, no chip badges.
 * Clicking a row starts the easy host session and closes the screen.
 */
public class EasyHostPresetsScreen extends Screen {

    // Design dimensions — all layout code uses sc() to scale these based on the
    // available screen space.
    private static final int W = 280, H = 264;
    /**
     * Rows start LIST_Y below the panel top and are ROW_H tall; at scale 1 the 166-pixel list area
     * (264 - 28 - 70) holds 7 rows with 12 pixels spare.
     */
    private static final int ROW_H = 22;
    private static final int LIST_Y = 28;

    private static final int LIST_BOTTOM_PAD = 70; // space below the list for the divider, stop and close buttons

    /**
     * Column x offsets from the panel's left edge: the name area runs from 10 to 232 (edit column
     * minus 4), edit from 236 to 252, delete from 254 to 270; clicks in the gaps between them hit
     * nothing.
     */
    private static final int COL_NAME_X = 10;
    private static final int COL_EDIT_X = W - 44;
    private static final int COL_DEL_X = W - 26;
    private static final int ICON_W = 16;

    // Scale factor: 1.0 at 300×284 or larger, shrinks proportionally for smaller
    // screens.
    private float scale = 1.0f;

    private final Screen parent;

    /** Scale a pixel value by the current factor. */
    private int sc(int v) {
        // Rounds to the nearest pixel, so sums of scaled parts can differ by a pixel from the
        // scaled whole; at scale 0.5, sc(11) + sc(11) is 12 while sc(22) is 11.
        return Math.round(v * scale);
    }

    private int scrollOffset = 0;
    private PurpleButton stopBtn;

    public EasyHostPresetsScreen(Screen parent) {
        super(Component.literal("Easy Hosting"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Scale to fit the available screen area on small monitors.
        scale = Math.min(1f, Math.min(width / 300f, height / 284f));

        int px = (width - sc(W)) / 2;
        int py = (height - sc(H)) / 2;

        // "+" button in the header — opens the editor in Create mode.
        addRenderableWidget(new PurpleButton(px + sc(W) - sc(20), py + sc(4), sc(16), sc(16),
                Component.literal("+"),
                btn -> minecraft.setScreen(new SaveEasyHostPresetScreen(this, -1))));

        // Stop Easy Host pinned just above the Close button, below the divider.
        // Always present; disabled when there's no active host.
        stopBtn = new PurpleButton(px + sc(W - 160) / 2, py + sc(H) - sc(60), sc(160), sc(20),
                Component.literal("Stop Easy Host"),
                btn -> {
                    SessionManager.stopEasyHost();
                    // Rebuilding recreates every widget, which re-reads the active state for the
                    // new Stop button.
                    rebuildButtons();
                });
        // Set here as well as every frame so the very first frame already shows the right state.
        stopBtn.active = SessionManager.hasActiveEasyHost();
        addRenderableWidget(stopBtn);

        // Close button at the bottom, below Stop Easy Host.
        addRenderableWidget(new PurpleButton(px + sc(W - 80) / 2, py + sc(H) - sc(32), sc(80), sc(20),
                Component.literal("Close"),
                btn -> minecraft.setScreen(parent)));
    }

    private void rebuildButtons() {
        // clearWidgets drops the old buttons first; without it init would add a second set on top
        // of them.
        clearWidgets();
        init();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Moves one row per wheel event whatever the amount, and always reports the scroll as
        // handled, even at either end.
        if (verticalAmount > 0 && scrollOffset > 0)
            scrollOffset--;
        else if (verticalAmount < 0 && scrollOffset < maxScrollOffset())
            scrollOffset++;
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Widgets get the click first, so the header, Stop and Close buttons win over the list;
        // only the left button reaches the rows.
        if (super.mouseClicked(event, doubled))
            return true;
        if (event.button() != 0)
            return false;

        int px = (width - sc(W)) / 2;
        int py = (height - sc(H)) / 2;
        int mx = (int) event.x(), my = (int) event.y();

        List<EasyHostPreset> presets = EasyHostPresetManager.getPresets();
        int rows = visibleRowCount();

        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);
            if (my < rowY || my >= rowY + sc(ROW_H))
                continue;

            if (mx >= px + sc(COL_DEL_X) && mx < px + sc(COL_DEL_X) + sc(ICON_W)) {
                // A copy of the loop index, since a lambda can only capture an effectively final
                // variable.
                int idx = i;
                minecraft.setScreen(new ConfirmDeleteScreen(this, "easy host preset",
                        () -> {
                            EasyHostPresetManager.remove(idx);
                            // Removing rows can lower maxScrollOffset, so the offset is pulled
                            // back to avoid blank space; 8 presets with 7 rows at offset 1 become
                            // 7 presets with maximum offset 0.
                            scrollOffset = Math.min(scrollOffset, maxScrollOffset());
                        }));
                return true;
            }

            if (mx >= px + sc(COL_EDIT_X) && mx < px + sc(COL_EDIT_X) + sc(ICON_W)) {
                minecraft.setScreen(new SaveEasyHostPresetScreen(this, i));
                return true;
            }

            if (mx >= px + sc(COL_NAME_X) && mx < px + sc(COL_EDIT_X) - sc(4)) {
                // If an easy host is already running, clicking a row does nothing.
                if (SessionManager.hasActiveEasyHost())
                    return true;
                EasyHostPreset p = presets.get(i);
                EasyHostSession session = new EasyHostSession(p.getCode(), p.getMessage(), p.getSendAmount());
                SessionManager.startEasyHost(session);
                // The session is registered with SessionManager before it starts, and
                // setScreen(null) then closes the screen so play resumes.
                session.start(minecraft);
                minecraft.setScreen(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int sw = sc(W), sh = sc(H);
        int px = (width - sw) / 2;
        int py = (height - sh) / 2;

        // stopBtn is null until init has run; recomputing each frame lets the button follow a host
        // that stops or starts elsewhere.
        if (stopBtn != null)
            stopBtn.active = SessionManager.hasActiveEasyHost();

        // Clamped every frame because presets may have been removed since the offset was last set.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset());

        guiGraphics.fill(px, py, px + sw, py + sh, PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, sw, sh, PartyManagerScreen.colorBorder());
        guiGraphics.fill(px, py, px + sw, py + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(guiGraphics, px, py, sw, sc(24), PartyManagerScreen.colorBorder());

        guiGraphics.centeredText(font, "Easy Hosting", px + sw / 2, py + sc(8),
                PartyManagerScreen.colorTitle());

        // Divider line just above the Stop Easy Host button.
        int dividerY = py + sh - sc(LIST_BOTTOM_PAD);
        guiGraphics.fill(px + sc(10), dividerY, px + sw - sc(10), dividerY + 1,
                PartyManagerScreen.colorBorder());

        // Scissor the list to the clipping region.
        int listTop = py + sc(LIST_Y);
        int listBottom = py + sh - sc(LIST_BOTTOM_PAD);
        // Clips row drawing to the band from LIST_Y down to the divider.
        guiGraphics.enableScissor(px, listTop, px + sw, listBottom);
        renderRows(guiGraphics, px, py, mouseX, mouseY);
        guiGraphics.disableScissor();

        renderScrollbar(guiGraphics, px, py);

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    private void renderRows(GuiGraphicsExtractor guiGraphics, int px, int py, int mouseX, int mouseY) {
        List<EasyHostPreset> presets = EasyHostPresetManager.getPresets();
        boolean hostActive = SessionManager.hasActiveEasyHost();

        // With no presets only this hint is drawn, and the scrollbar stays hidden as well since 0
        // does not exceed the visible row count.
        if (presets.isEmpty()) {
            guiGraphics.centeredText(font, "No presets yet — press '+' to add one.", px + sc(W) / 2,
                    py + sc(LIST_Y) + sc(10), PartyManagerScreen.colorGray());
            return;
        }

        int rows = visibleRowCount();
        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);

            EasyHostPreset p = presets.get(i);
            // Click region extends all the way to the edit column — no chip badges here.
            boolean onName = mouseX >= px + sc(COL_NAME_X)
                    && mouseX < px + sc(COL_EDIT_X) - sc(4)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);
            boolean onEdit = mouseX >= px + sc(COL_EDIT_X) && mouseX < px + sc(COL_EDIT_X) + sc(ICON_W)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);
            boolean onDel = mouseX >= px + sc(COL_DEL_X) && mouseX < px + sc(COL_DEL_X) + sc(ICON_W)
                    && mouseY >= rowY && mouseY < rowY + sc(ROW_H);

            // The whole row highlights when any of its three regions is hovered.
            if (onName || onEdit || onDel)
                guiGraphics.fill(px + sc(10), rowY + 1, px + sc(W) - sc(10), rowY + sc(ROW_H) - 1,
                        PartyManagerScreen.colorRowHover());

            // Name is dimmed while a host is running so clicking does nothing.
            int nameColor = hostActive
                    ? PartyManagerScreen.colorGray()
                    : (onName ? PartyManagerScreen.colorAccent() : PartyManagerScreen.colorText());
            // At scale 1 this budget is 214 pixels, so text starting at 14 ends by 228, before the
            // name area's click edge at 232; longer names are cut to fit.
            int maxNamePx = sc(COL_EDIT_X - COL_NAME_X - 12);
            String label = font.plainSubstrByWidth(p.getName(), maxNamePx);
            // (sc(ROW_H) - 8) / 2 centers the 8-pixel font line; at scale 1 that is (22 - 8) / 2 =
            // 7.
            guiGraphics.text(font, label, px + sc(COL_NAME_X) + sc(4),
                    rowY + (sc(ROW_H) - 8) / 2, nameColor, false);

            // ✎ edit
            int editColor = onEdit ? 0xFFFFFF88 : 0xFF999999;
            guiGraphics.centeredText(font, "✎", px + sc(COL_EDIT_X) + sc(ICON_W) / 2,
                    rowY + (sc(ROW_H) - 8) / 2, editColor);

            // ✗ delete
            int delColor = onDel ? 0xFFFF5555 : 0xFF999999;
            guiGraphics.centeredText(font, "✗", px + sc(COL_DEL_X) + sc(ICON_W) / 2,
                    rowY + (sc(ROW_H) - 8) / 2, delColor);

            // A separator follows every preset except the last in the whole list, so the bottom
            // visible row still gets one when more rows lie below it.
            if (i < presets.size() - 1)
                guiGraphics.fill(px + sc(10), rowY + sc(ROW_H) - 1,
                        px + sc(W) - sc(10), rowY + sc(ROW_H), PartyManagerScreen.colorScrollTrack());
        }
    }

    private void renderScrollbar(GuiGraphicsExtractor guiGraphics, int px, int py) {
        int rows = visibleRowCount();
        int total = EasyHostPresetManager.getPresets().size();
        if (total <= rows)
            return;
        int trackH = sc(H - LIST_Y - LIST_BOTTOM_PAD);
        int trackX = px + sc(W) - sc(5);
        int trackY = py + sc(LIST_Y);
        guiGraphics.fill(trackX, trackY, trackX + sc(3), trackY + trackH, PartyManagerScreen.colorScrollTrack());
        // Thumb length is the visible share of the track, at least sc(12); at scale 1, 7 rows of
        // 10 presets give 166 * 7 / 10 = 116.
        int thumbH = Math.max(sc(12), trackH * rows / total);
        int maxOff = maxScrollOffset();
        // The thumb moves over the free track in proportion to the offset; with maxOff 3 and
        // offset 2 it sits at trackY + 2 * 50 / 3 = trackY + 33. The zero check avoids dividing by
        // zero.
        int thumbY = maxOff == 0 ? trackY : trackY + scrollOffset * (trackH - thumbH) / maxOff;
        guiGraphics.fill(trackX, thumbY, trackX + sc(3), thumbY + thumbH, PartyManagerScreen.colorScrollThumb());
    }

    /** How many rows fit in the visible area between LIST_Y and the bottom pad. */
    private int visibleRowCount() {
        // List height and row height are scaled separately; Math.max keeps the divisor at least 1
        // if rounding gives a zero row height. At scale 0.704 this is 117 / 15 = 7.
        return sc(H - LIST_Y - LIST_BOTTOM_PAD) / Math.max(1, sc(ROW_H));
    }

    private int maxScrollOffset() {
        // Zero when all presets fit; 10 presets with 7 visible rows give 3.
        return Math.max(0, EasyHostPresetManager.getPresets().size() - visibleRowCount());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
