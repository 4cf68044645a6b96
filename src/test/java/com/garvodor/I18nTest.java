/*
 * Tests of form localization, built around one DesignerDocument per test. form() points user.home
 * at a temporary folder, registers a designer environment and creates a project with source folder
 * "src". It then builds a one-label form bound to com.x.Messages and returns the document's
 * MessageService. Tests change stores and locales through that service, save, and read the written
 * .properties files back byte for byte. restore disposes the document, restores user.home and
 * resets the DesignerRegistry, so tests do not share a designer.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.MultiException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Localization of forms: externalizing texts to the form's bundle, locales and the design locale,
 * and the bundle files that saving writes.
 */
class I18nTest
{
	@TempDir
	Path dir;

	/**
	 * Read when the test instance is created, before form() overrides it, so restore can put it
	 * back.
	 */
	private final String userHome = System.getProperty( "user.home" );
	private DesignerDocument form;

	@AfterEach
	void restore() {
		// form stays null in tests that never call form(), such as the bundle name test.
		if( form != null )
			form.dispose();
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	/**
	 * A form in the source folder "src" of a project, localized to the bundle com.x.Messages,
	 * with a label "title" whose text is "Hello".
	 */
	private MessageService form() {
		// Lasts only until restore resets it after the test.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		Project project = new Project( dir.resolve( "p.jfdproj" ).toFile() );
		project.setSourceFolders( new String[] { "src" } );
		// The package folder of com.x under "src", where saving writes Messages.properties and its
		// locale files.
		dir.resolve( "src/com/x" ).toFile().mkdirs();

		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "title" );
		label.setProperty( "text", "Hello" );
		FormRoot root = new FormRoot();
		root.add( label );
		FormModel model = new FormModel();
		model.setRoot( root );
		// With source folder "src", this bundle name leads to src/com/x/Messages.properties, the
		// file the tests read.
		MessageUtil.setBundle( model, "com.x.Messages" );

		form = new DesignerDocument( DesignerRegistry.getDesigner().getProjectContext( project ),
			new FileNode( dir.resolve( "src/com/x/Form.jfd" ).toFile() ), model );
		return form.getHelper();
	}

	private String read( String path ) throws Exception {
		return new String( Files.readAllBytes( dir.resolve( path ) ), StandardCharsets.ISO_8859_1 );
	}

	@Test
	void externalizingATextPutsItsKeyInTheBundleAndAMessageInTheModel() throws Exception {
		MessageService service = form();
		service.setKeyPrefix( "Form" );
		StringResourceStore store = service.getStore( null, FlagIcons.DEFAULT_LOCALE );
		// Occupies the key the label's text would get, so externalizing it has to pick another
		// key.
		service.setValue( store, "Form.title.text", "taken" );

		// One row for the label's text, whose key is then qualified with prefix and bundle and
		// passed through the provider before it is written.
		MessageBinding[] rows = FlagIcons.buildBindingRows( service.getModel().getRoot(), "", service.getKeyPrefix(), service.getBundleName() );
		assertEquals( 1, rows.length );
		MessageBinding row = rows[0];
		row.key = FlagIcons.applyProvider( FlagIcons.qualifyKey( service.getKeyPrefix(), row.key, service.getBundleName() ), service.getProvider() );
		FlagIcons.writeBinding( row, service, store, service.getDefaultStore( null, FlagIcons.DEFAULT_LOCALE ), null );

		// the taken key gets a number
		Object text = service.getModel().getFormComponent( "title" ).getProperty( "text" );
		// Because Form.title.text is taken, a 2 is appended to get a free key.
		assertEquals( "Form.title.text2", ((FormMessage) text).getKey() );
		assertEquals( "Hello", service.formatMessage( (FormMessage) text ) );
		assertTrue( form.isModified() );

		service.save();
		assertTrue( read( "src/com/x/Messages.properties" ).contains( "Form.title.text2=Hello" ) );

		// internalizing brings the text back and removes the key
		FlagIcons.writeMessage( FlagIcons.collectMessageBindings( service.getModel().getRoot(), true )[0], service, store );
		assertEquals( "Hello", service.getModel().getFormComponent( "title" ).getProperty( "text" ) );
		assertFalse( service.hasKey( "Form.title.text2" ) );
	}

