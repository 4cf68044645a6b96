/*
 * Finds the form's bundle lazily and caches it in bundleDir, baseName, bundleSuffix and locales
 * until resetBundle clears them. The texts of each locale come from stores that
 * ResourceBundleCache loads and registers under this service. Text edits go through changeValue
 * and moveValue, which write the store, mark the document modified, fire an event and return an
 * undo edit. Callers group these edits into CompoundEdits, which are recorded only while the model
 * records undo. Added and removed locales are held in memory until save() creates and deletes
 * their files.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.MultiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * The localization of one form (see {@link DesignerDocument#getHelper()}): the resource bundle
 * that the model's properties "i18n.bundlePackage" and "i18n.bundleName" name, found in the
 * source folders of the project, the locales of the bundle, the locale the form is designed in,
 * and the keys and texts of the form's messages. Changes of texts and locales are undoable; the
 * bundle files are written when the form is saved ({@link #save()}).
 */
public class MessageService
{
	/**
	 * Model property holding the prefix that buildKey puts before new keys.
	 */
	private static final String KEY_PREFIX = "i18n.keyPrefix";
	private static final String AUTO_EXTERNALIZE = "i18n.autoExternalize";

	private final DesignerDocument document;
	/**
	 * Used only to find the bundle and, when no bundle file exists, the form's folder as the place
	 * for a new one.
	 */
	private FileResource file;
	/**
	 * The design locale; removeLocale moves it back to the default locale when its locale is
	 * removed.
	 */
	private Locale locale = FlagIcons.DEFAULT_LOCALE;

	// the form's bundle, looked up when first needed; locales is null until then
	private FileResource bundleDir;
	private String baseName;
	/**
	 * resetBundle does not reset this, so it keeps the last found suffix until loadBundle runs
	 * again.
	 */
	private String bundleSuffix = ResourceBundleCache.PROPERTIES_SUFFIX;
	/**
	 * Kept sorted by Locale.toString, and once loaded it always holds FlagIcons.DEFAULT_LOCALE,
	 * which removeLocale refuses to drop.
	 */
	private ArrayList<Locale> locales;
	// locales whose files are deleted when the form is saved
	private final HashSet<Locale> removedLocales = new HashSet<>();

	public MessageService( DesignerDocument document ) {
		this.document = document;
		// The bundle is not looked up here but on first use, through loadBundle.
		this.file = document.getFile();
	}

	/**
	 * Releases the bundles, dropping their unsaved changes.
	 */
	public void dispose() {
		ResourceBundleCache.getInstance().refreshFor( this );
	}

	/**
	 * A bundle that has been found stays where it is, so that its unsaved texts are saved there.
	 */
	public void setFile( FileResource file ) {
		this.file = file;
	}

	/**
	 * The bundle's unsaved changes belong to the previous model and are dropped.
	 */
	public void setModel( FormModel model ) {
		// The cache's stores of the old bundle are dropped first, so the new model never sees
		// their unsaved texts. Pending deletions are cleared too because they name locales of the
		// old bundle.
		ResourceBundleCache.getInstance().refreshFor( this );
		removedLocales.clear();
		resetBundle();
		// Listeners re-read getLocales, which looks up the new bundle.
		fireLocalesChanged();
	}

	public FormModel getModel() {
		return document.getModel();
	}

	public FormProject getProject() {
		return document.getProject();
	}

	//---- settings ----

	/**
	 * Whether the form is localized: its model names a bundle.
	 */
	public boolean isEnabled() {
		FormModel model = getModel();
		// No model counts as unlocalized, so getLocales and getStore fall back without a bundle.
		return model != null && model.isLocalesEnabled();
	}

	public String getBundleName() {
		return (getModel() != null) ? FlagIcons.getResourceBundleName( getModel() ) : null;
	}

	/**
	 * Names another bundle, which is looked up when next needed.
	 */
	public void setBundleName( String bundleName ) {
		MessageUtil.setBundle( getModel(), bundleName );
		// removedLocales is kept, so loadBundle also filters those locales out of the new bundle's
		// list.
		resetBundle();
	}

	public String getKeyPrefix() {
		// Needs a model; unlike getBundleName, this does not check for null. It returns null while
		// no prefix is set.
		return getModel().getPropertyString( KEY_PREFIX, null );
	}

