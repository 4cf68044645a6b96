/*
 * Immutable text style made of a flag set, an opacity and three optional colors, with predefined
 * shared instances. The two-style constructor layers one style over another: flags merge through
 * combineFlags, opacities add, and the second style's non-null colors win. Getters and the isFlag
 * checks only read these values.
 */
package com.garvodor;

import java.awt.Color;

public class StyleSpec {
    public static final int FLAG_1 = 0x1;
    public static final int FLAG_2 = 0x2;
    public static final int FLAG_4 = 0x4;
    public static final int FLAG_8 = 0x8;
    public static final int FLAG_16 = 0x10;
    public static final int FLAG_65536 = 0x10000;

    public static final StyleSpec INACTIVE_TEXT = new StyleSpec(FLAG_1, 0, ColorDefaults.INACTIVE_TEXT_COLOR, null, null);
    public static final StyleSpec PLAIN = new StyleSpec(0, 0, ColorUtils.DEFAULT_FOREGROUND, null, null);
    public static final StyleSpec HIGHLIGHTED = new StyleSpec(0, 0, ColorUtils.HIGHLIGHT_FOREGROUND, ColorUtils.HIGHLIGHT_BACKGROUND, null);
    public static final StyleSpec HIGHLIGHTED_FLAGGED = new StyleSpec(FLAG_65536, 0, ColorUtils.HIGHLIGHT_FOREGROUND, ColorUtils.HIGHLIGHT_BACKGROUND, null);
    /** Gray italic text of hints, such as "(empty)". */
    public static final StyleSpec HINT = new StyleSpec(FLAG_4, 0, ColorDefaults.INACTIVE_TEXT_COLOR, null, null);
    /** Gray italic text of the hint in an empty field. */
    public static final StyleSpec PLACEHOLDER = HINT;
    /** Gray text of secondary parts, such as a type after a name. */
    public static final StyleSpec SECONDARY = new StyleSpec(0, 0, ColorDefaults.INACTIVE_TEXT_COLOR, null, null);
    /** Gray text of details, such as the text property after a component name. */
    public static final StyleSpec DETAIL = SECONDARY;
    /** Bold text of values in a summary. */
    public static final StyleSpec VALUE_STYLE = new StyleSpec(FLAG_2, 0, null, null, null);
    /** Gray text of the separators between values in a summary. */
    public static final StyleSpec SEPARATOR_STYLE = SECONDARY;
    /** Gray text of the keys in a summary of options, such as "N" in "N:name". */
    public static final StyleSpec KEY_STYLE = SECONDARY;
    /** Text of the layout manager after a container name. */
    public static final StyleSpec LAYOUT = new StyleSpec(0, 0, ColorUtils.EMPHASIS_COLOR, null, null);

    private final int flags;
    private final float opacity;
    private final Color foreground;
    private final Color background;
    private final Color borderColor;

    public StyleSpec(int flags, float opacity, Color foreground, Color background, Color borderColor) {
        this.flags = flags;
        this.opacity = opacity;
        this.foreground = foreground;
        this.background = background;
        this.borderColor = borderColor;
    }

    public StyleSpec(StyleSpec that) {
        this.flags = that.flags;
        this.opacity = that.opacity;
        this.foreground = that.foreground;
        this.background = that.background;
        this.borderColor = that.borderColor;
    }

    /**
     * Taking HINT as that1 and VALUE_STYLE as that2 gives flags 6 and keeps HINT's foreground,
     * because VALUE_STYLE has none.
     */
    public StyleSpec(StyleSpec that1, StyleSpec that2) {
        this.flags = combineFlags(that1.flags, that2.flags);
        // Opacities add, so 0.25 over 0.5 gives 0.75; nothing here limits the sum.
        this.opacity = that1.opacity + that2.opacity;
        this.foreground = (that2.foreground != null) ? that2.foreground : that1.foreground;
        this.background = (that2.background != null) ? that2.background : that1.background;
        this.borderColor = (that2.borderColor != null) ? that2.borderColor : that1.borderColor;
    }

    /**
     * FLAG_1 in the second set clears FLAG_2 and FLAG_4; otherwise, FLAG_2 or FLAG_4 in the second
     * set clears FLAG_1. For example, flags1 = 6 and flags2 = 1 give 7 after the OR and then 1.
     */
    private static int combineFlags(int flags1, int flags2) {
        int flags = flags1 | flags2;
        if ((flags2 & FLAG_1) != 0)
            flags &= ~(FLAG_2 | FLAG_4);
        else if ((flags2 & (FLAG_2 | FLAG_4)) != 0)
            flags &= ~FLAG_1;
        return flags;
    }

    public int getFlags() {
        return flags;
    }

    public float getOpacity() {
        return opacity;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public boolean isFlag1() {
        return (flags & FLAG_1) != 0;
    }

    public boolean isFlag2() {
        return (flags & FLAG_2) != 0;
    }

    public boolean isFlag4() {
        return (flags & FLAG_4) != 0;
    }

    public boolean isFlag8() {
        return (flags & FLAG_8) != 0;
    }

    public boolean isFlag16() {
        return (flags & FLAG_16) != 0;
    }

    public boolean isFlag65536() {
        return (flags & FLAG_65536) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (! (obj instanceof StyleSpec))
            return false;

        StyleSpec that = (StyleSpec) obj;
        // Colors are compared by reference, so two distinct Color objects with equal values make
        // the styles unequal; opacity is compared with float ==.
        return this.flags == that.flags &&
               this.opacity == that.opacity &&
               this.foreground == that.foreground &&
               this.background == that.background &&
               this.borderColor == that.borderColor;
    }
}
