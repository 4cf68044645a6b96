/*
 * Holds the key-to-text map of one bundle file, which ensureLoaded fills lazily and lookup, put,
 * keyIterator and save share. Two collections track ownership: holders are the objects using the
 * bundle, and modifiers are those with unsaved puts, so the bundle counts as modified while
 * modifiers is non-empty. reload, refreshFromDisk and discardPending drop the maps and read again,
 * while save writes them and clears modifiers. lastModified keeps the file stamp from the last
 * read or save so that outside edits can be detected, and readFailed stops a save over a file that
 * could not be parsed.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The texts of one locale of a resource bundle: a .properties file (with the comments above its
 * keys) or an .xml file, read when first needed. Looking up a key may fall back to the bundle of
 * the parent locale. Changes are pending in memory until the file is saved; the holders that
 * made them are remembered, so that closing a form can drop its unsaved changes.
 */
class StringResourceStore
{
	private final FileResource file;
	private final Locale locale;
	private final StringResourceStore parent;
	private final FormProject project;

	private final ArrayList<Object> holders = new ArrayList<>();
	/**
	 * A set, so a holder counts once however many puts it makes.
	 */
	private final HashSet<Object> modifiers = new HashSet<>();
	/**
	 * Null means not loaded. Insertion order is kept, so a saved .properties file keeps the order
	 * read from disk, with new keys at the end.
	 */
	private LinkedHashMap<String, String> strings;
	private HashMap<String, String> comments;
	private long lastModified;
	/**
	 * True only while save runs, including when it throws.
	 */
	private boolean saving;
	/**
	 * Set when the last read threw; save then refuses, so a partly read file is not overwritten
	 * with only what was parsed.
	 */
	private boolean readFailed;

	StringResourceStore( FileResource file, Locale locale, StringResourceStore parent, FormProject project ) {
		this.file = file;
		this.locale = locale;
		this.parent = parent;
		this.project = project;
	}

	FileResource getFile() {
		return file;
	}

	Locale getLocale() {
		return locale;
	}

	//---- texts ----

	/**
	 * The text of the key, if inherit is set also from the bundles of the parent locales; null if
	 * there is none.
	 */
	String lookup( String key, boolean inherit ) {
		ensureLoaded();
		String value = strings.get( key );
		// Only a null result goes to the parent, which searches its own parents in turn.
		return (value == null && inherit && parent != null) ? parent.lookup( key, true ) : value;
	}

	Iterator<String> keyIterator() {
		ensureLoaded();
		// Iterates over a copy of the keys, so callers may put or remove while iterating without a
		// ConcurrentModificationException.
		return new ArrayList<>( strings.keySet() ).iterator();
	}

	/**
	 * Sets the text of the key, with a comment if not null; a null text removes the key.
	 */
	void put( String key, String value, String comment, Object holder ) {
		ensureLoaded();
		if( value != null )
			strings.put( key, value );
		else
			strings.remove( key );
		// A null comment with a text keeps any existing comment; removing the key drops its
		// comment as well.
		if( comment != null && value != null )
			comments.put( key, comment );
		else if( value == null )
			comments.remove( key );
		// The holder is recorded even when the put changes nothing, so any put makes isModified
		// true.
		modifiers.add( holder );
	}

	/**
	 * Whether there are changes that are not saved.
	 */
	boolean isModified() {
		return !modifiers.isEmpty();
	}

	//---- holders ----

	void addHolder( Object holder ) {
		if( !holders.contains( holder ) )
			holders.add( holder );
	}

	void removeHolder( Object holder ) {
		holders.remove( holder );
	}

	boolean hasHolders() {
		return !holders.isEmpty();
	}

	boolean isHeldBy( Object holder ) {
		return holders.contains( holder );
	}

	/**
	 * The forms that hold this bundle.
	 */
	ArrayList<MessageService> collectIds() {
		ArrayList<MessageService> services = new ArrayList<>();
		for( Object holder : holders ) {
			if( holder instanceof MessageService )
				services.add( (MessageService) holder );
		}
		return services;
	}

