/*
 * Turns the Font value of a property into its table text, its generated Java code and the class
 * names that code needs, and resolves look and feel and derived fonts to what the component shows.
 * A derived font packs its style changes in one int: the low 16 bits hold the style bits to add
 * and the high 16 bits those to remove. getJavaInitializationString and getItemTitles both go
 * through toJavaCode, the second only to collect class names.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;
import java.util.TreeSet;

import javax.swing.UIManager;

/**
 * Property editor for Font values: fonts, fonts of the look and feel ({@link SwingFont}) and fonts
 * derived from the component's font ({@link SwingDerivedFont}). Its custom editor is the
 * {@link FontEditor}.
 */
public class FontProperty
	extends ObjectPropertyEditor
{
	final Font getFont() {
		Object value = getValue();
		// Any value that is not a Font, null included, gives null.
		return (value instanceof Font) ? (Font) value : null;
	}

	/**
	 * The font as the component shows it: a derived font is derived from the base font, a look
	 * and feel font comes from the form's look and feel.
	 */
	Font resolveFont( Font font ) {
		if( font instanceof SwingDerivedFont ) {
			// Without a base font the derived font is returned as it is, unresolved.
			Font base = getValueModel().getBaseFont();
			return (base != null) ? derive( base, (SwingDerivedFont) font ) : font;
		}
		if( font instanceof SwingFont ) {
			// The SwingFont's key is looked up in the defaults of the form's look and feel; if
			// that theme has no such font, the SwingFont itself is returned.
			Font lafFont = LookAndFeelTheme.getThemeDefaults( getValueModel().getParentNode().getLookAndFeel() )
				.getFont( ((SwingFont) font).getKey() );
			return (lafFont != null) ? lafFont : font;
		}
		return font;
	}

	static Font derive( Font base, SwingDerivedFont font ) {
		int styleChange = font.getStyleChange();
		// Adds the low-half bits, then clears the high-half bits; base BOLD (1) with styleChange
		// 0x10002 (add ITALIC, remove BOLD) gives (1 | 2) & ~1 = 2, italic.
		int style = (base.getStyle() | (styleChange & 0xffff)) & ~(styleChange >>> 16);
		// An absolute size replaces the base size; otherwise the change is an offset, e.g. base 12
		// with change -2 gives 10.
		int size = font.isAbsoluteSize() ? font.getSizeChange() : base.getSize() + font.getSizeChange();
		return new Font( (font.getNameChange() != null) ? font.getNameChange() : base.getName(), style, size );
	}

	/**
	 * E.g. "Dialog Bold 12".
	 */
	static String describeFont( Font font ) {
		return font.getFamily() + " " + styleName( font.getStyle() ) + " " + font.getSize();
	}

	/**
	 * The key of a look and feel font with its font in parentheses.
	 */
	static String formatFontName( String key, Font font ) {
		return key + " (" + describeFont( font ) + ")";
	}

	private static String styleName( int style ) {
		// Only bold and italic count; any other style bits are masked off.
		switch( style & (Font.BOLD | Font.ITALIC) ) {
			case Font.BOLD:					return "Bold";
			case Font.ITALIC:				return "Italic";
			case Font.BOLD | Font.ITALIC:	return "Bold Italic";
			default:						return "Plain";
		}
	}

	@Override
	public String getAsText() {
		Font font = getFont();
		if( font == null )
			return getNullText();
		if( font instanceof SwingFont )
			return ((SwingFont) font).getKey();
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont f = (SwingDerivedFont) font;
			StringBuilder buf = new StringBuilder();
			if( f.getNameChange() != null )
				buf.append( f.getNameChange() ).append( ' ' );
			// Style changes show as e.g. "+Bold -Italic"; a flag set in both halves shows only as
			// added.
			appendStyleChange( buf, f.getStyleChange(), Font.BOLD, "Bold" );
			appendStyleChange( buf, f.getStyleChange(), Font.ITALIC, "Italic" );
			// Absolute sizes show bare, relative ones with a sign: name Serif, add bold, size
			// change +2 gives "Serif +Bold +2"; a zero relative change shows nothing.
			if( f.isAbsoluteSize() )
				buf.append( f.getSizeChange() );
			else if( f.getSizeChange() != 0 )
				buf.append( (f.getSizeChange() > 0) ? "+" : "" ).append( f.getSizeChange() );
			// trim drops the space left after the last style word, and yields an empty text when
			// nothing changes.
			return buf.toString().trim();
		}
		return describeFont( font );
	}

	private static void appendStyleChange( StringBuilder buf, int styleChange, int flag, String name ) {
		if( (styleChange & flag) != 0 )
			buf.append( '+' ).append( name ).append( ' ' );
		else if( (styleChange & (flag << 16)) != 0 )
			buf.append( '-' ).append( name ).append( ' ' );
	}

	@Override
	public String getJavaInitializationString() {
		// The set only collects class names here and is then dropped.
		return toJavaCode( getFont(), baseFontCode(), new TreeSet<>() );
	}

	@Override
	public String[] getItemTitles() {
		Font font = getFont();
		if( font == null )
			return null;
		TreeSet<String> classes = new TreeSet<>();
		// Run only for the class names it adds; the code string is discarded, and the TreeSet
		// returns them sorted and without duplicates.
		toJavaCode( font, baseFontCode(), classes );
		return classes.toArray( new String[classes.size()] );
	}

	/**
	 * The code that reads the edited property of the component, e.g. "label1.getFont()".
	 */
	private String baseFontCode() {
		FormObject formObject = getValueModel().getFormObject();
		// Outside a component, derived fonts are based on the look and feel's label font.
		if( !(formObject instanceof FormComponent) )
			return "UIManager.getFont(\"Label.font\")";
		String getter = StringUtils.capitalize( "get", getValueModel().getPropertyName() ) + "()";
		String name = GeneratorSettings.variableName( (FormComponent) formObject );
		// A variable named this stands for the form class itself, so the getter is called without
		// a qualifier.
		return "this".equals( name ) ? getter : name + "." + getter;
	}

	/**
	 * The Java code of the font; a derived font is derived from the font that baseCode gives. Adds
	 * the names of the classes that the code uses.
	 */
	static String toJavaCode( Font font, String baseCode, TreeSet<String> classes ) {
		if( font == null )
			return "null";
		if( font instanceof SwingFont ) {
			// A look and feel font is read at runtime by its key, so only UIManager is needed, not
			// Font.
			classes.add( UIManager.class.getName() );
			return "UIManager.getFont(" + CodeStrings.quote( ((SwingFont) font).getKey() ) + ")";
		}
		// A base font read through UIManager needs that class as well.
		if( baseCode.startsWith( "UIManager." ) )
			classes.add( UIManager.class.getName() );
		classes.add( Font.class.getName() );
		if( !(font instanceof SwingDerivedFont) )
			return "new Font(" + CodeStrings.quote( font.getName() ) + ", " + styleCode( font.getStyle() ) + ", " + font.getSize() + ")";

		SwingDerivedFont f = (SwingDerivedFont) font;
		// Splits the packed change into style bits to add (low half) and to remove (high half).
		int add = f.getStyleChange() & 0xffff;
		int remove = f.getStyleChange() >>> 16;
		String style = null;
		// style stays null when nothing changes, so the base style is kept.
		if( add != 0 || remove != 0 ) {
			style = baseCode + ".getStyle()";
			if( add != 0 )
				style += " | " + styleCode( add );
			if( remove != 0 )
				style = "(" + style + ") & ~" + ((remove == (Font.BOLD | Font.ITALIC)) ? "(" + styleCode( remove ) + ")" : styleCode( remove ));
		}
		int size = f.getSizeChange();

		// deriveFont cannot change the name, so a new Font is built from the base style and size
		// with the changes written out in code.
		if( f.getNameChange() != null ) {
			return "new Font(" + CodeStrings.quote( f.getNameChange() ) + ", "
				+ ((style != null) ? style : baseCode + ".getStyle()") + ", "
				+ (f.isAbsoluteSize() ? String.valueOf( size ) : baseCode + ".getSize()" + sizeChangeCode( size, "" )) + ")";
		}
		// The f suffix makes the size a float, so the size-only deriveFont call is chosen; a zero
		// relative change needs no size argument.
		String sizeCode = f.isAbsoluteSize()
			? size + "f"
			: ((size != 0) ? baseCode + ".getSize2D()" + sizeChangeCode( size, "f" ) : null);
		if( style != null && sizeCode != null )
			return baseCode + ".deriveFont(" + style + ", " + sizeCode + ")";
		if( style != null )
			return baseCode + ".deriveFont(" + style + ")";
		// A size change alone, e.g. +2 on base b, gives "b.deriveFont(b.getSize2D() + 2f)".
		if( sizeCode != null )
			return baseCode + ".deriveFont(" + sizeCode + ")";
		// A derived font with no changes is just the base font.
		return baseCode;
	}

	private static String sizeChangeCode( int size, String suffix ) {
		// 3 gives " + 3", -2 gives " - 2", 0 gives nothing.
		return (size > 0) ? " + " + size + suffix : ((size < 0) ? " - " + (-size) + suffix : "");
	}

	private static String styleCode( int style ) {
		switch( style & (Font.BOLD | Font.ITALIC) ) {
			case Font.BOLD:					return "Font.BOLD";
			case Font.ITALIC:				return "Font.ITALIC";
			case Font.BOLD | Font.ITALIC:	return "Font.BOLD | Font.ITALIC";
			default:						return "Font.PLAIN";
		}
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// A new editor is made on each call, working on this property.
		return new FontEditor( this );
	}

	/**
	 * The bold, italic and size buttons of the property table.
	 */
	@Override
	public Component createActionComponent( int height, Runnable changeCallback ) {
		return new FontStyleEditor( this, height, changeCallback );
	}
}