	public void setKeyPrefix( String keyPrefix ) {
		getModel().setPropertyString( KEY_PREFIX, keyPrefix );
	}

	/**
	 * Whether new texts of the form are externalized at once, with new keys.
	 */
	public boolean isAutoCreateKeys() {
		// False unless the model has the property set.
		return getModel().getPropertyBoolean( AUTO_EXTERNALIZE, false );
	}

	public void setAutoExternalize( boolean autoExternalize ) {
		getModel().setPropertyBoolean( AUTO_EXTERNALIZE, autoExternalize );
	}

	/**
	 * Applies changed settings: the bundle is looked up again, and the form's listeners get the
	 * given property change.
	 */
	public void save( String propertyName, Object oldValue, Object newValue ) {
		// The reset comes before the event, so listeners that query the bundle during it see the
		// new settings.
		resetBundle();
		document.firePropertyChange( propertyName, oldValue, newValue );
	}

	//---- bundle and locales ----

	/**
	 * The extension of the bundle's files, ".properties" or ".xml".
	 */
	public String getBundleSuffix() {
		// Loads first, so the suffix is that of the found file rather than the initial
		// ".properties".
		loadBundle();
		return bundleSuffix;
	}

	/**
	 * Looks up the form's bundle: its file in the source folders, else the place where it is
	 * created, in the source folder that holds the form or else in the form's folder.
	 *
	 * @return false if the form is not localized, or the bundle has no place
	 */
	private boolean loadBundle() {
		// A non-null locales marks a finished lookup; only resetBundle forces a new one.
		if( locales != null )
			return true;
		String bundleName = isEnabled() ? getBundleName() : null;
		if( bundleName == null )
			return false;

		// Package dots become folders, e.g. "app.i18n.Texts" is searched as "app/i18n/Texts" with
		// each suffix.
		FileResource bundleFile = findBundleFile( bundleName.replace( '.', '/' ) );
		if( bundleFile == null )
			return false;

		bundleDir = bundleFile.getParent();
		baseName = StringUtils.unqualifiedClassName( bundleName );
		// Only a found file can be ".xml"; findBundleFile gives a new bundle a ".properties" name,
		// so new bundles are properties files.
		bundleSuffix = bundleFile.getName().endsWith( ResourceBundleCache.XML_SUFFIX )
			? ResourceBundleCache.XML_SUFFIX
			: ResourceBundleCache.PROPERTIES_SUFFIX;
		// The list is copied into an ArrayList because the list from Arrays.asList has a fixed
		// size, and addLocale and removeLocale change it later.
		locales = new ArrayList<>( Arrays.asList( ResourceBundleCache.getInstance().getAvailableLocales( bundleDir, baseName ) ) );
		// Removed locales still have files until save, so they are filtered out here, or a reset
		// would list them again.
		locales.removeAll( removedLocales );
		// The default locale is always listed, even without a file, so it is the fallback of other
		// locales and save() creates its file.
		if( !locales.contains( FlagIcons.DEFAULT_LOCALE ) )
			locales.add( FlagIcons.DEFAULT_LOCALE );
		locales.sort( Comparator.comparing( Locale::toString ) );
		return true;
	}

	/**
	 * The file of a bundle in the source folders, else the place where it is created, in the
	 * source folder that holds the form or else in the form's folder; null if it has no place.
	 */
	private FileResource findBundleFile( String path ) {
		// A holder that FormUtils.findBundleFile may fill with a folder, used below as the place
		// for a new bundle.
		MessageList<FileResource> root = new MessageList<>();
		// ".properties" is tried before ".xml", so when both exist the properties file wins.
		FileResource bundleFile = FormUtils.findBundleFile( getProject(), path + ResourceBundleCache.PROPERTIES_SUFFIX, true, file, root );
		if( bundleFile == null )
			bundleFile = FormUtils.findBundleFile( getProject(), path + ResourceBundleCache.XML_SUFFIX, true, file, root );
		if( bundleFile != null )
			return bundleFile;
		// Fallback order: the folder from root, then the form's folder. With neither, the bundle
		// has no place and loadBundle returns false.
		FileResource dir = (root.value != null) ? root.value : (file != null) ? file.getParent() : null;
		return (dir != null) ? dir.resolveChild( path + ResourceBundleCache.PROPERTIES_SUFFIX ) : null;
	}

