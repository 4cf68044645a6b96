/*
 * Edits a Color property, converting between Color objects, display text and generated Java code,
 * with named colors taken from three flat tables of name, color and code. The basic and system
 * tables are fixed, while the Look and Feel table is built lazily by loadUiColors from the theme
 * defaults of the edited node's Look and Feel and is shared by all instances. setAsText tries
 * names before hex and component parsing, and getAsText and toJavaCode search the same tables in
 * the same order, so a named color keeps its name. Painting, tool tips and the custom chooser
 * resolve SwingColor entries to their current theme color.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Property editor for Color values. Color can be a String in the form "red, green, blue[, alpha]" where the
 * components are in the range 0 to 255, a hex value starting with "0x", or the name of a basic color,
 * a system color or a color of the current Look and Feel.
 *
 * @see SwingColor
 */
public class ColorEditor extends ObjectPropertyEditor {
    /**
     * Component names in the order the Color constructor takes them, passed to the component
     * parser with the expected count.
     */
    private static final String[] CHANNEL_NAMES = { "red", "green", "blue", "alpha" };

    /**
     * Triples of text name, Color constant and emitted Java expression; every lookup steps by
     * three, so entries must stay in whole triples.
     */
    static final Object[] BASIC_COLORS = {
        "white", Color.white, "Color.white",
        "lightGray", Color.lightGray, "Color.lightGray",
        "gray", Color.gray, "Color.gray",
        "darkGray", Color.darkGray, "Color.darkGray",
        "black", Color.black, "Color.black",
        "red", Color.red, "Color.red",
        "pink", Color.pink, "Color.pink",
        "orange", Color.orange, "Color.orange",
        "yellow", Color.yellow, "Color.yellow",
        "green", Color.green, "Color.green",
        "magenta", Color.magenta, "Color.magenta",
        "cyan", Color.cyan, "Color.cyan",
        "blue", Color.blue, "Color.blue",
    };

    private static final Object[] SYSTEM_COLORS = {
        "desktop", SystemColor.desktop, "SystemColor.desktop",
        "activeCaption", SystemColor.activeCaption, "SystemColor.activeCaption",
        "activeCaptionText", SystemColor.activeCaptionText, "SystemColor.activeCaptionText",
        "activeCaptionBorder", SystemColor.activeCaptionBorder, "SystemColor.activeCaptionBorder",
        "inactiveCaption", SystemColor.inactiveCaption, "SystemColor.inactiveCaption",
        "inactiveCaptionText", SystemColor.inactiveCaptionText, "SystemColor.inactiveCaptionText",
        "inactiveCaptionBorder", SystemColor.inactiveCaptionBorder, "SystemColor.inactiveCaptionBorder",
        "window", SystemColor.window, "SystemColor.window",
        "windowBorder", SystemColor.windowBorder, "SystemColor.windowBorder",
        "windowText", SystemColor.windowText, "SystemColor.windowText",
        "menu", SystemColor.menu, "SystemColor.menu",
        "menuText", SystemColor.menuText, "SystemColor.menuText",
        "text", SystemColor.text, "SystemColor.text",
        "textText", SystemColor.textText, "SystemColor.textText",
        "textHighlight", SystemColor.textHighlight, "SystemColor.textHighlight",
        "textHighlightText", SystemColor.textHighlightText, "SystemColor.textHighlightText",
        "textInactiveText", SystemColor.textInactiveText, "SystemColor.textInactiveText",
        "control", SystemColor.control, "SystemColor.control",
        "controlText", SystemColor.controlText, "SystemColor.controlText",
        "controlHighlight", SystemColor.controlHighlight, "SystemColor.controlHighlight",
        "controlLtHighlight", SystemColor.controlLtHighlight, "SystemColor.controlLtHighlight",
        "controlShadow", SystemColor.controlShadow, "SystemColor.controlShadow",
        "controlDkShadow", SystemColor.controlDkShadow, "SystemColor.controlDkShadow",
        "scrollbar", SystemColor.scrollbar, "SystemColor.scrollbar",
        "info", SystemColor.info, "SystemColor.info",
        "infoText", SystemColor.infoText, "SystemColor.infoText",
    };

