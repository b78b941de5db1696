/*
 * Shows saved presets in a scrollable panel. Clicking a row's name sends its message through a
 * channel picker, the pencil opens the editor, and the cross asks for confirmation before
 * deleting. Every coordinate passes through sc, so the whole layout shrinks uniformly when the
 * window is small. mouseClicked repeats the row and column geometry of renderRows for hit testing,
 * so the two must change together. scrollOffset is the list index of the first visible row. It is
 * clamped against maxScrollOffset on every render and after a deletion, because PresetManager's
 * list can change while other screens are open.
 */
package com.lorvalix.partymgr.gui;

import com.lorvalix.partymgr.gui.widget.PurpleButton;
import com.lorvalix.partymgr.preset.Preset;
import com.lorvalix.partymgr.preset.PresetManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class PresetMessagesScreen extends Screen {

    private static final int W        = 280;
    private static final int H        = 240;
    /**
     * Unscaled layout units. The list runs from LIST_Y down to LIST_BOTTOM_PAD above the panel
     * bottom, one preset per ROW_H.
     */
    private static final int ROW_H    = 22;
    private static final int LIST_Y   = 28;
    private static final int LIST_BOTTOM_PAD = 46;

    /**
     * Column x offsets from the panel's left edge, unscaled. Edit spans 236–252 and delete spans
     * 254–270, so the icons never overlap. The clickable name area ends 4 units before the edit
     * column.
     */
    private static final int COL_NAME_X = 10;
    private static final int COL_EDIT_X = 236;
    private static final int COL_DEL_X  = 254;
    private static final int ICON_W     = 16;

    /**
     * Never above 1: the panel only shrinks, it never grows.
     */
    private float scale = 1f;
    /**
     * Each value is rounded on its own. At scale 0.9, sc(28) = 25 and sc(22) = 20, so sums of
     * scaled parts can differ by a pixel from the scaled sum.
     */
    private int sc(int v) { return Math.round(v * scale); }

    private final Screen parent;
    private int scrollOffset = 0;

    public PresetMessagesScreen(Screen parent) {
        super(Component.literal("Preset Messages"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Fits a 300×260 area (the panel plus margin). Example: a 240×300 window gives min(0.8,
        // 1.15) = 0.8, so the panel is drawn 224 px wide.
        scale = Math.min(1f, Math.min(this.width / 300f, this.height / 260f));

        int px = (this.width - sc(W)) / 2;
        int py = (this.height - sc(H)) / 2;

        // Opens the editor with index -1. Row clicks pass the preset's list index instead.
        addRenderableWidget(new PurpleButton(px + sc(W) - sc(20), py + sc(4), sc(16), sc(16),
                Component.literal("+"),
                btn -> minecraft.setScreen(new EditPresetScreen(this, -1))));

        addRenderableWidget(new PurpleButton(px + (sc(W) - sc(80)) / 2, py + sc(H) - sc(32), sc(80), sc(20),
                Component.literal("Close"),
                btn -> minecraft.setScreen(parent)));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Moves exactly one row per scroll event, whatever the magnitude. The event is always
        // consumed, even at either end of the list.
        if (verticalAmount > 0 && scrollOffset > 0) {
            scrollOffset--;
        } else if (verticalAmount < 0 && scrollOffset < maxScrollOffset()) {
            scrollOffset++;
        }
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // The + and Close widgets get the click first. Only the left button (0) reaches the row
        // logic.
        if (super.mouseClicked(event, doubled)) return true;
        if (event.button() != 0) return false;

        int px = (this.width - sc(W)) / 2;
        int py = (this.height - sc(H)) / 2;
        int mx = (int) event.x(), my = (int) event.y();
        List<Preset> presets = PresetManager.getPresets();
        int rows = visibleRowCount();

        // Tests only visible rows, using the same bounds as renderRows.
        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);
            if (my < rowY || my >= rowY + sc(ROW_H)) continue;

            if (mx >= px + sc(COL_DEL_X) && mx < px + sc(COL_DEL_X) + sc(ICON_W)) {
                final int idx = i;
                // The index is captured for the confirmation callback, so removal happens only if
                // the user confirms. Afterwards the offset is clamped because the list is now
                // shorter.
                minecraft.setScreen(new ConfirmDeleteScreen(this, "preset message",
                        () -> { PresetManager.remove(idx); scrollOffset = Math.min(scrollOffset, maxScrollOffset()); }));
                return true;
            }
            if (mx >= px + sc(COL_EDIT_X) && mx < px + sc(COL_EDIT_X) + sc(ICON_W)) {
                minecraft.setScreen(new EditPresetScreen(this, i));
                return true;
            }
            if (mx >= px + sc(COL_NAME_X) && mx < px + sc(COL_EDIT_X) - sc(4)) {
                Preset p = presets.get(i);
                // With no server connection or a blank message, nothing is sent, but the click is
                // still consumed below.
                if (minecraft.getConnection() != null && !p.getMessage().isBlank()) {
                    String msg = p.getMessage();
                    minecraft.setScreen(new ChannelSelectScreen(this, partyChat -> {
                        // A leading slash is sent as a command with the slash stripped, whichever
                        // channel was picked. Otherwise party chat goes out as the "pc" command
                        // and the other choice as plain chat.
                        if (msg.startsWith("/")) {
                            minecraft.getConnection().sendCommand(msg.substring(1));
                        } else if (partyChat) {
                            minecraft.getConnection().sendCommand("pc " + msg);
                        } else {
                            minecraft.getConnection().sendChat(msg);
                        }
                        // Closes every screen after sending, rather than returning to this list.
                        minecraft.setScreen(null);
                    }));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        int px = (this.width - sc(W)) / 2;
        int py = (this.height - sc(H)) / 2;

        // Keeps the offset valid after presets were removed elsewhere, before any row is drawn.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset());

        // Background + titlebar
        g.fill(px, py, px + sc(W), py + sc(H), PartyManagerScreen.colorBg());
        PartyManagerScreen.drawBorder(g, px, py, sc(W), sc(H), PartyManagerScreen.colorBorder());
        g.fill(px, py, px + sc(W), py + sc(24), PartyManagerScreen.colorTitleBg());
        PartyManagerScreen.drawBorder(g, px, py, sc(W), sc(24), PartyManagerScreen.colorBorder());
        g.centeredText(this.font, "Preset Messages", px + sc(W) / 2, py + sc(8), PartyManagerScreen.colorTitle());

        int dividerY = py + sc(H) - sc(LIST_BOTTOM_PAD);
        g.fill(px + sc(10), dividerY, px + sc(W) - sc(10), dividerY + 1, PartyManagerScreen.colorBorder());

        int listTop = py + sc(LIST_Y);
        int listBottom = py + sc(H) - sc(LIST_BOTTOM_PAD);
        // Clips row drawing to the list area between the title bar and the divider. At scale 1
        // that area is 166 px tall, which holds 7 rows (154 px).
        g.enableScissor(px, listTop, px + sc(W), listBottom);
        renderRows(g, px, py, mx, my);
        g.disableScissor();

        renderScrollbar(g, px, py);
        super.extractRenderState(g, mx, my, dt);
    }

    private void renderRows(GuiGraphicsExtractor g, int px, int py, int mx, int my) {
        List<Preset> presets = PresetManager.getPresets();

        // An empty list shows only the hint, with no rows or separators.
        if (presets.isEmpty()) {
            g.centeredText(this.font, "No presets yet — press '+' to add one.",
                    px + sc(W) / 2, py + sc(LIST_Y) + sc(10), PartyManagerScreen.colorGray());
            return;
        }

        int rows = visibleRowCount();
        for (int i = scrollOffset; i < Math.min(presets.size(), scrollOffset + rows); i++) {
            int rowY = py + sc(LIST_Y) + (i - scrollOffset) * sc(ROW_H);
            Preset p = presets.get(i);
            boolean onName = mx >= px + sc(COL_NAME_X) && mx < px + sc(COL_EDIT_X) - sc(4)
                    && my >= rowY && my < rowY + sc(ROW_H);
            boolean onEdit = mx >= px + sc(COL_EDIT_X) && mx < px + sc(COL_EDIT_X) + sc(ICON_W)
                    && my >= rowY && my < rowY + sc(ROW_H);
            boolean onDel  = mx >= px + sc(COL_DEL_X)  && mx < px + sc(COL_DEL_X) + sc(ICON_W)
                    && my >= rowY && my < rowY + sc(ROW_H);

            if (onName || onEdit || onDel)
                g.fill(px + sc(10), rowY + 1, px + sc(W) - sc(10), rowY + sc(ROW_H) - 1, PartyManagerScreen.colorRowHover());

            int nameColor = onName ? PartyManagerScreen.colorAccent() : PartyManagerScreen.colorText();
            // Truncate name to avoid overlapping the edit icon column
            int maxNamePx = sc(COL_EDIT_X) - sc(COL_NAME_X) - sc(12);
            String label = this.font.plainSubstrByWidth(p.getName(), maxNamePx);
            // Vertically centers 8-pixel text in the row: (22 - 8) / 2 = 7 px down at scale 1.
            g.text(this.font, label, px + sc(COL_NAME_X) + sc(4), rowY + (sc(ROW_H) - 8) / 2, nameColor, false);

            int editColor = onEdit ? 0xFFFFFF88 : 0xFF999999;
            g.centeredText(this.font, "✎", px + sc(COL_EDIT_X) + sc(ICON_W) / 2, rowY + (sc(ROW_H) - 8) / 2, editColor);

            int delColor = onDel ? 0xFFFF5555 : 0xFF999999;
            g.centeredText(this.font, "✗", px + sc(COL_DEL_X) + sc(ICON_W) / 2, rowY + (sc(ROW_H) - 8) / 2, delColor);

            // Draws a separator under every row except the last preset.
            if (i < presets.size() - 1)
                g.fill(px + sc(10), rowY + sc(ROW_H) - 1, px + sc(W) - sc(10), rowY + sc(ROW_H), PartyManagerScreen.colorScrollTrack());
        }
    }

    private void renderScrollbar(GuiGraphicsExtractor g, int px, int py) {
        int rows  = visibleRowCount();
        int total = PresetManager.getPresets().size();
        // No scrollbar when every preset fits in the visible rows.
        if (total <= rows) return;
        int listH   = sc(H - LIST_Y - LIST_BOTTOM_PAD);
        int trackX  = px + sc(W) - sc(5);
        int trackY  = py + sc(LIST_Y);
        g.fill(trackX, trackY, trackX + sc(3), trackY + listH, PartyManagerScreen.colorScrollTrack());
        // The thumb is proportional to the visible share, with a minimum of 12. With 7 of 14 rows
        // visible and listH 166, it is 83 px.
        int thumbH  = Math.max(sc(12), listH * rows / total);
        int maxOff  = maxScrollOffset();
        // Maps the offset onto the free track length. In the 14-row example, the maximum offset of
        // 7 gives trackY + 7 * 83 / 7, so the thumb touches the track's bottom.
        int thumbY  = maxOff == 0 ? trackY : trackY + scrollOffset * (listH - thumbH) / maxOff;
        g.fill(trackX, thumbY, trackX + sc(3), thumbY + thumbH, PartyManagerScreen.colorScrollThumb());
    }

    private int visibleRowCount() {
        int listH = sc(H - LIST_Y - LIST_BOTTOM_PAD);
        // The max guard avoids dividing by zero if a tiny scale rounds ROW_H to 0.
        return listH / Math.max(1, sc(ROW_H));
    }

    private int maxScrollOffset() {
        // Zero when every preset fits, so scrolling never goes negative.
        return Math.max(0, PresetManager.getPresets().size() - visibleRowCount());
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