	/**
	 * Drops the unsaved changes of the holder (reading the file again), unless another holder
	 * has unsaved changes too.
	 */
	void discardPending( Object holder ) {
		// With holders A and B both modified, discarding A only removes it. Discarding B then
		// reloads, which also drops A's changes still in the map.
		if( modifiers.remove( holder ) && modifiers.isEmpty() )
			reload();
	}

	void dispose() {
		holders.clear();
		modifiers.clear();
		// With the maps null, a later lookup reads the file again.
		strings = null;
		comments = null;
	}

	//---- file ----

	/**
	 * Reads the file again, dropping unsaved changes.
	 *
	 * @return whether the texts have changed
	 */
	boolean reload() {
		LinkedHashMap<String, String> oldStrings = strings;
		strings = null;
		modifiers.clear();
		ensureLoaded();
		// Compares contents, so rereading an unchanged file returns false. After dispose the old
		// map is null and the result is true.
		return !strings.equals( oldStrings );
	}

	/**
	 * Reads the file again if it has changed on disk since it was read or saved.
	 *
	 * @return whether the texts have changed
	 */
	boolean refreshFromDisk() {
		// The && skips reload when the stamp is unchanged, so unsaved changes survive; a changed
		// stamp rereads the file and drops them.
		return file.getLastModified() != lastModified && reload();
	}

	/**
	 * Forgets the texts, to read them again when needed, unless there are unsaved changes.
	 */
	void clearCaches() {
		if( modifiers.isEmpty() )
			strings = null;
	}

	/**
	 * Saves the unsaved changes later, if there are any.
	 */
	void scheduleFlushIfPending() {
		if( modifiers.isEmpty() )
			return;

		// Runs later on the event thread and checks modifiers again, because a reload or save in
		// between may have emptied it. An IOException is logged, not thrown.
		EventQueue.invokeLater( () -> {
			try {
				if( !modifiers.isEmpty() )
					save();
			} catch( IOException ex ) {
				Logger2.log( "Failed to save " + file, ex );
			}
		} );
	}

	boolean isSaving() {
		return saving;
	}

	private boolean isXml() {
		return file.getName().endsWith( ResourceBundleCache.XML_SUFFIX );
	}

	private void ensureLoaded() {
		if( strings != null )
			return;

		// The maps are created before the file checks, so a missing or unreadable file leaves an
		// empty bundle and not null maps.
		strings = new LinkedHashMap<>();
		comments = new HashMap<>();
		lastModified = file.getLastModified();
		readFailed = false;
		// isFile() tells whether the resource exists
		if( !file.isFile() )
			return;

		try {
			if( isXml() )
				readXml();
			else
				readProperties();
		} catch( IOException | IllegalArgumentException ex ) {
			readFailed = true;
			Logger2.log( "Failed to read " + file, ex );
		}
	}

	private void readXml() throws IOException {
		Properties properties = new Properties();
		try( InputStream in = file.getInputStream() ) {
			properties.loadFromXML( in );
		}
		// Properties keeps no key order, so the keys are sorted to give a stable order.
		for( String key : new TreeSet<>( properties.stringPropertyNames() ) )
			strings.put( key, properties.getProperty( key ) );
	}

	/**
	 * Reads the keys in the order of the file, each with the comment lines right above it.
	 */
	private void readProperties() throws IOException {
		try( BufferedReader in = new BufferedReader( Logger2.createReader( file.getInputStream(), FlagIcons.encodingOf( project ) ) ) ) {
			StringBuilder comment = null;
			for( String line; (line = in.readLine()) != null; ) {
				String trimmed = line.trim();
				// A blank line ends the pending comment, so only the comment lines directly above
				// a key attach to it.
				if( trimmed.isEmpty() ) {
					comment = null;
					continue;
				}
				if( trimmed.charAt( 0 ) == '#' || trimmed.charAt( 0 ) == '!' ) {
					// Consecutive comment lines are joined with newlines, each without its marker
					// or surrounding spaces.
					comment = (comment != null) ? comment.append( '\n' ) : new StringBuilder();
					comment.append( trimmed.substring( 1 ).trim() );
					continue;
				}

				// a line that ends with an odd number of backslashes continues on the next line
				StringBuilder logicalLine = new StringBuilder( line );
				while( isContinued( logicalLine ) && (line = in.readLine()) != null )
					logicalLine.append( '\n' ).append( line );

				Properties properties = new Properties();
				// Each logical line is parsed by its own Properties, so escapes and continuations
				// follow the standard rules while the file's key order is kept.
				properties.load( new StringReader( logicalLine.toString() ) );
				for( String key : properties.stringPropertyNames() ) {
					strings.put( key, properties.getProperty( key ) );
					if( comment != null )
						comments.put( key, comment.toString() );
				}
				comment = null;
			}
		}
	}