	@Test
	void theDesignLocaleShowsItsTextsAndFallsBackToTheParentLocales() {
		MessageService service = form();
		FormMessage message = new FormMessage( null, "title.text" );
		service.putMessage( message, "Hello", null );
		service.addLocale( Locale.GERMAN, null, true );
		service.setValue( service.getStore( null, Locale.GERMAN ), "title.text", "Hallo" );

		assertEquals( "Hello", service.formatMessage( message ) );
		// de_AT has no store of its own, so the lookup falls back to de and gives "Hallo".
		service.setLocale( new Locale( "de", "AT" ) );
		assertEquals( "Hallo", service.formatMessage( message ) );
		// A key found in no store is formatted as the key between exclamation marks.
		assertEquals( "!missing!", service.formatMessage( new FormMessage( null, "missing" ) ) );

		// a text of a locale that lacks the key goes into the default locale too
		service.putMessage( new FormMessage( null, "new.key" ), "Neu", null );
		assertEquals( "Neu", service.getStore( null, FlagIcons.DEFAULT_LOCALE ).lookup( "new.key", false ) );
	}

	@Test
	void aNewLocaleCreatesItsFileWhenSavedAndUndoingRemovesIt() throws Exception {
		MessageService service = form();
		// The value mixes Latin-1 letters, an equals sign, a character beyond Latin-1 and a
		// newline, to exercise escaping on save.
		service.setValue( service.getStore( null, FlagIcons.DEFAULT_LOCALE ), "greeting", "Grüße = \u263A\nzwei" );
		service.addLocale( Locale.FRENCH, FlagIcons.DEFAULT_LOCALE, true );
		service.save();

		File french = dir.resolve( "src/com/x/Messages_fr.properties" ).toFile();
		assertTrue( french.isFile() );
		assertTrue( read( "src/com/x/Messages.properties" ).contains( "greeting=Gr\u00fc\u00dfe \\= \\u263A\\nzwei" ) );
		service.reload();
		// After reload, the French lookup yields the default text with every escape decoded back.
		assertEquals( "Grüße = \u263A\nzwei", service.formatMessage( new FormMessage( null, "greeting" ), Locale.FRENCH ) );
		assertArrayEquals( new Locale[] { FlagIcons.DEFAULT_LOCALE, Locale.FRENCH }, service.getLocales() );

		// Undoing the added locale removes it, and the next save deletes the French file written
		// before.
		form.getUndoManager().undo();
		assertFalse( service.hasLocale( Locale.FRENCH ) );
		service.save();
		assertFalse( french.exists() );
	}

	@Test
	void bundleNamesAndBundleFileNamesAreValidated() throws Exception {
		assertTrue( FlagIcons.isValidBundleName( "com.x.Messages" ) );
		assertFalse( FlagIcons.isValidBundleName( "com..Messages" ) );
		assertFalse( FlagIcons.isValidBundleName( "1x" ) );
		assertFalse( FlagIcons.isValidBundleName( "" ) );

		// Five empty files. Only the names with the base name, an underscore and a locale count,
		// and an .xml file counts as well as .properties.
		for( String name : new String[] { "Messages.properties", "Messages_de.properties", "Messages_de_AT.xml", "MessagesX.properties", "Messages_x.properties" } )
			Files.write( dir.resolve( name ), new byte[0] );
		Locale[] locales = ResourceBundleCache.getInstance().getAvailableLocales( new FileNode( dir.toFile() ), "Messages" );
		// Sorted by toString because the result's order is not fixed. The root locale prints as
		// empty and comes first, then de, then de_AT.
		java.util.Arrays.sort( locales, java.util.Comparator.comparing( Locale::toString ) );
		assertArrayEquals( new Locale[] { Locale.ROOT, Locale.GERMAN, new Locale( "de", "AT" ) }, locales );
	}

	@Test
	void aRemovedLocaleWithUnsavedTextsGetsNoFile() throws Exception {
		MessageService service = form();
		service.setValue( service.getStore( null, FlagIcons.DEFAULT_LOCALE ), "greeting", "Hello" );
		service.addLocale( Locale.FRENCH, FlagIcons.DEFAULT_LOCALE, true );
		// Removed before any save, so no French file is ever written.
		service.removeLocale( Locale.FRENCH, true );
		service.save();
		// A second save must not create the file either.
		service.save();

		assertFalse( dir.resolve( "src/com/x/Messages_fr.properties" ).toFile().exists() );
		assertTrue( read( "src/com/x/Messages.properties" ).contains( "greeting=Hello" ) );
	}

	@Test
	void savingABundleThatFailedToReadKeepsItsFile() throws Exception {
		dir.resolve( "src/com/x" ).toFile().mkdirs();
		Files.write( dir.resolve( "src/com/x/Messages.properties" ), "a=1\nb=\\uZZZZ\nc=3\n".getBytes( StandardCharsets.ISO_8859_1 ) );
		MessageService service = form();
		service.setValue( service.getStore( null, FlagIcons.DEFAULT_LOCALE ), "d", "4" );

		// save reports the read failure as a MultiException and leaves the file as it was, so c=3
		// is still there.
		assertThrows( MultiException.class, service::save );
		assertTrue( read( "src/com/x/Messages.properties" ).contains( "c=3" ) );
	}
}