	/**
	 * Only the lookup is forgotten; the cache keeps the stores and their unsaved texts, and
	 * removedLocales stays.
	 */
	private void resetBundle() {
		locales = null;
		bundleDir = null;
		baseName = null;
	}

	/**
	 * The locales of the form's bundle, the default locale first.
	 */
	public Locale[] getLocales() {
		// Returns a fresh array, so callers can't change locales. For an unlocalized form,
		// getStore(null, …) then returns null for each locale, and the loops over getLocales skip
		// it.
		return loadBundle() ? locales.toArray( new Locale[locales.size()] ) : FlagIcons.DEFAULT_LOCALES;
	}

	public boolean hasLocale( Locale locale ) {
		return loadBundle() && locales.contains( locale );
	}

	/**
	 * The store of the given bundle (null for the form's bundle) and locale, or null if the
	 * bundle has no place.
	 */
	public StringResourceStore getStore( String bundleName, Locale locale ) {
		// A null name or the form's own bundle uses the cached lookup. Any other bundle is
		// searched anew on each call and is not kept in the fields.
		if( bundleName == null || bundleName.equals( getBundleName() ) ) {
			return loadBundle()
				? ResourceBundleCache.getInstance().load( bundleDir, baseName, locale, this )
				: null;
		}

		FileResource bundleFile = findBundleFile( bundleName.replace( '.', '/' ) );
		return (bundleFile != null)
			? ResourceBundleCache.getInstance().load( bundleFile.getParent(), StringUtils.unqualifiedClassName( bundleName ), locale, this )
			: null;
	}

	/**
	 * The store of the bundle's default locale, which the texts of other locales need too; null
	 * for the default locale itself.
	 */
	public StringResourceStore getDefaultStore( String bundleName, Locale locale ) {
		// Null for the default locale itself, so putMessage never writes the same store twice.
		return locale.equals( FlagIcons.DEFAULT_LOCALE ) ? null : getStore( bundleName, FlagIcons.DEFAULT_LOCALE );
	}

	public MessageProvider getProvider() {
		return new MessageProvider( this );
	}

	/**
	 * Whether a locale of the form's bundle has the key.
	 */
	boolean hasKey( String key ) {
		// Lookups here don't fall back to parent locales, so a key that exists only in a
		// translation still counts as taken.
		for( Locale l : getLocales() ) {
			StringResourceStore store = getStore( null, l );
			if( store != null && store.lookup( key, false ) != null )
				return true;
		}
		return false;
	}

	/**
	 * Adds a locale to the form's bundle, with the texts of the locale copyFrom if not null. Its
	 * file is created when the form is saved.
	 */
	public void addLocale( Locale newLocale, Locale copyFrom, boolean undoable ) {
		// Silently does nothing for an unlocalized form or a locale that is already listed.
		if( !loadBundle() || locales.contains( newLocale ) )
			return;

		locales.add( newLocale );
		locales.sort( Comparator.comparing( Locale::toString ) );
		// Re-adding a locale cancels a pending deletion of its file.
		removedLocales.remove( newLocale );

		StringResourceStore store = getStore( null, newLocale );
		if( copyFrom != null ) {
			StringResourceStore source = getStore( null, copyFrom );
			// Copies only keys the new locale lacks, e.g. source a=1, b=2 and target b=x leaves
			// target a=1, b=x. The puts record no per-key edits; the add-locale edit stands for
			// them all.
			for( Iterator<String> it = source.keyIterator(); it.hasNext(); ) {
				String key = it.next();
				if( store.lookup( key, false ) == null )
					store.put( key, source.lookup( key, false ), null, this );
			}
		}

		// Callers pass false when no history entry should be recorded.
		if( undoable )
			addUndoableEdit( BundleUndoableEdit.createAddLocaleEdit( this, newLocale, copyFrom ) );
		document.setModified( true );
		fireLocalesChanged();
	}

