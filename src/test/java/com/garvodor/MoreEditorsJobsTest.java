/*
 * Checks the property editors for string arrays, localized texts, paints, points, rectangles,
 * classes and cursors from end to end. A PropertyEditorJobsTest instance is used as a helper for
 * start-up, selection, cell editing, saving and reloading. Set-up writes a Messages bundle, saves
 * a three-component form bound to it to jobs.file, and opens it. Dialogs that an edit opens are
 * answered by handlers passed to AppStartTest.answer, registered before the button that opens them
 * is clicked. Each test then checks the bean in the design view, the code that save returns, the
 * bundle file, and the reloaded model.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editors of jobs 50, 51 and 54 that Swing's own beans don't reach (string arrays, localized
 * texts, paints, points, rectangles, classes, cursors), each from the Properties view: the value
 * reaches the design view, the saved form and code that compiles.
 */
class MoreEditorsJobsTest
{
	@TempDir
	Path dir;

	/**
	 * A helper instance whose dir, frame and file fields this class uses directly.
	 */
	private final PropertyEditorJobsTest jobs = new PropertyEditorJobsTest();

	/** Opens, in place of the sample form, one of an EditorBean and a label, localized to the bundle Messages: the label's text is its key "greeting", the items of editorbean2 the keys "items.1" and "items.2". */
	@BeforeEach
	void start() throws Exception {
		// The temporary folder is handed to the helper before its start runs.
		jobs.dir = dir;
		jobs.start();
		PropertyEditorJobsTest.onEdt( () -> jobs.frame.designer.closeAll() );
		// The bundle is written next to the form and holds the keys that the label and editorbean2
		// refer to.
		Files.writeString( dir.resolve( "Messages.properties" ), "greeting=Hi\nitems.1=a\nitems.2=b\n" );
		FormComponent bean = new FormComponent( EditorBean.class.getName() );
		bean.setName( "editorbean1" );
		FormComponent localized = new FormComponent( EditorBean.class.getName() );
		localized.setName( "editorbean2" );
		localized.setProperty( "items", new FormMessageArray( null, "items", 2 ) );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "jlabel1" );
		label.setProperty( "text", new FormMessage( null, "greeting" ) );
		FormModel model = PropertyEditorJobsTest.panelForm( List.of( bean, localized, label ) );
		// The bundle name is set on the model before saving, so the saved form refers to Messages.
		MessageUtil.setBundle( model, "Messages" );
		try( OutputStream out = new FileOutputStream( jobs.file ) ) {
			FormSaver.save( model, out );
		}
		PropertyEditorJobsTest.onEdt( () -> jobs.frame.designer.openForm( jobs.file, true, true ) );
		PropertyEditorJobsTest.flush();
	}

	@AfterEach
	void stop() throws Exception {
		jobs.stop();
	}

	@Test
	void job50StringArrayAndLocalizedTexts() throws Exception {
		jobs.select( "editorbean1" );
		// editorbean1 holds a plain array, so the typed lines become the array itself.
		jobs.custom( "items", d -> PropertyEditorJobsTest.leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), "one\ntwo" ) );
		// a localized array shows its texts in its dialog, and the lines typed there go to the bundle
		jobs.select( "editorbean2" );
		String[] shown = new String[1];
		jobs.custom( "items", d -> {
			ValidatingTextArea lines = ProgramStart.find( d, ValidatingTextArea.class ).get( 0 );
			shown[0] = lines.getText();
			PropertyEditorJobsTest.leave( lines, "one\ntwo\nthree" );
		} );
		// The dialog shows the bundle texts of items.1 and items.2, not their keys. The third
		// typed line then needs a new key.
		assertEquals( "a\nb", shown[0] );
		jobs.select( "jlabel1" );
		// the row of a localized text shows its text, and a text typed there goes to the bundle under its key
		assertEquals( "Hi", PropertyEditorJobsTest.part( jobs.edit( "text" ), JTextField.class ).getText() );
		// The typed text replaces the value under greeting in the bundle, as the file check
		// further down confirms.
		assertTrue( jobs.type( "text", "Hello" ) );
		// The border cell is opened first. The two handlers answer, in order, the border dialog
		// and then the Choose Key dialog that its title field's "Key..." item opens.
		JComponent editor = jobs.edit( "border" );
		// the border dialog: a titled border, whose title field chooses the key "greeting" of the form's bundle
		AppStartTest.answer( d -> {
			JComboBox<?> types = ProgramStart.find( d, JComboBox.class ).get( 0 );
			for( int i = 0; i < types.getItemCount(); i++ ) {
				if( "TitledBorder".equals( String.valueOf( types.getItemAt( i ) ) ) )
					types.setSelectedIndex( i );
			}
			JPopupMenu menu = ProgramStart.find( d, I18nTextField.class ).get( 0 ).getRightPopupMenu( null );
			ProgramStart.find( menu, AbstractButton.class ).stream().filter( item -> "Key...".equals( item.getText() ) ).findFirst().get().doClick( 0 );
			AppStartTest.press( d, "OK" );
		}, d -> {
			((FormEditor) d).selectKey( "greeting" );
			AppStartTest.press( d, "OK" );
		} );
		// Clicking the custom editor button opens the border dialog that the handlers answer.
		PropertyEditorJobsTest.onEdt( () -> ProgramStart.find( editor, CustomEditorButton.class ).get( 0 ).doClick() );
		PropertyEditorJobsTest.flush();
		PropertyEditorJobsTest.flush();

		assertArrayEquals( new String[] { "one", "two" }, ((EditorBean) jobs.bean( "editorbean1" )).getItems() );
		assertArrayEquals( new String[] { "one", "two", "three" }, ((EditorBean) jobs.bean( "editorbean2" )).getItems() );
		// The title shows "Hello" because greeting now maps to the text typed earlier.
		assertEquals( "Hello", ((TitledBorder) ((JLabel) jobs.bean( "jlabel1" )).getBorder()).getTitle() );
		assertEquals( "Hello", ((JLabel) jobs.bean( "jlabel1" )).getText() );
		String code = jobs.save();
		// A plain array is written as a literal, one element per tab-indented line.
		assertTrue( code.contains( "editorbean1.setItems(new String[] {\n\t\t\t\"one\",\n\t\t\t\"two\"\n\t\t});" ), code );
		assertTrue( code.contains( "jlabel1.setText(ResourceBundle.getBundle(\"Messages\").getString(\"greeting\"));" ), code );
		assertTrue( code.contains( ", ResourceBundle.getBundle(\"Messages\").getString(\"greeting\"), TitledBorder." ), code );
		// The third item of the localized array is read from the new key items.3.
		assertTrue( code.contains( "\t\t\tResourceBundle.getBundle(\"Messages\").getString(\"items.3\")\n" ), code );
		// After saving, the bundle holds the edited greeting and all three item keys. trim drops
		// the final line break.
		assertEquals( "greeting=Hello\nitems.1=one\nitems.2=two\nitems.3=three", Files.readString( dir.resolve( "Messages.properties" ) ).trim() );
		FormModel saved = jobs.reload();
		// The reloaded model keeps keys for the localized values and plain strings for
		// editorbean1's items.
		assertArrayEquals( new String[] { "one", "two" }, (String[]) saved.getFormComponent( "editorbean1" ).getProperty( "items" ) );
		assertEquals( "greeting", ((I18nTitledBorder) saved.getFormComponent( "jlabel1" ).getProperty( "border" )).getKey() );
		assertEquals( "greeting", ((FormMessage) saved.getFormComponent( "jlabel1" ).getProperty( "text" )).getKey() );
		assertEquals( 3, ((FormMessageArray) saved.getFormComponent( "editorbean2" ).getProperty( "items" )).getLength() );
	}

	@Test
	void job66And67KeyOfATextRowAndKeysMadeOnTyping() throws Exception {
		// the form's new texts are externalized, except the tool tips of labels
		PropertyEditorJobsTest.onEdt( () -> jobs.designer().getMessageService().setAutoExternalize( true ) );
		I18nPreferences.getInstance( DesignerRegistry.getDesigner() ).setExcludedProperties( new String[] { "javax.swing.JLabel#toolTipText" } );
		// Key... of the label's text row chooses the key "items.1" in Choose Key
		jobs.select( "jlabel1" );
		JComponent editor = jobs.edit( "text" );
		// The Choose Key answer is registered before "Key..." is clicked. stopCellEditing then
		// commits the chosen key to the row.
		AppStartTest.answer( d -> {
			((FormEditor) d).selectKey( "items.1" );
			AppStartTest.press( d, "OK" );
		} );
		PropertyEditorJobsTest.onEdt( () -> {
			JPopupMenu menu = PropertyEditorJobsTest.part( editor, I18nTextField.class ).getRightPopupMenu( null );
			ProgramStart.find( menu, AbstractButton.class ).stream().filter( item -> "Key...".equals( item.getText() ) ).findFirst().get().doClick( 0 );
			jobs.table().getCellEditor().stopCellEditing();
		} );
		PropertyEditorJobsTest.flush();
		// The label shows "a", the bundle value of items.1.
		assertEquals( "a", ((JLabel) jobs.bean( "jlabel1" )).getText() );
		assertTrue( jobs.type( "toolTipText", "Plain" ) );
		jobs.select( "editorbean1" );
		// The tool tip of editorbean1 is externalized under a key built from the component name
		// and the property: editorbean1.toolTipText.
		assertTrue( jobs.type( "toolTipText", "Tip" ) );

		jobs.save();
		assertTrue( Files.readString( dir.resolve( "Messages.properties" ) ).contains( "editorbean1.toolTipText=Tip" ) );
		FormModel saved = jobs.reload();
		assertEquals( "items.1", ((FormMessage) saved.getFormComponent( "jlabel1" ).getProperty( "text" )).getKey() );
		// The excluded JLabel tool tip stays a plain String in the saved form.
		assertEquals( "Plain", saved.getFormComponent( "jlabel1" ).getProperty( "toolTipText" ) );
		assertEquals( "editorbean1.toolTipText", ((FormMessage) saved.getFormComponent( "editorbean1" ).getProperty( "toolTipText" )).getKey() );
		// Clears the exclusion so later tests see no excluded properties.
		I18nPreferences.getInstance( DesignerRegistry.getDesigner() ).setExcludedProperties( new String[0] );
	}

	@Test
	void job51GradientPaintFromThePaintDialog() throws Exception {
		jobs.select( "editorbean1" );
		jobs.custom( "paint", d -> {
			JComboBox<?> types = ProgramStart.find( d, JComboBox.class ).get( 0 );
			// the last type, Gradient, then a drag in its preview from (10, 10) to (60, 70)
			types.setSelectedIndex( types.getItemCount() - 1 );
			GradientPreviewPanel preview = ProgramStart.find( d, GradientPreviewPanel.class ).get( 0 );
			// The insets are added so the press at (10, 10) and the drag to (60, 70) land in the
			// preview's content coordinates.
			Insets in = preview.getInsets();
			preview.dispatchEvent( new MouseEvent( preview, MouseEvent.MOUSE_PRESSED, 0, 0, in.left + 10, in.top + 10, 1, false, MouseEvent.BUTTON1 ) );
			preview.dispatchEvent( new MouseEvent( preview, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, in.left + 60, in.top + 70, 0, false ) );
		} );
		// The colors are white and black, matching the generated code checked below. Only the two
		// points are compared with the bean's paint.
		GradientPaint expected = new GradientPaint( 10, 10, Color.white, 60, 70, Color.black );
		GradientPaint shown = (GradientPaint) ((EditorBean) jobs.bean( "editorbean1" )).getPaint();
		assertEquals( List.of( expected.getPoint1(), expected.getPoint2() ), List.of( shown.getPoint1(), shown.getPoint2() ) );
		String code = jobs.save();
		assertTrue( code.contains( "editorbean1.setPaint(new GradientPaint(10, 10, Color.white, 60, 70, Color.black));" ), code );
		assertEquals( expected.getPoint2(), ((GradientPaint) jobs.reload().getFormComponent( "editorbean1" ).getProperty( "paint" )).getPoint2() );
	}

	@Test
	void job54PointRectangleClassAndCursor() throws Exception {
		// the point and the rectangle from their dialogs, the class from the class chooser, the cursor chosen from its list
		jobs.select( "editorbean1" );
		// The point dialog's spinners are set to x 3 and y 4. The rectangle's are set to x 1, y 2,
		// width 30 and height 40.
		jobs.custom( "point", d -> spin( d, 3, 4 ) );
		jobs.custom( "area", d -> spin( d, 1, 2, 30, 40 ) );
		// The class cell is opened before its handler is registered, and its custom button is
		// clicked only afterwards.
		JComponent classEditor = jobs.edit( "valueClass" );
		// the class chooser lists the classes of the class path (here the folder of the test's classes, as Preferences sets it) as it finds them
		ClasspathSettings.setStaticClasspath( new String[] { Path.of( EditorBean.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).toString() } );
		AppStartTest.answer( d -> {
			ProgramStart.find( d, SearchField.class ).get( 0 ).setText( "EditorBean" );
			// The list fills in as classes are found, so a 100 ms timer rechecks it. The limit of
			// 100 ticks gives the 10 seconds.
			Timer poll = new Timer( 100, null );
			int[] n = { 0 };
			poll.addActionListener( e -> {
				ClassList<?> list = ProgramStart.find( d, ClassList.class ).get( 0 );
				// not found in 10 seconds: the check below fails
				if( ++n[0] > 100 ) {
					poll.stop();
					AppStartTest.press( d, "Cancel" );
				}
				for( int i = 0; i < list.getModel().getSize(); i++ ) {
					// A match needs a ClassDescriptor whose className is EditorBean's full name.
					// Selecting it and pressing OK sets the property.
					if( list.getModel().getElementAt( i ) instanceof ClassDescriptor && EditorBean.class.getName().equals( ((ClassDescriptor) list.getModel().getElementAt( i )).className ) ) {
						poll.stop();
						list.setSelectedIndex( i );
						AppStartTest.press( d, "OK" );
					}
				}
			} );
			poll.start();
		} );
		PropertyEditorJobsTest.onEdt( () -> ProgramStart.find( classEditor, CustomEditorButton.class ).get( 0 ).doClick() );
		PropertyEditorJobsTest.flush();
		JComponent cursor = jobs.edit( "cursor" );
		PropertyEditorJobsTest.onEdt( () -> {
			// The cursor combo box lists constant names. stopEditing commits the choice.
			PropertyEditorJobsTest.part( cursor, JComboBox.class ).setSelectedItem( "HAND_CURSOR" );
			jobs.table().stopEditing();
		} );
		PropertyEditorJobsTest.flush();
		EditorBean bean = (EditorBean) jobs.bean( "editorbean1" );
		// All four values are compared as one list, so a failure shows every mismatch at once.
		assertEquals( List.of( new Point( 3, 4 ), new Rectangle( 1, 2, 30, 40 ), EditorBean.class, Cursor.HAND_CURSOR ),
			Arrays.asList( bean.getPoint(), bean.getArea(), bean.getValueClass(), bean.getCursor().getType() ) );
		String code = jobs.save();
		for( String call : new String[] { "setPoint(new Point(3, 4))", "setArea(new Rectangle(1, 2, 30, 40))", "setValueClass(EditorBean.class)",
			"setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))" } )
			assertTrue( code.contains( "editorbean1." + call ), code );
		// The reloaded form returns the same values, and the cursor is compared by its type.
		FormComponent saved = jobs.reload().getFormComponent( "editorbean1" );
		assertEquals( List.of( new Point( 3, 4 ), new Rectangle( 1, 2, 30, 40 ), EditorBean.class, Cursor.HAND_CURSOR ), Arrays.asList( saved.getProperty( "point" ),
			saved.getProperty( "area" ), saved.getProperty( "valueClass" ), ((Cursor) saved.getProperty( "cursor" )).getType() ) );
	}

	/** Sets the dialog's spinners, in order, to the values. */
	private static void spin( JDialog dialog, int... values ) {
		// Spinners are taken in the order they are found, so the values must follow the dialog's
		// layout and may not outnumber the spinners.
		List<IntSpinner> spinners = ProgramStart.find( dialog, IntSpinner.class );
		for( int i = 0; i < values.length; i++ )
			spinners.get( i ).setValue( values[i] );
	}
}
