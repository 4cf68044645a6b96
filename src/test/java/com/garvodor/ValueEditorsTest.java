/*
 * Checks the designer's property editors three ways: text goes in through setAsText and out
 * through getAsText, choice codes are fed part by part, and the Java initialization code an editor
 * writes is compiled with the system compiler and run to see that it rebuilds an equal value.
 * Every editor gets a ComponentPropertyContext as its value model before any value is set. Border
 * pages share one EditorContext and must give back the border they were handed. A lookup test
 * checks that PropertyEditorLookup yields a FormPropertyEditor for each value type.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingDerivedFont;
import com.jgoodies.forms.factories.Borders;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * Value editors: text and Java code of values, the pages of the border editor, derived fonts,
 * the button group choice and the lookup of the editors.
 */
class ValueEditorsTest
{
	/**
	 * Attaches a fresh value model for a property named value, then sets the value. It returns the
	 * same editor, so a test can create, fill and use it in one expression.
	 */
	private static <T extends ObjectPropertyEditor> T editor( T editor, Object value ) {
		editor.setValueModel( new ComponentPropertyContext( null, null, null, null, "value", false, true ) );
		editor.setValue( value );
		return editor;
	}

	/**
	 * Compiles the Java code of the editor's value with the imports it names and returns the value
	 * the code creates.
	 */
	private static Object eval( ObjectPropertyEditor editor ) throws Exception {
		// Each call writes into a new temporary directory, so generated classes from separate
		// calls never clash.
		Path dir = Files.createTempDirectory( "gen" );
		StringBuilder src = new StringBuilder( "package gen;\n" );
		StringBuilder classPath = new StringBuilder( "." );
		// The editor's item titles serve as the fully qualified classes the code needs, and a null
		// array means no imports.
		String[] imports = editor.getItemTitles();
		for( String imp : (imports != null) ? imports : new String[0] ) {
			// Class.forName takes nested names with $, but an import needs dots, so only the
			// source text is converted.
			src.append( "import " ).append( imp.replace( '$', '.' ) ).append( ";\n" );
			// The jar or directory of each imported class joins the compile class path, so library
			// classes such as the form layout borders resolve. Classes without a code source, such
			// as platform classes, add nothing.
			CodeSource codeSource = Class.forName( imp ).getProtectionDomain().getCodeSource();
			if( codeSource != null )
				classPath.append( File.pathSeparator ).append( new File( codeSource.getLocation().toURI() ) );
		}
		// The initialization string becomes the return expression of a Supplier, so it must be a
		// single Java expression.
		src.append( "public class Gen implements java.util.function.Supplier<Object> {\n" )
			.append( "public Object get() { return " ).append( editor.getJavaInitializationString() ).append( "; }\n}\n" );
		Path file = dir.resolve( "Gen.java" );
		Files.writeString( file, src );
		// Null streams send compiler output to the standard streams. A non-zero result fails the
		// test with the generated source as the message.
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-cp", classPath.toString(), "-d", dir.toString(), file.toString() );
		assertEquals( 0, rc, src.toString() );
		// The parent loader is the test's own loader, so the compiled code sees the same classes
		// and shared constants the test compares against. The assertSame checks on constants
		// depend on this.
		try( URLClassLoader loader = new URLClassLoader( new URL[] { dir.toUri().toURL() }, ValueEditorsTest.class.getClassLoader() ) ) {
			return ((Supplier<?>) loader.loadClass( "gen.Gen" ).getConstructor().newInstance()).get();
		}
	}

	/**
	 * Borders are compared through their generated Java code rather than through equals.
	 */
	private static String borderCode( Border border ) {
		return editor( new EditorContext(), border ).getJavaInitializationString();
	}