	/**
	 * Removes a locale other than the default locale from the form's bundle. Its file is deleted
	 * when the form is saved.
	 */
	public void removeLocale( Locale oldLocale, boolean undoable ) {
		// hasLocale being true means loadBundle succeeded, so locales is non-null in the next
		// line.
		if( oldLocale.equals( FlagIcons.DEFAULT_LOCALE ) || !hasLocale( oldLocale ) )
			return;

		locales.remove( oldLocale );
		// The locale's file stays on disk until save(); until then loadBundle filters the locale
		// out.
		removedLocales.add( oldLocale );
		// The design locale must stay listed, so it falls back to the default locale.
		if( oldLocale.equals( locale ) )
			setLocale( FlagIcons.DEFAULT_LOCALE );

		if( undoable )
			addUndoableEdit( BundleUndoableEdit.createRemoveLocaleEdit( this, oldLocale ) );
		document.setModified( true );
		fireLocalesChanged();
	}

	/**
	 * The locale that the form shows its texts in.
	 */
	public Locale getLocale() {
		return locale;
	}

	public void setLocale( Locale locale ) {
		Locale oldLocale = this.locale;
		this.locale = locale;
		// Fired even when the locale did not change.
		document.firePropertyChange( DesignerDocument.PROPERTY_I18N_MESSAGES_CHANGED, oldLocale, locale );
	}

	/**
	 * Reads the bundle files again, dropping their unsaved changes.
	 */
	public void reload() {
		// Stores are dropped before the lookup is cleared, so both events find the texts as they
		// are on disk.
		ResourceBundleCache.getInstance().refreshFor( this );
		resetBundle();
		fireLocalesChanged();
		fireMessagesChanged();
	}

	/**
	 * Writes the changed bundle files of the form, creates the files of added locales and
	 * deletes those of removed locales.
	 */
	public void save() throws MultiException {
		// Errors are collected so that one failing file doesn't stop the others from being
		// written.
		ArrayList<Exception> errors = new ArrayList<>();
		if( loadBundle() ) {
			// Deletions come before the loop over modified stores below. discardPending keeps that
			// loop from writing a deleted locale's texts back.
			for( Locale removed : removedLocales ) {
				StringResourceStore removedStore = getStore( null, removed );
				FileResource removedFile = removedStore.getFile();
				// A locale added and removed again without saving has no file, so only an existing
				// regular file is deleted.
				if( removedFile.getFile() != null && removedFile.getFile().isFile() )
					removedFile.delete();
				removedStore.discardPending( this );
			}
			removedLocales.clear();

			for( Locale l : locales ) {
				StringResourceStore store = getStore( null, l );
				// Writes a file for each listed locale that lacks one, such as an added locale or
				// the default locale of a new bundle, even with no texts.
				if( !store.getFile().isFile() )
					saveStore( store, errors );
			}
		}

		// Covers every store registered under this service, including other bundles that messages
		// name.
		for( StringResourceStore store : ResourceBundleCache.getInstance().getBundlesFor( this ) ) {
			if( store.isModified() )
				saveStore( store, errors );
		}

		if( !errors.isEmpty() )
			throw new MultiException( "Failed to save the resource bundles", null, errors.toArray( new Exception[errors.size()] ) );
	}

	private void saveStore( StringResourceStore store, ArrayList<Exception> errors ) {
		try {
			store.save();
		} catch( IOException ex ) {
			errors.add( ex );
		}
	}

	//---- texts ----

	/**
	 * The text of the message in the given locale, or in its parent locales.
	 *
	 * @throws MessageException if the bundle lacks the key
	 */
	public String formatMessage( FormMessage message, Locale locale ) {
		// Unlike hasKey, this lookup falls back to parent locales, so an untranslated key shows
		// its inherited text.
		StringResourceStore store = getStore( message.getBaseName(), locale );
		String text = (store != null) ? store.lookup( message.getKey(), true ) : null;
		// A bundle with no place has no store and is reported like a missing key.
		if( text == null )
			throw new MessageException( message.getKey() );
		return text;
	}

	/**
	 * The text of the message in the design locale; a missing key is marked as an error.
	 */
	public String formatMessage( FormMessage message ) {
		try {
			return formatMessage( message, locale );
		} catch( MessageException ex ) {
			// Shows the missing key, marked as an error, instead of throwing.
			return FlagIcons.toErrorString( ex.getMessage() );
		}
	}

