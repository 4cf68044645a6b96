/*
 * Property editor for Border values. It gives the display text, the Java code and the classes that
 * code needs, and it opens a BorderEditor as its custom editor. toText and toJavaCode test the
 * border against known Swing and JGoodies types from special to general, and they recurse into
 * titled and compound borders. Titles, justification and position, colors, fonts and icons are
 * turned into code through the lookup tables and helper editors. Both getJavaInitializationString
 * and getItemTitles run toJavaCode; the first keeps the code, the second keeps the sorted class
 * names collected in the TreeSet along the way.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;
import com.jgoodies.forms.factories.Borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Modifier;
import java.util.TreeSet;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Property editor for Border values: their text, Java code and the {@link BorderEditor}.
 */
public class EditorContext
	extends ObjectPropertyEditor
{
	/** Item of the border editor for no border. */
	static final String NONE = DimensionFormatter.NULL_ITEM_NAME;

	static final TitledBorder DEFAULT_BORDER = new TitledBorder( "text" );
	static final LineBorder DEFAULT_LINE_BORDER = new LineBorder( Color.black );

	/** Triples of name, value and Java code. */
	static final Object[] JUSTIFICATION_ITEMS = {
		"Default", TitledBorder.DEFAULT_JUSTIFICATION, "TitledBorder.DEFAULT_JUSTIFICATION",
		"Left", TitledBorder.LEFT, "TitledBorder.LEFT",
		"Center", TitledBorder.CENTER, "TitledBorder.CENTER",
		"Right", TitledBorder.RIGHT, "TitledBorder.RIGHT",
		"Leading", TitledBorder.LEADING, "TitledBorder.LEADING",
		"Trailing", TitledBorder.TRAILING, "TitledBorder.TRAILING",
	};
	static final Object[] POSITION_ITEMS = {
		"Default", TitledBorder.DEFAULT_POSITION, "TitledBorder.DEFAULT_POSITION",
		"Above top", TitledBorder.ABOVE_TOP, "TitledBorder.ABOVE_TOP",
		"Top", TitledBorder.TOP, "TitledBorder.TOP",
		"Below top", TitledBorder.BELOW_TOP, "TitledBorder.BELOW_TOP",
		"Above bottom", TitledBorder.ABOVE_BOTTOM, "TitledBorder.ABOVE_BOTTOM",
		"Bottom", TitledBorder.BOTTOM, "TitledBorder.BOTTOM",
		"Below bottom", TitledBorder.BELOW_BOTTOM, "TitledBorder.BELOW_BOTTOM",
	};

	/** Triples of name, JGoodies empty border and Java code. */
	static final Object[] emptyBorderTemplates = {
		"Dialog", Borders.DIALOG, "Borders.DIALOG",
		"Tabbed dialog", Borders.TABBED_DIALOG, "Borders.TABBED_DIALOG",
		"Button bar", Borders.BUTTON_BAR_PAD, "Borders.BUTTON_BAR_PAD",
		"2 dlu", Borders.DLU2, "Borders.DLU2",
		"4 dlu", Borders.DLU4, "Borders.DLU4",
		"7 dlu", Borders.DLU7, "Borders.DLU7",
		"9 dlu", Borders.DLU9, "Borders.DLU9",
		"14 dlu", Borders.DLU14, "Borders.DLU14",
		"21 dlu", Borders.DLU21, "Borders.DLU21",
	};
	static final String customTemplateName = "Custom";

	/**
	 * Any value that is not a Border, including null, counts as no border in every method below.
	 */
	final Border getBorderValue() {
		Object value = getValue();
		return (value instanceof Border) ? (Border) value : null;
	}

	/**
	 * The defaults of the form's look and feel.
	 */
	final UIDefaults getDefaults() {
		// The look and feel comes from the parent node of this editor's value model.
		return LookAndFeelTheme.getThemeDefaults( getValueModel().getParentNode().getLookAndFeel() );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new BorderEditor( this );
	}

	@Override
	public String getAsText() {
		Border border = getBorderValue();
		// With no border the editor's null text is shown.
		return (border != null) ? toText( border ) : getNullText();
	}

	@Override
	public String getToolTipText() {
		Border border = getBorderValue();
		return (border != null) ? toText( border ) : null;
	}

	@Override
	public String getJavaInitializationString() {
		// The class names collected here are thrown away; getItemTitles runs the same walk to keep
		// them.
		return toJavaCode( getBorderValue(), new TreeSet<>() );
	}

	@Override
	public String[] getItemTitles() {
		Border border = getBorderValue();
		if( border == null )
			return null;
		TreeSet<String> classes = new TreeSet<>();
		toJavaCode( border, classes );
		return classes.toArray( new String[classes.size()] );
	}

	/**
	 * MatteBorder is tested before EmptyBorder because it extends EmptyBorder and would otherwise
	 * show as a plain EmptyBorder.
	 */
	private String toText( Border border ) {
		if( border instanceof SwingBorder )
			return ((SwingBorder) border).getKey();
		if( border instanceof TitledBorder )
			return "TitledBorder \"" + ((TitledBorder) border).getTitle() + "\"";
		if( border instanceof CompoundBorder ) {
			CompoundBorder b = (CompoundBorder) border;
			return "CompoundBorder (" + toText2( b.getOutsideBorder() ) + ", " + toText2( b.getInsideBorder() ) + ")";
		}
		if( border instanceof Borders.EmptyBorder ) {
			String template = templateOf( border, 0 );
			// A border that is one of the template instances shows its template name, e.g.
			// Borders.DLU4 gives "EmptyBorder (JGoodies) 4 dlu". Any other JGoodies empty border
			// shows its four encoded sizes.
			return "EmptyBorder (JGoodies) " + ((template != null) ? template : sizes( (Borders.EmptyBorder) border ));
		}
		if( border instanceof MatteBorder )
			return "MatteBorder " + CodeStrings.formatInsets( RuntimeUtils.getRawMatteBorderInsets( (MatteBorder) border ) );
		if( border instanceof EmptyBorder )
			return "EmptyBorder " + CodeStrings.formatInsets( ((EmptyBorder) border).getBorderInsets() );
		if( border instanceof DropShadowBorderWrapper || DropShadowBorderWrapper.DROP_SHADOW_CLASS_NAME.equals( border.getClass().getName() ) )
			return "DropShadowBorder";
		// Any other border shows only its unqualified class name.
		return StringUtils.unqualifiedClassName( border.getClass().getName() );
	}

	private String toText2( Border border ) {
		// An empty part of a compound border shows as null.
		return (border != null) ? toText( border ) : "null";
	}

	/**
	 * The name (index 0) or the code (index 2) of the JGoodies template, or null.
	 */
	private static String templateOf( Border border, int index ) {
		// Compares by identity, so only the shared template instances match; an equal border
		// created elsewhere gives null.
		for( int i = 0; i < emptyBorderTemplates.length; i += 3 ) {
			if( emptyBorderTemplates[i + 1] == border )
				return (String) emptyBorderTemplates[i + index];
		}
		return null;
	}

	public static String sizes( Borders.EmptyBorder b ) {
		// The order is top, left, bottom, right; the code fallback below passes this same string
		// to Borders.createEmptyBorder.
		return b.top().encode() + ", " + b.left().encode() + ", " + b.bottom().encode() + ", " + b.right().encode();
	}

	/**
	 * The Java code of the border; adds the names of the classes that the code uses.
	 */
	private String toJavaCode( Border border, TreeSet<String> classes ) {
		// A missing border, e.g. an empty part of a CompoundBorder, becomes the literal null.
		if( border == null )
			return "null";

		if( border instanceof SwingBorder ) {
			classes.add( UIManager.class.getName() );
			return "UIManager.getBorder(" + CodeStrings.quote( ((SwingBorder) border).getKey() ) + ")";
		}

		if( border instanceof TitledBorder ) {
			TitledBorder b = (TitledBorder) border;
			classes.add( TitledBorder.class.getName() );
			// An I18nTitledBorder gets a resource bundle lookup built from the form's bundle name
			// and the border's key; other titles become a quoted string literal.
			String title = (b instanceof I18nTitledBorder)
				? JavaValueFormatter.format( new FormMessage( FlagIcons.getResourceBundleName( getValueModel().getFormModel() ),
					((I18nTitledBorder) b).getKey() ), getValueModel().getFormModel(), getValueModel().getContainer() )
				: CodeStrings.quote( b.getTitle() );
			Border inner = RuntimeUtils.getRawTitledBorderBorder( b );
			Font font = RuntimeUtils.getRawTitledBorderFont( b );
			Color color = RuntimeUtils.getRawTitledBorderColor( b );
			// The one-argument constructor is used only when the raw inner border, font and color
			// are all unset and justification and position are the defaults.
			if( inner == null && font == null && color == null &&
				b.getTitleJustification() == TitledBorder.DEFAULT_JUSTIFICATION &&
				b.getTitlePosition() == TitledBorder.DEFAULT_POSITION )
				return "new TitledBorder(" + title + ")";
			// Otherwise all six arguments are written. For example, a centered title with no inner
			// border gives new TitledBorder(null, "text", TitledBorder.CENTER,
			// TitledBorder.DEFAULT_POSITION, font code, color code).
			return "new TitledBorder(" + toJavaCode( inner, classes ) + ", " + title + ", "
				+ itemCode( JUSTIFICATION_ITEMS, b.getTitleJustification() ) + ", "
				+ itemCode( POSITION_ITEMS, b.getTitlePosition() ) + ", "
				+ FontProperty.toJavaCode( font, "UIManager.getFont(\"TitledBorder.font\")", classes ) + ", "
				+ colorCode( color, classes ) + ")";
		}

		if( border instanceof CompoundBorder ) {
			CompoundBorder b = (CompoundBorder) border;
			classes.add( CompoundBorder.class.getName() );
			// Each nested border's code is indented one more tab by prefixing every line break, so
			// deeper compounds move further right.
			return "new CompoundBorder(\n\t" + toJavaCode( b.getOutsideBorder(), classes ).replace( "\n", "\n\t" ) + ",\n\t"
				+ toJavaCode( b.getInsideBorder(), classes ).replace( "\n", "\n\t" ) + ")";
		}

		if( border instanceof BevelBorder ) {
			BevelBorder b = (BevelBorder) border;
			// A SoftBevelBorder also needs BevelBorder imported, because the type is written as a
			// BevelBorder constant.
			String cls = (b instanceof SoftBevelBorder) ? "SoftBevelBorder" : "BevelBorder";
			classes.add( b.getClass().getName() );
			classes.add( BevelBorder.class.getName() );
			// Every type other than LOWERED is written as RAISED.
			String type = (b.getBevelType() == BevelBorder.LOWERED) ? "BevelBorder.LOWERED" : "BevelBorder.RAISED";
			// Without any custom color the short constructor is used; once one color is set, all
			// four are written, null ones included.
			if( b.getHighlightOuterColor() == null && b.getHighlightInnerColor() == null &&
				b.getShadowOuterColor() == null && b.getShadowInnerColor() == null )
				return "new " + cls + "(" + type + ")";
			return "new " + cls + "(" + type + ", " + colorCode( b.getHighlightOuterColor(), classes ) + ", "
				+ colorCode( b.getHighlightInnerColor(), classes ) + ", " + colorCode( b.getShadowOuterColor(), classes ) + ", "
				+ colorCode( b.getShadowInnerColor(), classes ) + ")";
		}

		if( border instanceof EtchedBorder ) {
			EtchedBorder b = (EtchedBorder) border;
			classes.add( EtchedBorder.class.getName() );
			String type = (b.getEtchType() == EtchedBorder.LOWERED) ? "EtchedBorder.LOWERED" : "EtchedBorder.RAISED";
			// As with bevels, the colors are written only when at least one is set.
			if( b.getHighlightColor() == null && b.getShadowColor() == null )
				return "new EtchedBorder(" + type + ")";
			return "new EtchedBorder(" + type + ", " + colorCode( b.getHighlightColor(), classes ) + ", "
				+ colorCode( b.getShadowColor(), classes ) + ")";
		}

		if( border instanceof LineBorder ) {
			LineBorder b = (LineBorder) border;
			classes.add( LineBorder.class.getName() );
			// Thickness and rounding are written only when they differ from 1 and false; for
			// example, thickness 2 gives new LineBorder(color code, 2, false).
			return "new LineBorder(" + colorCode( b.getLineColor(), classes )
				+ ((b.getThickness() != 1 || b.getRoundedCorners()) ? ", " + b.getThickness() + ", " + b.getRoundedCorners() : "") + ")";
		}

		if( border instanceof MatteBorder ) {
			MatteBorder b = (MatteBorder) border;
			classes.add( MatteBorder.class.getName() );
			String insets = CodeStrings.formatInsets( RuntimeUtils.getRawMatteBorderInsets( b ) );
			// A SwingIcon tile is written with its icon code and the classes that icon needs; in
			// every other case the matte color is written.
			if( b.getTileIcon() instanceof SwingIcon ) {
				String[] iconClasses = SwingIconEditor.getRequiredClasses( b.getTileIcon() );
				for( String c : iconClasses )
					classes.add( c );
				return "new MatteBorder(" + insets + ", " + SwingIconEditor.toJavaInitCode( (SwingIcon) b.getTileIcon() ) + ")";
			}
			return "new MatteBorder(" + insets + ", " + colorCode( b.getMatteColor(), classes ) + ")";
		}

		// Only plain empty borders get here, since MatteBorder was handled above.
		if( border instanceof EmptyBorder ) {
			classes.add( EmptyBorder.class.getName() );
			return "new EmptyBorder(" + CodeStrings.formatInsets( ((EmptyBorder) border).getBorderInsets() ) + ")";
		}

		if( border instanceof Borders.EmptyBorder ) {
			classes.add( Borders.class.getName() );
			// Template instances are written as their constant, e.g. Borders.DLU7; any other
			// JGoodies empty border becomes a createEmptyBorder call with the quoted size string.
			String template = templateOf( border, 2 );
			return (template != null)
				? template
				: "Borders.createEmptyBorder(" + CodeStrings.quote( sizes( (Borders.EmptyBorder) border ) ) + ")";
		}

		// The drop shadow border is matched by class name, and a wrapper reads its settings. The
		// opacity gets an F suffix so the code has a float literal.
		if( DropShadowBorderWrapper.DROP_SHADOW_CLASS_NAME.equals( border.getClass().getName() ) ) {
			DropShadowBorderWrapper b = new DropShadowBorderWrapper( border );
			classes.add( DropShadowBorderWrapper.DROP_SHADOW_CLASS_NAME );
			return "new DropShadowBorder(" + colorCode( b.getShadowColor(), classes ) + ", " + b.getShadowSize() + ", "
				+ b.getShadowOpacity() + "F, " + b.getCornerSize() + ", " + b.isShowTopShadow() + ", "
				+ b.isShowLeftShadow() + ", " + b.isShowBottomShadow() + ", " + b.isShowRightShadow() + ")";
		}

		// any other public border with a public empty constructor
		try {
			Class<?> cls = border.getClass();
			// getConstructor finds only a public no-argument constructor and throws
			// NoSuchMethodException otherwise; the class is then written as new SimpleName().
			if( Modifier.isPublic( cls.getModifiers() ) && Modifier.isPublic( cls.getConstructor().getModifiers() ) ) {
				classes.add( cls.getName() );
				return "new " + StringUtils.unqualifiedClassName( cls.getName() ) + "()";
			}
		} catch( NoSuchMethodException ex ) {
			// no code
		}
		// A border that none of the cases can build yields ??? as its code.
		return "???";
	}

	private static String colorCode( Color color, TreeSet<String> classes ) {
		// Only the first class name that ColorEditor reports for the color is added.
		String[] colorClasses = ColorEditor.getClassNames( color );
		if( colorClasses != null )
			classes.add( colorClasses[0] );
		return ColorEditor.toJavaCode( color );
	}

	private static String itemCode( Object[] items, int value ) {
		// Searches the name, value and code triples by value; a value not in the table is written
		// as its number, e.g. 99 gives "99".
		for( int i = 0; i < items.length; i += 3 ) {
			if( items[i + 1].equals( value ) )
				return (String) items[i + 2];
		}
		return String.valueOf( value );
	}
}