	@Test
	void sizesAreParsedAndFormatted() {
		DimensionEditor dimension = editor( new DimensionEditor(), null );
		// Spaces around the text are ignored, and formatting puts one space after the comma.
		dimension.setAsText( " 10,20 " );
		assertEquals( new Dimension( 10, 20 ), dimension.getValue() );
		assertEquals( "10, 20", dimension.getAsText() );
		// Choice codes give width and height as separate parts.
		dimension.setChoiceCodes( new String[] { "5", "6" } );
		assertEquals( new Dimension( 5, 6 ), dimension.getValue() );

		InsetsEditor insets = editor( new InsetsEditor(), null );
		insets.setAsText( "1, 2, 3, 4" );
		assertEquals( new Insets( 1, 2, 3, 4 ), insets.getValue() );
		assertEquals( "1, 2, 3, 4", insets.getAsText() );

		PointPropertyEditor point = editor( new PointPropertyEditor(), new Point( -3, 7 ) );
		assertEquals( "-3, 7", point.getAsText() );
		point.setAsText( point.getAsText() );
		assertEquals( new Point( -3, 7 ), point.getValue() );

		RectanglePropertyEditor rectangle = editor( new RectanglePropertyEditor(), null );
		rectangle.setAsText( "1, 2, 30, 40" );
		assertEquals( new Rectangle( 1, 2, 30, 40 ), rectangle.getValue() );

		// empty text restores the default
		dimension.setAsText( "" );
		// The default is the shared placeholder object itself, so it is checked by identity.
		assertSame( FormPropertyEditor.placeholderValue, dimension.getValue() );
	}

	@Test
	void badSizesAreRejected() {
		DimensionEditor dimension = editor( new DimensionEditor(), new Dimension( 1, 2 ) );
		// Too few parts, too many, non-numbers and a trailing empty part must all fail with the
		// same catalog message.
		for( String text : new String[] { "10", "10, 20, 30", "a, b", "10," } ) {
			IllegalArgumentException ex = assertThrows( IllegalArgumentException.class, () -> dimension.setAsText( text ) );
			assertTrue( ex.getMessage().contains( MessageCatalog.getMessage( 256 ) ), ex.getMessage() );
		}
		// A rejected text leaves the previous value in place.
		assertEquals( new Dimension( 1, 2 ), dimension.getValue() );

		// without a syntax the message names the failing part
		assertTrue( assertThrows( IllegalArgumentException.class,
			() -> dimension.setChoiceCodes( new String[] { "5", "" } ) ).getMessage().contains( "height" ) );
		// A part that is not a number is quoted as given in the message.
		assertTrue( assertThrows( IllegalArgumentException.class,
			() -> dimension.setChoiceCodes( new String[] { "x5", "6" } ) ).getMessage().contains( "x5" ) );

		ColorEditor color = editor( new ColorEditor(), null );
		// Two parts are no color; four parts are red, green, blue and alpha.
		assertThrows( IllegalArgumentException.class, () -> color.setAsText( "1, 2" ) );
		color.setAsText( "1, 2, 3, 4" );
		assertEquals( new Color( 1, 2, 3, 4 ), color.getValue() );
	}

	@Test
	void borderCodeCompilesToAnEqualBorder() throws Exception {
		// The borders cover a titled line border nested in a compound border, a colored matte
		// border, both bevel kinds, an etched border with one null color, a shared Borders
		// constant and a unit-based empty border.
		Border[] borders = {
			new CompoundBorder(
				new TitledBorder( new LineBorder( Color.red, 2, true ), "Title", TitledBorder.RIGHT,
					TitledBorder.BOTTOM, new Font( "Dialog", Font.BOLD, 14 ), Color.blue ),
				new EmptyBorder( 1, 2, 3, 4 ) ),
			new MatteBorder( 1, 2, 3, 4, new Color( 10, 20, 30 ) ),
			new BevelBorder( BevelBorder.LOWERED ),
			new SoftBevelBorder( BevelBorder.RAISED, Color.white, Color.lightGray, Color.gray, Color.black ),
			new EtchedBorder( EtchedBorder.LOWERED, Color.red, null ),
			Borders.DLU4,
			Borders.createEmptyBorder( "1dlu, 2px, 3mm, 4dlu" ),
		};
		for( Border border : borders ) {
			EditorContext editor = editor( new EditorContext(), border );
			Border copy = (Border) eval( editor );
			// The copy must have the same class and regenerate the same code, which shows every
			// parameter survived.
			assertEquals( border.getClass(), copy.getClass() );
			assertEquals( editor.getJavaInitializationString(), borderCode( copy ) );
		}
		// A shared constant must come back as the same instance, so its code names the constant
		// instead of building a new border.
		assertSame( Borders.DLU4, eval( editor( new EditorContext(), Borders.DLU4 ) ) );
	}