	/**
	 * Stores the text of the message in the design locale (or in the locale of a
	 * {@link LocalizedMessage}), and in the default locale too if that lacks the key.
	 */
	public void putMessage( FormMessage message, String text, String comment ) {
		// A LocalizedMessage with its own locale overrides the design locale.
		Locale textLocale = (message instanceof LocalizedMessage && ((LocalizedMessage) message).locale != null)
			? ((LocalizedMessage) message).locale
			: locale;
		StringResourceStore store = getStore( message.getBaseName(), textLocale );
		if( store == null )
			return;

		// One compound edit, so a single undo reverts both the text and its copy in the default
		// locale.
		CompoundEdit edit = new CompoundEdit();
		addEdit( edit, changeValue( store, message.getKey(), text, comment ) );
		StringResourceStore defaultStore = getDefaultStore( message.getBaseName(), textLocale );
		// The default locale gets the text only when it lacks the key. Typing a German text for a
		// new key therefore also seeds the default, but an existing default text is never
		// overwritten.
		if( defaultStore != null && defaultStore.lookup( message.getKey(), false ) == null )
			addEdit( edit, changeValue( defaultStore, message.getKey(), text, comment ) );
		edit.end();
		// An empty CompoundEdit is not significant, so an unchanged text records nothing.
		addUndoableEdit( edit );
	}

	/**
	 * The value that a property keeps of a value with texts ({@link LocalizedMessage},
	 * {@link LocalizedStringArray}): the texts are stored, and the property gets the message.
	 */
	public Object storeTexts( Object value ) {
		if( value instanceof LocalizedMessage ) {
			LocalizedMessage message = (LocalizedMessage) value;
			putMessage( message, message.getText(), message.getHint() );
			// The property keeps only the bundle and key; the text now lives in the store.
			return new FormMessage( message.getBaseName(), message.getKey() );
		}
		if( value instanceof LocalizedStringArray ) {
			LocalizedStringArray array = (LocalizedStringArray) value;
			String[] strings = array.getStrings();
			for( int i = 0; i < strings.length; i++ )
				putMessage( array.getMessage( i ), strings[i], null );
			return new FormMessageArray( array.getBaseName(), array.getKey(), strings.length );
		}
		return value;
	}

	/**
	 * Sets the text of the key in the store, undoably; null removes the key.
	 */
	public void setValue( StringResourceStore store, String key, String value ) {
		setValue( store, key, value, null );
	}

	public void setValue( StringResourceStore store, String key, String value, String comment ) {
		addUndoableEdit( changeValue( store, key, value, comment ) );
	}

	private UndoableEdit changeValue( StringResourceStore store, String key, String value, String comment ) {
		String oldValue = store.lookup( key, false );
		// An unchanged text with no comment changes nothing: no put, no event, no edit. A comment
		// forces the put even for the same text.
		if( StringUtils.safeEquals( oldValue, value ) && comment == null )
			return null;

		store.put( key, value, comment, this );
		bundleChanged();
		// The edit holds old and new values, so undo restores the old one, and an old null means
		// the key is removed again.
		return BundleUndoableEdit.createAddKeyEdit( this, store.getLocale(), key, oldValue, value );
	}

	/**
	 * Moves the text of oldKey to newKey in the store, undoably.
	 */
	public void replaceKey( StringResourceStore store, String oldKey, String newKey ) {
		addUndoableEdit( moveValue( store, oldKey, newKey ) );
	}

	/**
	 * Moves the texts of the old message's key to the new message's key in all locales, undoably.
	 */
	public void replaceKey( FormMessage oldMessage, FormMessage newMessage ) {
		// The key moves within the old message's bundle; the new message's base name is not used.
		CompoundEdit edit = new CompoundEdit();
		for( Locale l : getLocales() ) {
			StringResourceStore store = getStore( oldMessage.getBaseName(), l );
			if( store != null )
				addEdit( edit, moveValue( store, oldMessage.getKey(), newMessage.getKey() ) );
		}
		edit.end();
		addUndoableEdit( edit );
	}