    /**
     * Static, so all editors share one cache, and the table is rebuilt when the node's Look and
     * Feel is a different instance.
     */
    private static LookAndFeel cachedLookAndFeel;
    private static Object[] cachedUiColors;

    /**
     * Any non-Color value is treated like null by every method below.
     */
    private Color getCurrentColor() {
        Object value = getValue();
        return value instanceof Color ? (Color) value : null;
    }

    @Override
    public String getJavaInitializationString() {
        return toJavaCode(getCurrentColor());
    }

    /**
     * Checked in order: SwingColor key, system name, basic name by RGB equality, then a
     * constructor call. Example: new Color(255, 0, 0) equals Color.red and yields "Color.red",
     * while new Color(10, 20, 30, 128) is in no table and yields "new Color(10, 20, 30, 128)".
     */
    static String toJavaCode(Color c) {
        if (c == null)
            return "null";

        if (c instanceof SwingColor)
            return "UIManager.getColor(\"" + ((SwingColor) c).getKey() + "\")";

        if (c instanceof SystemColor) {
            for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
                // Identity, not equals, so a SystemColor gets a name only when it is one of the
                // table's own instances; otherwise it falls through to the RGB check below.
                if (c == SYSTEM_COLORS[i + 1])
                    return (String) SYSTEM_COLORS[i + 2];
            }
        }

        for (int i = 0; i < BASIC_COLORS.length; i += 3) {
            if (c.equals(BASIC_COLORS[i + 1]))
                return (String) BASIC_COLORS[i + 2];
        }