	@Test
	void borderPagesGiveBackTheBorderTheyGot() {
		EditorContext context = editor( new EditorContext(), null );
		// All pages share one context, and each page is paired with the border at the same index
		// in the next array. The empty border chooser appears twice: once for the constant and
		// once for the unit-based empty border.
		BorderHolder[] pages = {
			new LineBorderEditor( context ), new EtchedBorderEditor( context ), new MatteBorderEditor( context ),
			new EmptyBorderEditor( context ), new BevelBorderEditor( context ), new StyledBorderEditor( context ),
			new EmptyBorderChooser( context ), new EmptyBorderChooser( context ), new CompoundBorderEditor( context ),
		};
		Border[] borders = {
			new LineBorder( Color.orange, 3, true ),
			new EtchedBorder( EtchedBorder.RAISED, Color.red, Color.blue ),
			new MatteBorder( 1, 2, 3, 4, Color.pink ),
			new EmptyBorder( 4, 3, 2, 1 ),
			new BevelBorder( BevelBorder.LOWERED, Color.red, Color.green, Color.blue, Color.cyan ),
			new SoftBevelBorder( BevelBorder.RAISED ),
			Borders.TABBED_DIALOG,
			Borders.createEmptyBorder( "1dlu, 2.5mm, 3pt, 4px" ),
			new CompoundBorder( new LineBorder( Color.black ), new EmptyBorder( 1, 1, 1, 1 ) ),
		};
		for( int i = 0; i < pages.length; i++ ) {
			// Guards the pairing: each page must handle exactly the class of its border.
			assertEquals( pages[i].getBorderClass(), borders[i].getClass() );
			pages[i].setEditedBorder( borders[i] );
			// Setting a border and reading it back must yield a border with the same code.
			assertEquals( borderCode( borders[i] ), borderCode( pages[i].getBorder2() ) );
		}
		// Index 6 is the chooser given Borders.TABBED_DIALOG. It must return the constant itself,
		// not a rebuilt copy.
		assertSame( Borders.TABBED_DIALOG, pages[6].getBorder2() );
	}

	@Test
	void derivedFontKeepsTheBaseFont() throws Exception {
		Font base = new Font( Font.SERIF, Font.ITALIC, 10 );
		FontProperty property = new FontProperty();
		// The anonymous context reports base as the default value, and resolveFont derives from
		// that default.
		property.setValueModel( new ComponentPropertyContext( null, null, null, null, "font", false, true ) {
			@Override
			public Object getDefaultValue() {
				return base;
			}
		} );

		// Added styles sit in the low 16 bits and removed styles in the high 16 bits. Adding bold
		// and removing italic from serif italic 10, with a size change of 2, gives serif bold 12.
		Font font = property.resolveFont( new SwingDerivedFont( null, Font.BOLD | (Font.ITALIC << 16), 2, false ) );
		assertEquals( new Font( Font.SERIF, Font.BOLD, 12 ), font );
		// No style bits keep the base italic. With the flag true, 20 is the resulting size (20,
		// not 30), and the family is replaced.
		font = property.resolveFont( new SwingDerivedFont( Font.MONOSPACED, 0, 20, true ) );
		assertEquals( new Font( Font.MONOSPACED, Font.ITALIC, 20 ), font );

		// the code derives from the font that the component has without the property
		SwingDerivedFont derived = new SwingDerivedFont( null, Font.BOLD | (Font.ITALIC << 16), -1, false );
		FontProperty codeProperty = editor( new FontProperty(), derived );
		// The text shows the added and removed styles and the size change.
		assertEquals( "+Bold -Italic -1", codeProperty.getAsText() );
		// Swapping Label.font for an italic variant must change what the compiled code yields.
		// This shows the code derives at run time from the look-and-feel font; the old font is
		// restored in finally.
		Font oldLabelFont = UIManager.getFont( "Label.font" );
		Font labelFont = oldLabelFont.deriveFont( Font.ITALIC );
		UIManager.put( "Label.font", labelFont );
		try {
			assertEquals( FontProperty.derive( labelFont, derived ), eval( codeProperty ) );
		} finally {
			UIManager.put( "Label.font", oldLabelFont );
		}
		// A plain Font is written as code that rebuilds an equal font.
		assertEquals( new Font( "Dialog", Font.PLAIN, 11 ), eval( editor( new FontProperty(), new Font( "Dialog", Font.PLAIN, 11 ) ) ) );
	}

