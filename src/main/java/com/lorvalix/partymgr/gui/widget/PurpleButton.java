/*
 * Draws a flat button: a fill, a one-pixel border and a centred label. All colours come from the
 * theme that SettingsManager.getTheme returns, which is fetched again on every draw. For the fill,
 * the disabled colour takes priority over the hover colour. The border only changes between hover
 * and normal.
 */
package com.lorvalix.partymgr.gui.widget;

import com.lorvalix.partymgr.Theme;
import com.lorvalix.partymgr.settings.SettingsManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Flat button drawn in the current theme's button colours. */
public class PurpleButton extends Button {

    public PurpleButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        Theme t = SettingsManager.getTheme();
        boolean hover = active && isHovered();
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();

        guiGraphics.fill(x, y, x + w, y + h, !active ? t.btnDisabled : hover ? t.btnHover : t.btnNormal);
        int border = hover ? t.btnBorderH : t.btnBorder;
        // These are four one-pixel strips (top, bottom, left, right) painted over the fill. An
        // inactive button never counts as hovered, so it keeps the normal border.
        guiGraphics.fill(x, y, x + w, y + 1, border);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, border);
        guiGraphics.fill(x, y, x + 1, y + h, border);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, border);

        // (h - 8) / 2 centres an 8-pixel-high line of text. For example, when h is 20 the text
        // starts 6 pixels below the top.
        guiGraphics.centeredText(Minecraft.getInstance().font, getMessage().getString(),
                x + w / 2, y + (h - 8) / 2, active ? t.btnText : t.btnTextDis);
    }
}
