/*
 * Collects static helpers for the designer's own UI: look-and-feel probes, color lookup and
 * mixing, font and rendering setup, screen geometry, mnemonic parsing and HTML tooltips. The
 * look-and-feel checks query UIManager on every call, so they follow a switch of the look and
 * feel. The mixing methods all route through mix, which moves each RGB channel part of the way to
 * a target and keeps alpha. The tooltip builders all feed a flat name/value array into
 * buildTooltip.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Colors, fonts, rendering hints and look-and-feel checks of the designer's own UI.
 */
public class ColorUtils
{
	public static final Color DEFAULT_FOREGROUND = new ThemeColor( "Label.foreground", Color.black );
	public static final Color HIGHLIGHT_FOREGROUND = new SwitchableColor( Color.black, Color.white );
	public static final Color HIGHLIGHT_BACKGROUND = new SwitchableColor( new Color( 0xffe680 ), new Color( 0x806a1a ) );
	public static final Color EMPHASIS_COLOR = new SwitchableColor( new Color( 0x0033b3 ), new Color( 0x6ea6e6 ) );
	public static final Color TAB_BACKGROUND = new ThemeColor( "TabbedPane.background", "control", Color.lightGray );
	public static final Color TAB_BOTTOM_COLOR = new ThemeColor( "TabbedPane.focus", "textHighlight", Color.blue );
	public static final Color FOCUS_LINE_COLOR = new ThemeColor( "Component.focusColor", "textHighlight", Color.blue );
	/**
	 * linkColor is the only field here that is not final, so it can be replaced at runtime.
	 */
	public static Color linkColor = new SwitchableColor( new Color( 0x0645ad ), new Color( 0x589df6 ) );

	private ColorUtils() {
	}

	//---- look and feel ------------------------------------------------------

	/**
	 * Dark themes have a dark panel background.
	 */
	public static boolean isDarkTheme() {
		// An unset key counts as light, so the result is then false.
		Color background = UIManager.getColor( "Panel.background" );
		return background != null && isDark( background );
	}

	public static boolean isDark( Color c ) {
		// Weighted brightness with weights summing to 1000, giving a 0 to 255 value. For example,
		// gray 0x808080 gives 128 and is not dark, while 0x7f7f7f gives 127 and is dark.
		return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128;
	}

	public static boolean isNativeLaf() {
		return UIManager.getLookAndFeel().isNativeLookAndFeel();
	}

	public static boolean isAqua() {
		// Matched by the look and feel's ID string, not by its class.
		return "Aqua".equals( UIManager.getLookAndFeel().getID() );
	}

	/**
	 * Synth based look and feels (e.g. Nimbus and GTK) paint from their own styles and ignore
	 * colors that are UI resources.
	 */
	public static boolean isSynth() {
		return UIManager.getLookAndFeel() instanceof SynthLookAndFeel;
	}

	/**
	 * A look and feel that does not come with the JDK.
	 */
	public static boolean isCustomLaf() {
		// Only the package prefix decides: classes in the JDK's javax.swing.plaf and
		// com.sun.java.swing.plaf packages and in com.apple.laf count as built in. Any other class
		// counts as custom.
		String name = UIManager.getLookAndFeel().getClass().getName();
		return !name.startsWith( "javax.swing.plaf." ) && !name.startsWith( "com.sun.java.swing.plaf." )
			&& !name.startsWith( "com.apple.laf." );
	}