	@Test
	void modelCodeCompilesToAnEqualModel() throws Exception {
		// Long values and a null maximum must survive, so the code keeps the number type and
		// writes an open bound as null.
		SpinnerNumberModel number = (SpinnerNumberModel) eval( editor( new ModelEditorHost(),
			new SpinnerNumberModel( Long.valueOf( 5 ), Long.valueOf( 0 ), null, Long.valueOf( 2 ) ) ) );
		assertEquals( Arrays.asList( 5L, 0L, null, 2L ),
			Arrays.asList( number.getNumber(), number.getMinimum(), number.getMaximum(), number.getStepSize() ) );

		SpinnerListModel list = new SpinnerListModel( new String[] { "a", "b", "c" } );
		list.setValue( "b" );
		// The copy must keep the selected value, not only the elements.
		SpinnerListModel listCopy = (SpinnerListModel) eval( editor( new ModelEditorHost(), list ) );
		assertEquals( list.getList(), listCopy.getList() );
		assertEquals( "b", listCopy.getValue() );

		// A null start, an end and the month field must come back as given.
		SpinnerDateModel date = (SpinnerDateModel) eval( editor( new ModelEditorHost(),
			new SpinnerDateModel( new Date( 1000 ), null, new Date( 5000 ), Calendar.MONTH ) ) );
		assertEquals( Arrays.asList( new Date( 1000 ), new Date( 5000 ), Calendar.MONTH ),
			Arrays.asList( date.getDate(), date.getEnd(), date.getCalendarField() ) );

		// The tree is root: a(b, c(d)), e, f(g), with leaves and branches at several depths, so
		// children must nest under the right parents.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
		DefaultMutableTreeNode a = new DefaultMutableTreeNode( "a" );
		DefaultMutableTreeNode c = new DefaultMutableTreeNode( "c" );
		a.add( new DefaultMutableTreeNode( "b" ) );
		a.add( c );
		c.add( new DefaultMutableTreeNode( "d" ) );
		root.add( a );
		root.add( new DefaultMutableTreeNode( "e" ) );
		DefaultMutableTreeNode f = new DefaultMutableTreeNode( "f" );
		f.add( new DefaultMutableTreeNode( "g" ) );
		root.add( f );
		TreeModel tree = (TreeModel) eval( editor( new TreeModelPropertyEditor(), new DefaultTreeModel( root ) ) );
		assertEquals( dump( root ), dump( (DefaultMutableTreeNode) tree.getRoot() ) );

		// One cell is null, so the round trip must keep empty cells.
		DefaultTableModel table = new DefaultTableModel( new Object[][] { { "1", null }, { "3", "4" } }, new String[] { "A", "B" } );
		TableModel tableCopy = (TableModel) eval( editor( new TableModelEditor(), table ) );
		assertEquals( TableModelEditor.toText( table ), TableModelEditor.toText( tableCopy ) );
		// The text form must also parse back into a model whose text is equal.
		assertEquals( TableModelEditor.toText( table ), TableModelEditor.toText( TableModelEditor.parseText( TableModelEditor.toText( table ) ) ) );

		// The combo box copy must keep its items in order.
		ComboBoxModel<?> combo = (ComboBoxModel<?>) eval( editor( new PropertyValueHolder(), new DefaultComboBoxModel<>( new String[] { "x", "y" } ) ) );
		assertEquals( Arrays.asList( "x", "y" ), Arrays.asList( combo.getElementAt( 0 ), combo.getElementAt( 1 ) ) );
	}