        return "new Color(" + formatRgb(c) + ")";
    }

    @Override
    public String[] getItemTitles() {
        Color c = getCurrentColor();
        return getClassNames(c);
    }

    /**
     * Returns null for a null color. A SwingColor reports UIManager because its generated code
     * calls UIManager.getColor; other colors the class that the code names, not a subclass such
     * as a UI resource.
     */
    static String[] getClassNames(Color c) {
        return (c instanceof SwingColor) ? new String[] { UIManager.class.getName() } :
            ((c != null) ? new String[] { ((c instanceof SystemColor) ? SystemColor.class : Color.class).getName() } : null);
    }

    @Override
    public String getAsText() {
        // Mirrors toJavaCode but returns the table's first column, which is the form setAsText
        // accepts again.
        Color c = getCurrentColor();
        if (c == null)
            return getNullText();

        if (c instanceof SwingColor)
            return ((SwingColor) c).getKey();

        if (c instanceof SystemColor) {
            for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
                if (c == SYSTEM_COLORS[i + 1])
                    return (String) SYSTEM_COLORS[i];
            }
        }

        for (int i = 0; i < BASIC_COLORS.length; i += 3) {
            if (c.equals(BASIC_COLORS[i + 1]))
                return (String) BASIC_COLORS[i];
        }

        return formatRgb(c);
    }

    @Override
    public void setAsText(String text) {
        text = text.trim();

        // The inherited setFromText gets the first chance at the text; when it returns true the
        // value is already handled.
        if (setFromText(text))
            return;

        // Text not starting with a digit is taken as a name and searched in system, basic and then
        // Look and Feel colors; the first exact, case-sensitive match wins.
        if (!Character.isDigit(text.charAt(0))) {
            for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
                if (text.equals(SYSTEM_COLORS[i])) {
                    setValue(SYSTEM_COLORS[i + 1]);
                    return;
                }
            }
            for (int i = 0; i < BASIC_COLORS.length; i += 3) {
                if (text.equals(BASIC_COLORS[i])) {
                    setValue(BASIC_COLORS[i + 1]);
                    return;
                }
            }
            // The UI table is loaded only when no fixed color matched; its entries are SwingColor
            // instances, so the property keeps the key.
            loadUiColors();
            for (int i = 0; i < cachedUiColors.length; i += 3) {
                if (text.equals(cachedUiColors[i])) {
                    setValue(cachedUiColors[i + 1]);
                    return;
                }
            }
            throw new IllegalArgumentException(MessageCatalog.formatMessage(769, text));
        }

        if (text.startsWith("0x")) {
            try {
                // Bits 24 to 31 hold alpha, and the Color uses it only when that byte is above
                // zero. Example: "0xFF0000" gives opaque red, "0x80FF0000" gives red with alpha
                // 128, and "0x00FF0000" is opaque too because a zero top byte counts as no alpha.
                long c = Long.parseLong(text.substring(2), 16);
                setValue(new Color((int) c, (((int) (c >> 24) & 0xFF) > 0)));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(MessageCatalog.getMessage(768));
            }
        } else {
            // Otherwise the text is a component list; four parts ask the parser for four values,
            // any other count for three. A missing alpha becomes 255, e.g. "255, 128, 0" gives an
            // opaque Color(255, 128, 0).
            String[] strings = DimensionFormatter.split(text);
            int[] colors = DimensionFormatter.parseValues(strings, null, strings.length == 4 ? 4 : 3, MessageCatalog.getMessage(768), CHANNEL_NAMES);
            setValue(new Color(colors[0], colors[1], colors[2], colors.length >= 4 ? colors[3] : 255));
        }
    }

    @Override
    public String getToolTipText() {
        Color c = getCurrentColor();
        if (c == null)
            return null;

        // show color description in tool tip
        String text = getAsText();
        // Text that is empty or starts with a digit is the plain RGB form and gets no tool tip; a
        // name gets its resolved RGB appended, e.g. "red (255, 0, 0)".
        if (text.length() == 0 || Character.isDigit(text.charAt(0)))
            return null;

        Color uiColor = resolveSwingColor(c);
        // A SwingColor whose key holds no Color in the theme resolves to null, and the tool tip is
        // then the key alone.
        if (uiColor != null)
            text = describeColor(text, uiColor);
        return text;
    }

    // show color as icon
    private ColorSwatchIcon swatchIcon;

    @Override
    public Icon getDisabledIcon() {
        Color c = getCurrentColor();
        if (c == null)
            return null;

        // create a new icon instance when the color changes
        if (swatchIcon == null || swatchIcon.color != c)
            swatchIcon = new ColorSwatchIcon();
        swatchIcon.color = c;
        return swatchIcon;
    }

    // show colors in inplace editor
    @Override
    public boolean isPaintable() {
        // Returning true makes paintValue draw the value instead of plain text.
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle box) {
        // A square swatch with side height minus four scaled pixels sits two scaled pixels below
        // the top, and the text starts past it. Example: with height 20 and scale 1, the swatch is
        // 16 by 16 at box.y + 2 and the text starts at box.x + 22.
        int x = box.x + ScaleUtil.scale(1);
        int baseLine = box.y + ColorUtils.baselineOffset(box.height, g.getFontMetrics());

        Color c = getCurrentColor();
        if (c != null) {
            g.drawString(getAsText(), x + box.height + 1, baseLine);

            // use color from UIManager for SwingColors
            Color uiColor = resolveSwingColor(c);
            ColorSwatchIcon.paintSwatch(uiColor, g, box.x, box.y + ScaleUtil.scale(2), box.height - ScaleUtil.scale(4), box.height - ScaleUtil.scale(4));
        } else if (isNullSupported())
            g.drawString(FormObject.NULL_VALUE.toString(), x, baseLine);
    }

    private static String formatRgb(Color c) {
        // Alpha is written only when it is not 255, giving the three- or four-component form that
        // setAsText parses.
        return c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() + (c.getAlpha() != 255 ? ", " + c.getAlpha() : "");
    }

    private static String describeColor(String text, Color uiColor) {
        return text + " (" + formatRgb(uiColor) + ")";
    }

    // create cached list of current UI colors
    private void loadUiColors() {
        // The cache is keyed by the Look and Feel of the edited node's parent, compared by
        // identity.
        LookAndFeel lnf = getValueModel().getParentNode().getLookAndFeel();
        if (cachedLookAndFeel != lnf || cachedUiColors == null) {
            UIDefaults defaults = LookAndFeelTheme.getThemeDefaults(lnf);

            // create list of string keys that map to colors
            ArrayList<String> keys = new ArrayList<>(defaults.size() / 2);
            // Only String keys whose value is a Color are kept; get may throw for values computed
            // on access, and such keys are skipped.
            for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                if (!(key instanceof String))
                    continue;
                // skip values that fail to compute
                try {
                    Object obj = defaults.get(key);
                    if (obj instanceof Color)
                        keys.add((String) key);
                } catch (Throwable e2) {
                    // ignore
                }
            }

            // sort keys
            String[] sortedKeys = keys.toArray(new String[keys.size()]);
            Arrays.sort(sortedKeys);

            // create flat list of colors, with three entries for each color:
            //   - key
            //   - color (SwingColor instance)
            //   - unused
            cachedLookAndFeel = lnf;
            // The layout mirrors BASIC_COLORS so the same lookups and chooser panel read all three
            // tables; the third slot stays null.
            cachedUiColors = new Object[sortedKeys.length * 3];
            for (int i = 0; i < sortedKeys.length; i++) {
                cachedUiColors[i * 3  ] = sortedKeys[i];
                // Each color is wrapped in a SwingColor with its key, so toJavaCode later emits
                // UIManager.getColor for it.
                cachedUiColors[i * 3 + 1] = new SwingColor(sortedKeys[i], defaults.getColor(sortedKeys[i]));
            }
        }
    }

    // for SwingColors, use actual color in UIManager
    private Color resolveSwingColor(Color c) {
        return resolveColor(c, getValueModel());
    }

    /**
     * Non-SwingColor values pass through unchanged; a SwingColor is looked up at call time in the
     * theme defaults of the context node's Look and Feel, so it follows theme changes.
     */
    static Color resolveColor(Color c, PropertyEditorContext context) {
        if (c instanceof SwingColor)
            return LookAndFeelTheme.getThemeDefaults(context.getParentNode().getLookAndFeel()).getColor(((SwingColor) c).getKey());
        return c;
    }

    // also show in JColorChooser
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        // create JColorChooser with special panels
        Color c = getCurrentColor();
        // The chooser needs a starting color, so a null value is replaced by black and stored
        // before the chooser is built.
        if (c == null) {
            c = Color.black;
            setValue(c);
        }

        ColorChooserPanel basicPanel = new ColorChooserPanel(MessageCatalog.getMessage(770), BASIC_COLORS);
        ColorChooserPanel systemPanel = new ColorChooserPanel(MessageCatalog.getMessage(771), SYSTEM_COLORS);
        // Must run before the Look and Feel panel is created, since that panel reads
        // cachedUiColors.
        loadUiColors();
        ColorChooserPanel uiPanel = new ColorChooserPanel(MessageCatalog.getMessage(772), cachedUiColors);
        JColorChooser chooser = new EditorColorChooser(this, new SwingColorSelectionModel());
        chooser.addChooserPanel(basicPanel);
        chooser.addChooserPanel(systemPanel);
        chooser.addChooserPanel(uiPanel);
        // The initial color is set before the listener below is added, so opening the chooser does
        // not write the value back.
        chooser.setColor(c);
        uiPanel.refresh();
        systemPanel.refresh();
        basicPanel.refresh();
        // Each selection change in the chooser is written straight to the property.
        chooser.getSelectionModel().addChangeListener(e -> {
            setValue(chooser.getColor());
        });
        return chooser;
    }
}