	private static boolean isContinued( CharSequence line ) {
		int count = 0;
		// Counts trailing backslashes: three give 3, which is odd, so that line continues.
		for( int i = line.length() - 1; i >= 0 && line.charAt( i ) == '\\'; i-- )
			count++;
		return count % 2 != 0;
	}

	/**
	 * Writes the texts to the file, creating its folder if needed.
	 */
	void save() throws IOException {
		ensureLoaded();
		if( readFailed )
			throw new IOException( "Not saved because " + file + " could not be read" );
		saving = true;
		try {
			File dir = (file.getFile() != null) ? file.getFile().getParentFile() : null;
			if( dir != null )
				dir.mkdirs();

			try( OutputStream out = file.openOutputStream() ) {
				if( isXml() ) {
					Properties properties = new Properties();
					properties.putAll( strings );
					// XML output is always UTF-8, whereas .properties output uses the project
					// encoding.
					properties.storeToXML( out, null, "UTF-8" );
				} else
					writeProperties( out );
			}
			// The stamp is taken after the stream closes, so refreshFromDisk does not treat this
			// save as an outside change.
			lastModified = file.getLastModified();
			modifiers.clear();
		} finally {
			saving = false;
		}
	}

	private void writeProperties( OutputStream out ) throws IOException {
		String encoding = FlagIcons.encodingOf( project );
		CharsetEncoder encoder = Charset.forName( encoding ).newEncoder();
		BufferedWriter writer = new BufferedWriter( Logger2.createWriter( out, encoding ) );
		for( String key : strings.keySet() ) {
			String comment = comments.get( key );
			if( comment != null ) {
				for( String line : comment.split( "\n" ) ) {
					// An empty comment line is written as a bare #, any other as # followed by a
					// space and the text.
					writer.write( "#" + (line.isEmpty() ? "" : " " + line) );
					writer.newLine();
				}
			}
			writer.write( escape( key, true, encoder ) + '=' + escape( strings.get( key ), false, encoder ) );
			writer.newLine();
		}
		writer.flush();
	}

	/**
	 * Escapes as java.util.Properties reads it; characters that the file's encoding lacks
	 * become \\uXXXX.
	 */
	private static String escape( String s, boolean isKey, CharsetEncoder encoder ) {
		StringBuilder buf = new StringBuilder( s.length() + 8 );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '\\': buf.append( "\\\\" ); break;
				case '\t': buf.append( "\\t" ); break;
				case '\n': buf.append( "\\n" ); break;
				case '\r': buf.append( "\\r" ); break;
				case '\f': buf.append( "\\f" ); break;
				case '=': case ':': case '#': case '!':
					buf.append( '\\' ).append( ch );
					break;
				case ' ':
					// A space in a key is always escaped, but in a value only at the start, where
					// Properties would otherwise strip leading whitespace.
					if( isKey || i == 0 )
						buf.append( '\\' );
					buf.append( ch );
					break;
				default:
					// Other control characters below 0x20, and characters the encoding cannot
					// represent, become four-digit hex unicode escapes.
					if( ch < 0x20 || !encoder.canEncode( ch ) )
						buf.append( String.format( "\\u%04X", (int) ch ) );
					else
						buf.append( ch );
			}
		}
		return buf.toString();
	}
}
