/*
 * Defines the selectable colour themes, each a display name plus seventeen ARGB colours for
 * panels, text, list rows, scroll bars and buttons. next and prev cycle through the themes in
 * declaration order, wrapping at both ends.
 */
package com.lorvalix.partymgr;

public enum Theme {

    /**
     * Arguments come in this order: the name, seven panel and text colours, then row hover, scroll
     * track and scroll thumb, then seven button colours. An alpha byte of 0xFF is opaque, 0x22 and
     * 0x33 give faint overlays, and 0x99 gives a half-transparent thumb.
     */
    RED(
        "Red",
        0xFF0E0004, 0xFF1C000B, 0xFFCC1133, 0xFFFF9999, 0xFFFFFFFF, 0xFF888888, 0xFFFF8899,
        0x22FFFFFF, 0x33FFFFFF, 0x99FF6677,
        0xFF380010, 0xFF660022, 0xFF1C000B, 0xFFCC1133, 0xFFFF5577, 0xFFFFFFFF, 0xFF777777),

    GREEN(
        "Green",
        0xFF001008, 0xFF002014, 0xFF00BB44, 0xFF88FFBB, 0xFFFFFFFF, 0xFF888888, 0xFF99FFCC,
        0x22FFFFFF, 0x33FFFFFF, 0x9966FF99,
        0xFF003820, 0xFF006633, 0xFF002014, 0xFF00BB44, 0xFF44FF88, 0xFFFFFFFF, 0xFF777777),

    BLUE(
        "Blue",
        0xFF00060E, 0xFF000C1C, 0xFF1166CC, 0xFF99CCFF, 0xFFFFFFFF, 0xFF888888, 0xFF88BBFF,
        0x22FFFFFF, 0x33FFFFFF, 0x996699FF,
        0xFF001438, 0xFF002266, 0xFF000C1C, 0xFF1166CC, 0xFF5599FF, 0xFFFFFFFF, 0xFF777777),

    PURPLE(
        "Purple",
        0xFF0D0018, 0xFF1A0033, 0xFF9900FF, 0xFFDD99FF, 0xFFFFFFFF, 0xFF888888, 0xFFCC88FF,
        0x22FFFFFF, 0x33FFFFFF, 0x99BB66FF,
        0xFF2D0057, 0xFF550099, 0xFF1A0033, 0xFF9900FF, 0xFFCC55FF, 0xFFFFFFFF, 0xFF777777),

    ORANGE(
        "Orange",
        0xFF0E0700, 0xFF1C0F00, 0xFFCC5500, 0xFFFFCC88, 0xFFFFFFFF, 0xFF888888, 0xFFFFBB77,
        0x22FFFFFF, 0x33FFFFFF, 0x99FF9944,
        0xFF382000, 0xFF663800, 0xFF1C0F00, 0xFFCC5500, 0xFFFF8833, 0xFFFFFFFF, 0xFF777777),

    /**
     * Inverts the scheme: light panels with dark text, and overlays built on black (0x22000000)
     * instead of white so they stay visible on a light background.
     */
    WHITE(
        "White",
        0xFFEEEEEE, 0xFFDDDDDD, 0xFF555555, 0xFF222222, 0xFF111111, 0xFF555555, 0xFF1144AA,
        0x22000000, 0x33000000, 0x99555555,
        0xFFCCCCCC, 0xFFAAAAAA, 0xFFE0E0E0, 0xFF777777, 0xFF333333, 0xFF111111, 0xFF888888),

    YELLOW(
        "Yellow",
        0xFF0E0C00, 0xFF1C1800, 0xFFDDAA00, 0xFFFFF188, 0xFFFFFFFF, 0xFF888888, 0xFFFFEE88,
        0x22FFFFFF, 0x33FFFFFF, 0x99FFDD44,
        0xFF383000, 0xFF666000, 0xFF1C1800, 0xFFDDAA00, 0xFFFFDD44, 0xFFFFFFFF, 0xFF777777),

    PINK(
        "Pink",
        0xFF0E0009, 0xFF1C0012, 0xFFCC0088, 0xFFFF99DD, 0xFFFFFFFF, 0xFF888888, 0xFFFF88CC,
        0x22FFFFFF, 0x33FFFFFF, 0x99FF66BB,
        0xFF38002A, 0xFF660044, 0xFF1C0012, 0xFFCC0088, 0xFFFF55BB, 0xFFFFFFFF, 0xFF777777);

    public final String displayName;
    public final int bg;            public final int titleBg;
    public final int border;        public final int title;
    public final int textPrimary;   public final int textSecondary;
    public final int accent;
    public final int rowHover;      public final int scrollTrack;  public final int scrollThumb;
    public final int btnNormal;     public final int btnHover;     public final int btnDisabled;
    public final int btnBorder;     public final int btnBorderH;   public final int btnText;
    public final int btnTextDis;

    /**
     * Arguments are positional and all int, so swapping two colours still compiles and only shows
     * up on screen.
     */
    Theme(String displayName,
          int bg, int titleBg, int border, int title, int textPrimary, int textSecondary, int accent,
          int rowHover, int scrollTrack, int scrollThumb,
          int btnNormal, int btnHover, int btnDisabled, int btnBorder, int btnBorderH, int btnText, int btnTextDis) {
        this.displayName = displayName;
        this.bg = bg; this.titleBg = titleBg; this.border = border;
        this.title = title; this.textPrimary = textPrimary; this.textSecondary = textSecondary;
        this.accent = accent; this.rowHover = rowHover; this.scrollTrack = scrollTrack;
        this.scrollThumb = scrollThumb; this.btnNormal = btnNormal; this.btnHover = btnHover;
        this.btnDisabled = btnDisabled; this.btnBorder = btnBorder; this.btnBorderH = btnBorderH;
        this.btnText = btnText; this.btnTextDis = btnTextDis;
    }

    /**
     * Wraps from the last constant to the first: with eight themes, PINK at ordinal 7 gives (7 +
     * 1) % 8 = 0, which is RED.
     */
    public Theme next() { Theme[] v = values(); return v[(ordinal() + 1) % v.length]; }
    /**
     * Adding the length before subtracting keeps the operand non-negative: RED at ordinal 0 gives
     * (0 + 8 - 1) % 8 = 7, which is PINK. Reordering the constants changes both cycles.
     */
    public Theme prev() { Theme[] v = values(); return v[(ordinal() + v.length - 1) % v.length]; }
}