	/**
	 * Renames the key in all locales of the form's bundle; the caller records the undo.
	 */
	public void renameKey( String oldKey, String newKey ) {
		// The edits from moveValue are dropped, so nothing enters the undo history here.
		for( Locale l : getLocales() ) {
			StringResourceStore store = getStore( null, l );
			if( store != null )
				moveValue( store, oldKey, newKey );
		}
	}

	private UndoableEdit moveValue( StringResourceStore store, String oldKey, String newKey ) {
		String value = store.lookup( oldKey, false );
		// Nothing to move when the old key is absent or when both keys are the same.
		if( value == null || oldKey.equals( newKey ) )
			return null;

		// Saved so undo can restore a text that the move overwrites. With a="X" and b="Y", moving
		// a to b leaves b="X" and the edit keeps "Y".
		String previousValue = store.lookup( newKey, false );
		store.put( oldKey, null, null, this );
		store.put( newKey, value, null, this );
		bundleChanged();
		return BundleUndoableEdit.createReplaceValueEdit( this, store.getLocale(), oldKey, newKey, previousValue );
	}

	/**
	 * Removes the message's key from all locales, undoably.
	 */
	public void remove( FormMessage message ) {
		CompoundEdit edit = new CompoundEdit();
		for( Locale l : getLocales() ) {
			StringResourceStore store = getStore( message.getBaseName(), l );
			if( store != null )
				addEdit( edit, changeValue( store, message.getKey(), null, null ) );
		}
		edit.end();
		addUndoableEdit( edit );
	}

	//---- keys ----

	/**
	 * A new key for the object's property: the key prefix, the name of the object's component
	 * and the property, with a number appended where the provider (or else the bundle) has it.
	 */
	public String createKey( FormObject object, String property, MessageProvider provider ) {
		// A null provider means this form's provider, which checks keys against the form's bundle.
		return FlagIcons.applyProvider( buildKey( getKeyPrefix(), FlagIcons.nameOf( object ), property ),
			(provider != null) ? provider : getProvider() );
	}

	/**
	 * A new key for the property of the named component.
	 */
	public String translate( String componentName, String property ) {
		return FlagIcons.applyProvider( buildKey( getKeyPrefix(), componentName, property ), getProvider() );
	}

	private String buildKey( String keyPrefix, String name, String property ) {
		// Without a name only the property is used, e.g. "okButton" and "text" give
		// "okButton.text", while "" and "text" give "text". FlagIcons.qualifyKey then applies the
		// prefix.
		String key = (name != null && name.length() > 0) ? name + '.' + property : property;
		return FlagIcons.qualifyKey( keyPrefix, key, getBundleName() );
	}

	//---- paste ----

	/**
	 * Gives the messages of pasted components new keys of the given bundle, with their texts in
	 * the design locale from the given texts (key to text) or else from the form's bundle. Without
	 * a bundle, the properties get the texts.
	 */
	public void paste( FormRoot root, Map<String, String> texts, String bundleName, String keyPrefix ) {
		for( MessageBinding row : FlagIcons.collectMessageBindings( root, false ) ) {
			FormMessage[] messages = (row.message instanceof FormMessageArray)
				? messagesOf( (FormMessageArray) row.message )
				: new FormMessage[] { (FormMessage) row.message };
			String[] values = new String[messages.length];
			for( int i = 0; i < messages.length; i++ ) {
				String key = messages[i].getKey();
				// containsKey lets a mapped null stand as the text. Keys absent from the map are
				// read from this form's bundle in the design locale, and a missing key yields an
				// error string.
				values[i] = texts.containsKey( key ) ? texts.get( key ) : formatMessage( messages[i] );
			}

			if( bundleName == null ) {
				// Arrays get a String[] and single messages their one string.
				row.formObject.setProperty( row.propertyName, (row.message instanceof FormMessageArray) ? values : values[0] );
				continue;
			}

			// The key is made unique by this form's provider. When bundleName is the form's
			// bundle, texts stored for earlier bindings count as taken.
			String key = FlagIcons.applyProvider( buildKey( keyPrefix, FlagIcons.nameOf( row.formObject ), row.propertyName ), getProvider() );
			if( row.message instanceof FormMessageArray ) {
				FormMessageArray array = new FormMessageArray( bundleName, key, values.length );
				for( int i = 0; i < values.length; i++ )
					putMessage( array.getMessage( i ), values[i], null );
				// The texts go under bundleName, but the property gets a null base name, which
				// getStore reads as the form's own bundle.
				row.formObject.setProperty( row.propertyName, new FormMessageArray( null, key, values.length ) );
			} else {
				putMessage( new FormMessage( bundleName, key ), values[0], null );
				row.formObject.setProperty( row.propertyName, new FormMessage( null, key ) );
			}
		}
	}