	/**
	 * Writes a node as its name followed by its children in parentheses. The test tree gives
	 * root(a(b()c(d()))e()f(g())), so both order and nesting count.
	 */
	private static String dump( DefaultMutableTreeNode node ) {
		StringBuilder buf = new StringBuilder( node.toString() ).append( '(' );
		for( int i = 0; i < node.getChildCount(); i++ )
			buf.append( dump( (DefaultMutableTreeNode) node.getChildAt( i ) ) );
		return buf.append( ')' ).toString();
	}

	@Test
	void cursorIsChosenByName() throws Exception {
		CursorPropertyEditor cursor = editor( new CursorPropertyEditor(), null );
		// The text names a Cursor constant. The predefined instance is expected, and the compiled
		// code must give a cursor of the same type.
		cursor.setAsText( "HAND_CURSOR" );
		assertSame( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ), cursor.getValue() );
		assertEquals( Cursor.HAND_CURSOR, ((Cursor) eval( cursor )).getType() );
		// An unknown constant name is rejected.
		assertThrows( IllegalArgumentException.class, () -> cursor.setAsText( "NO_CURSOR" ) );
	}

	@Test
	void buttonGroupEditorOffersTheGroupsOfTheForm() {
		// Builds a form with a radio button inside a panel and one ButtonGroup as a non-visual
		// bean.
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel1" );
		FormComponent radio = new FormComponent( "javax.swing.JRadioButton" );
		radio.setName( "radio1" );
		FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
		group.setName( "group1" );
		root.add( panel );
		panel.add( radio );
		root.add( group );

		ButtonGroupEditor editor = new ButtonGroupEditor();
		// The context's component is the radio button, whose form holds group1.
		editor.setValueModel( new ComponentPropertyContext( null, null, radio, null, "$buttonGroup", false, true ) );
		Object[] items = editor.getItems();
		// Six items come back, with the group name at index 3. Index 4 is an item the comparator
		// matches to a reference to group1.
		assertEquals( 6, items.length );
		assertEquals( "group1", items[3] );
		assertEquals( 0, editor.getComparator().compare( new FormReference( "group1" ), items[4] ) );
		// The comparator matches a FormReference by name, and null does not match the group item.
		assertTrue( editor.getComparator().compare( null, items[4] ) != 0 );

		editor.setValue( items[4] );
		assertEquals( "group1", editor.getAsText() );
		// A reference to a name absent from the form shows the unknown-reference error text
		// instead of the name.
		editor.setValue( new FormReference( "removed" ) );
		assertEquals( ErrorMessages.getMessage( ErrorMessages.UNKNOWN_REFERENCE ), editor.getAsText() );
	}

	@Test
	void lookupFindsAnEditorForEachValueType() {
		Class<?>[] types = {
			Color.class, Cursor.class, Dimension.class, Font.class, java.awt.Image.class, Insets.class,
			java.awt.Paint.class, Point.class, Rectangle.class, Action.class, ActionMap.class, ButtonGroup.class,
			ComboBoxModel.class, KeyStroke.class, Icon.class, InputMap.class, ListModel.class, SpinnerModel.class,
			Border.class, TableModel.class, TreeModel.class,
		};
		for( Class<?> type : types ) {
			PropertyEditor editor = PropertyEditorLookup.INSTANCE.lookup( type );
			assertNotNull( editor, type.getName() );
			assertInstanceOf( FormPropertyEditor.class, editor, type.getName() );
		}
		// Font gets the FontProperty editor in particular.
		assertInstanceOf( FontProperty.class, PropertyEditorLookup.INSTANCE.lookup( Font.class ) );
	}

	@Test
	void matteBorderWithTileIconShowsItsUnsetInsets() {
		Icon tile = new javax.swing.ImageIcon( new java.awt.image.BufferedImage( 8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB ) );
		// A matte border built from a tile icon has no explicit insets, and its text shows each of
		// them as -1.
		assertEquals( "MatteBorder -1, -1, -1, -1", editor( new EditorContext(), new MatteBorder( tile ) ).getAsText() );
	}
}