	public static boolean isFlatLookAndFeel() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		// A substring test on the lower-cased display name, so any look and feel whose name
		// contains "flat" counts.
		return laf.getName().toLowerCase().contains( "flat" );
	}

	/**
	 * The designer's compact UI delegates and margins are used with all but native look and feels.
	 */
	public static boolean useCompactUI() {
		return !isNativeLaf();
	}

	public static boolean useGradients() {
		// Gradients are only used on light themes that are not flat.
		return !isDarkTheme() && !isFlatLookAndFeel();
	}

	public static boolean useLargeTabs() {
		return isFlatLookAndFeel();
	}

	public static boolean useBasicUI() {
		return isAqua();
	}

	/**
	 * Look and feels from outside the JDK scale their own insets.
	 */
	public static boolean useLafInsets() {
		return isCustomLaf();
	}

	public static boolean usesCompactInsets() {
		return isAqua();
	}

	/**
	 * On macOS, read-only text is not focusable.
	 */
	public static boolean isReadOnlyUnfocusable() {
		return isAqua();
	}

	public static boolean paintsBackground() {
		return isSynth();
	}

	public static boolean useNonUIResourceColors() {
		return isSynth();
	}

	public static boolean usesLafGridColor() {
		// The grid color comes from the look and feel when it is custom or dark.
		return isCustomLaf() || isDarkTheme();
	}

	public static boolean isHighlightSupported() {
		return !isSynth();
	}

	/**
	 * The enabled state that the designer's panels report.
	 */
	public static boolean adjustEnabled( boolean enabled ) {
		return enabled;
	}

	//---- colors -------------------------------------------------------------

	public static Color getUIColor( String key, String fallbackKey, Color defaultColor ) {
		// Lookup order is key, then fallbackKey if given, then defaultColor. The result is null
		// only if defaultColor is.
		Color color = UIManager.getColor( key );
		if( color == null && fallbackKey != null )
			color = UIManager.getColor( fallbackKey );
		return (color != null) ? color : defaultColor;
	}

	public static Color getInactiveSelectionForeground() {
		return getUIColor( "Table.selectionInactiveForeground", "textText", Color.black );
	}

	public static Color getInactiveSelectionBackground() {
		return getUIColor( "Table.selectionInactiveBackground", "controlShadow", Color.lightGray );
	}

	/**
	 * Lightens the color toward white by a positive percentage, or darkens it toward black by a
	 * negative one.
	 */
	public static Color shade( Color c, float percent ) {
		// The percent becomes a fraction. For example, 20 gives 0.2, and a red of 100 becomes 100
		// + (255 - 100) * 0.2 = 131; with -20 it becomes 100 - 100 * 0.2 = 80. Beyond 100 in
		// either direction the channels leave 0 to 255, and the Color constructor throws
		// IllegalArgumentException.
		float f = percent / 100f;
		if( f >= 0 )
			return new Color( mix( c.getRed(), 255, f ), mix( c.getGreen(), 255, f ), mix( c.getBlue(), 255, f ), c.getAlpha() );
		return new Color( mix( c.getRed(), 0, -f ), mix( c.getGreen(), 0, -f ), mix( c.getBlue(), 0, -f ), c.getAlpha() );
	}

	/**
	 * Multiplies the color by the factor, which is below 1 to darken.
	 */
	public static Color shade( Color c, double factor ) {
		// 1 - factor is the share moved toward black, so each channel ends near channel × factor.
		// For example, factor 0.8 turns 200 into 160.
		return new Color( mix( c.getRed(), 0, 1 - factor ), mix( c.getGreen(), 0, 1 - factor ),
			mix( c.getBlue(), 0, 1 - factor ), c.getAlpha() );
	}

	/**
	 * Mixes the color with white; the factor is the share of the color.
	 */
	public static Color tint( Color c, double factor ) {
		// 1 - factor is the share moved toward white. For example, factor 0.8 turns 100 into 100 +
		// 155 * 0.2 = 131.
		return new Color( mix( c.getRed(), 255, 1 - factor ), mix( c.getGreen(), 255, 1 - factor ),
			mix( c.getBlue(), 255, 1 - factor ), c.getAlpha() );
	}

	public static Color getErrorBackground() {
		return isDarkTheme() ? new Color( 0x743a3a ) : new Color( 0xffdddd );
	}

	public static Color darken( Color c ) {
		// A fixed 15 percent toward black; for example, a channel of 200 becomes 170.
		return shade( c, -15f );
	}

	private static int mix( int value, int target, double f ) {
		// Math.round rounds halves up. For example, value 100, target 255 and f 0.25 give 138.75,
		// which becomes 139.
		return (int) Math.round( value + (target - value) * f );
	}

	/**
	 * "#rrggbb".
	 */
	public static String toHexString( Color c ) {
		// Masking with 0xffffff drops alpha, so exactly six hex digits print. For example, pure
		// red gives #ff0000.
		return String.format( "#%06x", c.getRGB() & 0xffffff );
	}

	//---- fonts and painting -------------------------------------------------

	public static Font getDefaultFont() {
		return UIManager.getFont( "Label.font" );
	}

	public static Font largeFont() {
		Font font = getDefaultFont();
		// The step of two points passes through ScaleUtil.scale before it is added to the current
		// size.
		return font.deriveFont( font.getSize2D() + ScaleUtil.scale( 2f ) );
	}

	public static void applyTitleStyle( JLabel label ) {
		// deriveFont(int) changes only the style and keeps family and size.
		label.setFont( label.getFont().deriveFont( Font.BOLD ) );
	}

	/**
	 * Replaces the document's text with the styled text; bold (flag 2), italic (flag 4) and colors
	 * become character attributes.
	 */
	public static void applyStyledText( StyledDocument doc, StyledTextBuilder text ) {
		try {
			// All old text is removed before the new text is inserted, so the offsets of the
			// ranges refer to the new text alone.
			doc.remove( 0, doc.getLength() );
			doc.insertString( 0, text.toString(), null );
			ColorRange[] ranges = text.getRanges();
			if( ranges == null )
				return;
			for( ColorRange range : ranges ) {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				if( range.getForeground() != null )
					StyleConstants.setForeground( attributes, range.getForeground() );
				if( range.getBackground() != null )
					StyleConstants.setBackground( attributes, range.getBackground() );
				// Bold and italic are set on every range, false included. The final false merges
				// these attributes into the existing ones instead of replacing them, so
				// overlapping ranges combine.
				StyleConstants.setBold( attributes, range.isFlag2() );
				StyleConstants.setItalic( attributes, range.isFlag4() );
				doc.setCharacterAttributes( range.getStart(), range.getLength(), attributes, false );
			}
		} catch( BadLocationException ex ) {
			// A range outside the new text ends here and is rethrown unchecked.
			throw new IllegalStateException( ex );
		}
	}

	/**
	 * Text antialiasing as the desktop sets it, and antialiased shapes.
	 */
	public static void setupRenderingHints( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g;
		// The desktop property holds the platform's text antialiasing hints. When it is absent,
		// plain text antialiasing is switched on instead.
		Map<?, ?> hints = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty( "awt.font.desktophints" );
		if( hints != null )
			g2.addRenderingHints( hints );
		else
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
	}

	/**
	 * The y offset of the baseline that centers the text vertically in the height.
	 */
	public static int baselineOffset( int height, FontMetrics fm ) {
		// For example, height 20 with font height 14 and ascent 11 gives (20 - 14) / 2 + 11 = 14.
		return (height - fm.getHeight()) / 2 + fm.getAscent();
	}

	//---- components ---------------------------------------------------------

	public static void setEnabled( boolean enabled, Component[] components ) {
		for( Component c : components )
			c.setEnabled( enabled );
	}

	/**
	 * Screen bounds without the task bar and other insets.
	 */
	public static Rectangle getScreenBounds( GraphicsConfiguration gc, Toolkit toolkit ) {
		Rectangle bounds = gc.getBounds();
		Insets insets = toolkit.getScreenInsets( gc );
		// The insets come from the toolkit for that screen. For example, a 1920×1080 screen with a
		// 40-pixel bottom task bar yields height 1040.
		return new Rectangle( bounds.x + insets.left, bounds.y + insets.top,
			bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom );
	}

	/**
	 * Shrinks the rectangle to the bounds if needed and moves it inside.
	 */
	public static Rectangle moveIntoBounds( Rectangle r, Rectangle bounds ) {
		// The method works on a copy, so r itself is left unchanged.
		Rectangle result = new Rectangle( r );
		result.width = Math.min( result.width, bounds.width );
		result.height = Math.min( result.height, bounds.height );
		// The size is clamped first, then the position. The inner min keeps the far edge inside
		// and the outer max keeps the near edge inside. For example, bounds 0, 0, 100, 100 and x
		// 80 with width 40 give x 60.
		result.x = Math.max( bounds.x, Math.min( result.x, bounds.x + bounds.width - result.width ) );
		result.y = Math.max( bounds.y, Math.min( result.y, bounds.y + bounds.height - result.height ) );
		return result;
	}

	//---- mnemonics and keys -------------------------------------------------

	/**
	 * Takes the character after the first '&amp;' as mnemonic and removes the '&amp;'; "&amp;&amp;"
	 * gives a plain '&amp;'.
	 */
	public static MnemonicText parseMnemonic( String text ) {
		MnemonicText result = new MnemonicText();
		// -1 means no mnemonic was found; mnemonic then keeps its default value.
		result.index = -1;
		StringBuilder buf = new StringBuilder( text.length() );
		for( int i = 0; i < text.length(); i++ ) {
			char ch = text.charAt( i );
			// A '&' at the very end stays as ordinary text because nothing follows it.
			if( ch == '&' && i + 1 < text.length() ) {
				ch = text.charAt( ++i );
				// Only the first marked character counts, upper-cased. For example, "Save &As"
				// gives the text "Save As", index 5 and mnemonic 'A', while "A&&B" gives "A&B" and
				// no mnemonic.
				if( ch != '&' && result.index < 0 ) {
					result.index = buf.length();
					result.mnemonic = Character.toUpperCase( ch );
				}
			}
			buf.append( ch );
		}
		result.text = buf.toString();
		return result;
	}

	/**
	 * The index of the first occurrence of the mnemonic character in the text, ignoring case.
	 */
	public static int indexOfMnemonic( String text, char mnemonic ) {
		if( text == null )
			return -1;
		int index = text.indexOf( Character.toUpperCase( mnemonic ) );
		int index2 = text.indexOf( Character.toLowerCase( mnemonic ) );
		// Takes the smaller of the two non-negative indexes, or -1 if neither occurs. For example,
		// "Save" with 's' finds 'S' at 0 and no 's', giving 0.
		return (index < 0 || (index2 >= 0 && index2 < index)) ? index2 : index;
	}

	/**
	 * E.g. "Ctrl+Shift+S".
	 */
	public static String keyStrokeToString( KeyStroke keyStroke ) {
		String modifiers = KeyEvent.getModifiersExText( keyStroke.getModifiers() );
		// A stroke for a typed character has no key code, so the character itself is shown.
		String key = (keyStroke.getKeyCode() != KeyEvent.VK_UNDEFINED)
			? KeyEvent.getKeyText( keyStroke.getKeyCode() )
			: String.valueOf( keyStroke.getKeyChar() );
		return modifiers.isEmpty() ? key : modifiers + '+' + key;
	}

	//---- tooltips -----------------------------------------------------------

	/**
	 * An HTML table of name/value pairs. Pairs without value are left out; a pair without name
	 * shows only the value.
	 */
	public static String buildTooltip( Object... namesAndValues ) {
		StringBuilder buf = new StringBuilder( "<html><table cellspacing=\"0\" cellpadding=\"1\">" );
		// Steps over pairs. An odd trailing element has no value partner and is ignored.
		for( int i = 0; i + 1 < namesAndValues.length; i += 2 ) {
			Object name = namesAndValues[i];
			Object value = namesAndValues[i + 1];
			if( value == null )
				continue;
			buf.append( "<tr>" );
			if( name != null )
				buf.append( "<td><b>" ).append( StringUtils.escapeHtml( name.toString() ) ).append( ":</b></td><td>" );
			else
				buf.append( "<td colspan=\"2\">" );
			// Names go through StringUtils.escapeHtml and values through StringUtils.toHtml before
			// they enter the cells.
			buf.append( StringUtils.toHtml( value ) ).append( "</td></tr>" );
		}
		// Input without pairs gives an empty table inside the html tags.
		return buf.append( "</table></html>" ).toString();
	}

	/**
	 * A table of the names and values; entries without a value are left out.
	 */
	public static String toHtmlTable( NamedValue[] values ) {
		// Names go to the even slots and values to the odd slots, so buildTooltip reads them as
		// pairs.
		Object[] namesAndValues = new Object[values.length * 2];
		for( int i = 0; i < values.length; i++ ) {
			namesAndValues[i * 2] = values[i].name;
			namesAndValues[i * 2 + 1] = values[i].value;
		}
		return buildTooltip( namesAndValues );
	}

	/**
	 * A table of the choice values and their labels.
	 */
	public static String buildChoicesTooltip( Object[] values, String[] labels ) {
		// The array is sized by the labels. Surplus labels leave null values that buildTooltip
		// skips, and surplus values are never read.
		Object[] namesAndValues = new Object[labels.length * 2];
		for( int i = 0; i < labels.length && i < values.length; i++ ) {
			namesAndValues[i * 2] = labels[i];
			namesAndValues[i * 2 + 1] = values[i];
		}
		return buildTooltip( namesAndValues );
	}

	/**
	 * Appends a titled paragraph to an HTML tooltip.
	 */
	public static void appendHtmlSection( StringBuilder tip, String title, String text ) {
		// No line break is appended, so consecutive sections run together unless one is added.
		tip.append( "<b>" ).append( StringUtils.escapeHtml( title ) ).append( ":</b> " )
			.append( StringUtils.toHtml( text ) );
	}
}