	/**
	 * Pastes with the texts that the clipboard holds per locale (locale name to a map of key to
	 * text), those of the design locale.
	 */
	@SuppressWarnings( "unchecked" )
	public void pasteTranslated( FormRoot root, HashMap<String, Object> bundles ) {
		// If the clipboard has no map for the design locale, the empty DEFAULT_STRINGS makes every
		// text come from the form's bundle.
		Object texts = bundles.get( locale.toString() );
		paste( root, (texts instanceof Map) ? (Map<String, String>) texts : MessageUtil.DEFAULT_STRINGS,
			getBundleName(), getKeyPrefix() );
	}

	/**
	 * The texts of the messages of the components below the root in each locale of the form's
	 * bundle (locale name to a map of key to text), as pasteTranslated takes them.
	 */
	public HashMap<String, Object> copyTranslated( FormRoot root ) {
		HashMap<String, Object> bundles = new HashMap<>();
		for( Locale l : getLocales() ) {
			HashMap<String, String> texts = new HashMap<>();
			for( MessageBinding row : FlagIcons.collectMessageBindings( root, false ) ) {
				FormMessage[] messages = (row.message instanceof FormMessageArray)
					? messagesOf( (FormMessageArray) row.message )
					: new FormMessage[] { (FormMessage) row.message };
				for( FormMessage message : messages ) {
					StringResourceStore store = getStore( message.getBaseName(), l );
					// Falls back to parent locales, so inherited texts are copied too; keys with
					// no text anywhere are left out, and paste then reads them from the bundle.
					String text = (store != null) ? store.lookup( message.getKey(), true ) : null;
					if( text != null )
						texts.put( message.getKey(), text );
				}
			}
			bundles.put( l.toString(), texts );
		}
		return bundles;
	}

	private static FormMessage[] messagesOf( FormMessageArray array ) {
		FormMessage[] messages = new FormMessage[array.getLength()];
		for( int i = 0; i < messages.length; i++ )
			messages[i] = array.getMessage( i );
		return messages;
	}

	//---- events of the bundle files (see ResourceBundleCache) ----

	public void fireBundleChanged( StringResourceStore store ) {
		fireMessagesChanged();
	}

	public void fireBundleMoved( StringResourceStore store ) {
		fireMessagesChanged();
	}

	public void fireLocaleRemoved( Locale locale ) {
		// A locale's file changed outside this service, so the list of locales is looked up again.
		resetBundle();
		fireLocalesChanged();
	}

	public void fireLocaleMoved( Locale locale ) {
		resetBundle();
		fireLocalesChanged();
	}

	//---- helpers ----

	private void bundleChanged() {
		// Every text change marks the form unsaved, so its bundle files are written by save().
		document.setModified( true );
		fireMessagesChanged();
	}

	private void fireMessagesChanged() {
		document.firePropertyChange( DesignerDocument.PROPERTY_I18N_MESSAGES_CHANGED, null, null );
	}

	private void fireLocalesChanged() {
		document.firePropertyChange( DesignerDocument.PROPERTY_FORM_LOCALES, null, null );
	}

	private static void addEdit( CompoundEdit compoundEdit, UndoableEdit edit ) {
		if( edit != null )
			compoundEdit.addEdit( edit );
	}

	/**
	 * Adds the edit to the undo history of the form, unless an undo or redo is running.
	 */
	private void addUndoableEdit( UndoableEdit edit ) {
		FormModel model = getModel();
		// Null and insignificant edits are dropped. While the model is not recording, as during an
		// undo or redo, nothing is added.
		if( edit != null && edit.isSignificant() && model != null && model.isUndoRecording() )
			FormModelAccess.addUndoEdit( FormModelAccess.get( model ), edit );
	}
}
