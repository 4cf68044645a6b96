/*
 * Saves a form model to bytes with FormSaver and reads it back with FormLoader, checking that each
 * kind of property value survives the round trip. Broken or incomplete files are also fed to the
 * loader to check the errors it collects in a MultiException. The private save helper writes a
 * model into memory and serves both the original and the loaded copy, so the two saved texts can
 * be compared as strings. The last test instead goes through FormFileLoader, which opens a file
 * from disk.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SortOrder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

/**
 * Form files: what FormSaver writes, FormLoader reads back, and the errors of bad files.
 */
class FormFileTest
{
	@Test
	void savedFormLoadsBackEqual() throws Exception {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setProperty( "i18n.bundleName", "Messages" );

		FormRoot root = new FormRoot();
		FormWindow frame = new FormWindow( "javax.swing.JFrame" );
		frame.setName( "this" );
		// The title holds a newline, a tab and the XML characters < & > and ", so the round trip
		// checks that the saver escapes them and the loader restores them unchanged.
		frame.setProperty( "title", "Line 1\n\tLine 2 <&>\"" );
		frame.setProperty( "defaultCloseOperation", 3 );
		frame.setProperty( "resizable", false );
		frame.setProperty( "minimumSize", new Dimension( 300, 200 ) );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
		frame.getLayout().setProperty( "hgap", 5 );

		FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
		menuBar.setName( "menuBar1" );
		frame.setMenuBar( menuBar );

		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		// The message has a null first argument, and only its key, "ok.text", is checked after
		// loading.
		button.setProperty( "text", new FormMessage( null, "ok.text" ) );
		button.setProperty( "foreground", new Color( 10, 20, 30, 40 ) );
		button.setProperty( "font", new Font( "Serif", Font.BOLD, 14 ) );
		button.setProperty( "margin", new Insets( 1, 2, 3, 4 ) );
		button.setProperty( "icon", new SwingIcon( 0, "/icons/ok.png" ) );
		button.setProperty( "labelFor", new FormReference( "menuBar1" ) );
		button.setProperty( "sortOrder", SortOrder.DESCENDING );
		button.setProperty( "border", new EmptyBorder( 5, 6, 7, 8 ) );
		// The property is stored as the shared FormObject.NULL_VALUE constant, and the check
		// further down uses assertSame, so loading must hand back that very instance, not an equal
		// copy or a plain null.
		button.setProperty( "toolTipText", FormObject.NULL_VALUE );
		button.auxiliary().setProperty( "JavaCodeGenerator.variableLocal", true );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null ) );
		// A String constraints class with the value "South"; after loading, the string comes back
		// under the constraints property "value".
		frame.add( button, new FormLayoutConstraints( String.class, "South" ) );
		root.add( frame );

		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", "bindingGroup" );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "okButton" );
		binding.setProperty( "sourcePath", "text" );
		group.addBinding( binding );
		root.addBindingGroup( group );
		model.setRoot( root );

		// The loader gets the saved bytes and null as its second argument, and everything below
		// reads the loaded copy, never the original model.
		FormModel loaded = FormLoader.load( new ByteArrayInputStream( save( model ) ), null );

		assertEquals( "form/swing", loaded.getContentType() );
		assertEquals( "Messages", loaded.getProperty( "i18n.bundleName" ) );
		FormWindow frame2 = (FormWindow) loaded.getRoot().getComponent( 0 );
		assertEquals( "javax.swing.JFrame", frame2.getClassName() );
		assertEquals( "this", frame2.getName() );
		assertEquals( "Line 1\n\tLine 2 <&>\"", frame2.getProperty( "title" ) );
		assertEquals( 3, frame2.getProperty( "defaultCloseOperation" ) );
		assertEquals( false, frame2.getProperty( "resizable" ) );
		assertEquals( new Dimension( 300, 200 ), frame2.getProperty( "minimumSize" ) );
		assertSame( BorderLayout.class, frame2.getLayout().getLayoutClass() );
		assertEquals( 5, frame2.getLayout().getProperty( "hgap" ) );
		assertEquals( "menuBar1", frame2.getMenuBar().getName() );

		FormComponent button2 = frame2.getComponent( 0 );
		assertEquals( "okButton", button2.getName() );
		assertEquals( "ok.text", ((FormMessage) button2.getProperty( "text" )).getKey() );
		assertEquals( new Color( 10, 20, 30, 40 ), button2.getProperty( "foreground" ) );
		assertEquals( new Font( "Serif", Font.BOLD, 14 ), button2.getProperty( "font" ) );
		assertEquals( new Insets( 1, 2, 3, 4 ), button2.getProperty( "margin" ) );
		assertEquals( "/icons/ok.png", ((SwingIcon) button2.getProperty( "icon" )).getName() );
		assertEquals( "menuBar1", ((FormReference) button2.getProperty( "labelFor" )).getName() );
		assertSame( SortOrder.DESCENDING, button2.getProperty( "sortOrder" ) );
		// EmptyBorder does not override equals, so the loaded border is compared by its insets
		// instead of by the object.
		assertEquals( new Insets( 5, 6, 7, 8 ), ((EmptyBorder) button2.getProperty( "border" )).getBorderInsets() );
		assertSame( FormObject.NULL_VALUE, button2.getProperty( "toolTipText" ) );
		// The default passed here is false, so reading true proves that the auxiliary flag was
		// saved and loaded.
		assertEquals( true, button2.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableLocal", false ) );
		FormEvent event = button2.getEvent( 0 );
		assertEquals( "actionPerformed", event.getListenerMethod() );
		assertEquals( "okPressed", event.getHandler() );
		assertTrue( event.getPassParams() );

		FormLayoutConstraints constraints = button2.getConstraints();
		assertSame( String.class, constraints.getConstraintsClass() );
		assertEquals( "South", constraints.getProperty( "value" ) );

		FormBindingGroup group2 = loaded.getRoot().getBindingGroups()[0];
		assertSame( BindingGroup.class, group2.getBindingGroupClass() );
		assertEquals( "bindingGroup", group2.getName() );
		assertEquals( "text", group2.getBindings()[0].getSourcePath() );

		// what is loaded saves to the same file
		assertEquals( new String( save( model ), StandardCharsets.UTF_8 ), new String( save( loaded ), StandardCharsets.UTF_8 ) );
	}

	@Test
	void malformedFileIsReportedAsParseError() {
		// The unclosed elements make the XML itself invalid, so exactly one error comes back and
		// it is the parser's SAXParseException.
		MultiException ex = assertThrows( MultiException.class, () -> FormLoader.load(
			new ByteArrayInputStream( "<form><root>".getBytes( StandardCharsets.UTF_8 ) ), null ) );
		assertEquals( 1, ex.getExceptions().length );
		assertTrue( ex.getExceptions()[0] instanceof SAXParseException );

		// This is well-formed XML whose root element is not a form, and the first error's message
		// must name the element that was found.
		MultiException notForm = assertThrows( MultiException.class, () -> FormLoader.load(
			new ByteArrayInputStream( "<palette/>".getBytes( StandardCharsets.UTF_8 ) ), null ) );
		assertTrue( notForm.getExceptions()[0].getMessage().contains( "palette" ) );
	}

	@Test
	void missingClassesAreAllReported() throws Exception {
		// The file names three classes that cannot be found: one layout and the same constraints
		// class on two components. Loading goes on past the first failure and reports each use, so
		// there are three errors, with the layout's error first.
		String file = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<form contentType=\"form/swing\"><root>"
			+ "<container class=\"javax.swing.JPanel\"><layout class=\"com.example.NoLayout\"/>"
			+ "<component class=\"javax.swing.JLabel\"><constraints class=\"com.example.NoConstraints\"/></component>"
			+ "<component class=\"javax.swing.JLabel\"><constraints class=\"com.example.NoConstraints\"/></component>"
			+ "</container></root></form>";
		MultiException ex = assertThrows( MultiException.class, () -> FormLoader.load(
			new ByteArrayInputStream( file.getBytes( StandardCharsets.UTF_8 ) ), null ) );
		// The content type is read from the form element before the failures, and the exception
		// still carries it.
		assertEquals( "form/swing", ex.getContentType() );
		assertEquals( 3, ex.getExceptions().length );
		assertTrue( ex.getExceptions()[0] instanceof ClassNotFoundException );
		assertEquals( "com.example.NoLayout", ex.getExceptions()[0].getMessage() );
	}

	@Test
	void valueThatCannotBeEncodedFailsTheSaveWithoutWriting() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		// A Semaphore is a value the saver has no encoding for, so the save must fail.
		label.setProperty( "clientValue", new java.util.concurrent.Semaphore( 1 ) );
		root.add( label );
		model.setRoot( root );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MultiException ex = assertThrows( MultiException.class, () -> FormSaver.save( model, out ) );
		assertTrue( ex.getExceptions().length > 0 );
		// The stream must still be empty after the failure, so a failed save writes no partial
		// form into it.
		assertEquals( 0, out.size() );
	}

	/**
	 * Writes the model into memory and returns the bytes; the round-trip test decodes them as
	 * UTF-8 to compare two saves.
	 */
	private static byte[] save( FormModel model ) throws MultiException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		return out.toByteArray();
	}

	@Test
	void aParseErrorIsQuotedAsItIsWhenAFileFailsToOpen() throws Exception {
		// The temporary file gets the .jfd suffix and is deleted when the JVM exits.
		File file = File.createTempFile( "Broken", ".jfd" );
		file.deleteOnExit();
		// The attribute a has no value, which makes the file malformed.
		Files.writeString( file.toPath(), "<form a/>" );
		IOException ex = assertThrows( IOException.class, () -> FormFileLoader.loadFile( file, null ) );
		// The JDK parser's message for an attribute without a value names the missing ' = '
		// character, so finding that text shows the parser's message reached the IOException
		// without being reworded. The message is also passed as the failure text, so a failing run
		// shows it.
		assertTrue( ex.getMessage().contains( "' = '" ), ex.getMessage() );
	}
}
