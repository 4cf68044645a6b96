/*
 * Keeps the items read from the roots of a search path and answers queries over them. A scan first
 * scans the delegate, then, holding scanLock, refreshes the search path and starts from the
 * in-memory entries or, failing those, the cache file. Each root is then passed to readRoot, which
 * reuses groups whose newest modification time and total size did not change. Results are
 * published after every root, and the cache file is rewritten when anything changed. Queries read
 * the published entries under the object's own monitor; lookup builds a name index lazily, which
 * is dropped whenever entries are replaced.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * A collection of items (classes, forms or resources) read from the roots (folders and archives)
 * of a search path. A scan reads the roots that changed since the last scan and keeps the items
 * in a cache file in the settings folder. Items of the delegate (e.g. the JDK classes) come
 * before the own items.
 */
abstract class FormElement2
{
	/**
	 * Scanned before this collection and asked first by lookup, so its items win over own items of
	 * the same name.
	 */
	protected final FormElement2 delegate;
	/**
	 * Written first in the cache file; a mismatch on reading makes readCache discard the file.
	 */
	private final int cacheMagic;
	private final int cacheVersion;
	/**
	 * Serializes whole scans. It is separate from the object monitor, so queries during a scan
	 * only wait for short publishing steps and see the roots published so far.
	 */
	private final Object scanLock = new Object();

	private ClassChooserListener listener;
	/**
	 * Scanned roots, by absolute path; null until scanned.
	 */
	private LinkedHashMap<String, ClassEntry> entries;
	/**
	 * Maps item name to item; built by lookup on first use and set to null whenever entries
	 * change. On duplicate names the first root in path order wins.
	 */
	private HashMap<String, BinaryEncodable> index;

	/**
	 * The magic number and version identify the format of the cache file.
	 */
	FormElement2( FormElement2 delegate, int cacheMagic, int cacheVersion ) {
		this.delegate = delegate;
		this.cacheMagic = cacheMagic;
		this.cacheVersion = cacheVersion;
	}

	/**
	 * Reads the search path from its source.
	 */
	public abstract void refresh();

	/**
	 * The folders and archives to scan.
	 */
	protected abstract String[] getSearchPath();

	/**
	 * Name of the cache file in the settings folder.
	 */
	protected abstract String getCacheFileName();

	/**
	 * Name of this collection, shown while scanning.
	 */
	protected abstract String getSourceName();

	/**
	 * Scans the roots, reporting to the given listener; false if cancelled.
	 */
	abstract boolean scan( ClassChooserListener listener );

	/**
	 * Scans the roots, reporting to the listener set with {@link #setListener}.
	 */
	boolean scan() {
		// The listener may be null; readRoot then reports no status.
		return scan( listener );
	}

	void setListener( ClassChooserListener listener ) {
		this.listener = listener;
	}

	/**
	 * Forgets the scanned items; the next scan reads the cache file again and checks every root.
	 */
	synchronized void reset() {
		// With entries null, the next scan falls back to readCache.
		entries = null;
		index = null;
	}

	static boolean hasExtension( String[] extensions, String path ) {
		if( extensions == null )
			return true;
		for( String extension : extensions ) {
			// Case-insensitive suffix test, so ".class" matches "A.CLASS". An extension longer
			// than the path gives a negative offset, and regionMatches then returns false.
			if( path.regionMatches( true, path.length() - extension.length(), extension, 0, extension.length() ) )
				return true;
		}
		return false;
	}

	/**
	 * Scans the delegate and then the roots of the search path with the given reader. Roots
	 * whose files did not change keep their items. Reading an item can be cancelled by
	 * interrupting the thread; then false is returned.
	 */
	protected boolean scan( ClassChooserListener listener, ItemReader reader ) {
		// A cancelled delegate scan skips this collection's scan entirely.
		if( delegate != null && !delegate.scan( listener ) )
			return false;

		synchronized( scanLock ) {
			refresh();
			Map<String, ClassEntry> oldEntries;
			synchronized( this ) {
				oldEntries = entries;
			}
			// Only the first scan, or the first after reset, reads the cache file.
			if( oldEntries == null )
				oldEntries = readCache( reader );

			LinkedHashMap<String, ClassEntry> newEntries = new LinkedHashMap<>();
			// Without old entries the cache is always rewritten, even when nothing is found.
			boolean changed = oldEntries.isEmpty();
			for( String name : getNames() ) {
				// On interruption the scan stops and returns false; entries keep the partial state
				// last published.
				if( Thread.currentThread().isInterrupted() )
					return false;

				ClassEntry oldEntry = oldEntries.get( name );
				ClassEntry entry;
				try {
					// A root that throws is treated as absent, so its items disappear and the
					// cache is marked changed.
					entry = readRoot( name, oldEntry, reader, listener );
				} catch( IOException | RuntimeException ex ) {
					// a root that can't be read has no items
					entry = null;
				}
				if( Thread.currentThread().isInterrupted() )
					return false;
				// readRoot returns oldEntry itself when nothing changed, so any other object, or
				// null, counts as a change.
				if( entry != oldEntry )
					changed = true;
				if( entry == null )
					continue;

				newEntries.put( name, entry );
				synchronized( this ) {
					// A fresh map is published each time, so a map already handed out by
					// getClassEntries is never modified. Roots scanned so far come first, followed
					// by old roots not reached yet.
					LinkedHashMap<String, ClassEntry> published = new LinkedHashMap<>( newEntries );
					if( entries != null ) {
						// roots not scanned yet keep their old items until they are scanned
						for( Map.Entry<String, ClassEntry> e : entries.entrySet() )
							published.putIfAbsent( e.getKey(), e.getValue() );
					}
					entries = published;
					index = null;
				}
			}

			synchronized( this ) {
				// Catches roots removed from the search path, which no loop step flags: 3 cached
				// roots with 2 unchanged ones left gives sizes 2 and 3, so changed becomes true.
				changed |= newEntries.size() != oldEntries.size();
				// The final map drops roots that publishing had kept through putIfAbsent.
				entries = newEntries;
				index = null;
			}
			if( changed )
				writeCache( newEntries );
			return true;
		}
	}

	/**
	 * Reads the items of the root (a folder or an archive) with the given absolute path; items of
	 * the old entry are kept where their files did not change. Null if there is no such root.
	 */
	protected ClassEntry readRoot( String name, ClassEntry oldEntry, ItemReader reader, ClassChooserListener listener )
		throws IOException
	{
		File file = new File( name );
		if( file.isDirectory() ) {
			// group the files by folder
			Path root = file.toPath();
			TreeMap<String, ArrayList<Path>> filesByFolder = new TreeMap<>();
			try( Stream<Path> files = Files.walk( root ) ) {
				files.filter( Files::isRegularFile ).forEach( p -> {
					String path = root.relativize( p ).toString().replace( File.separatorChar, '/' );
					int slash = path.lastIndexOf( '/' );
					// "a/b/C.class" goes to group "a/b"; "C.class" has no slash (-1) and goes to
					// group "".
					filesByFolder.computeIfAbsent( (slash > 0) ? path.substring( 0, slash ) : "", k -> new ArrayList<>() ).add( p );
				} );
			}

			// An old archive entry is never reused for a folder. reused turns false as soon as any
			// group is read again.
			boolean reused = (oldEntry != null && !oldEntry.archive);
			LinkedHashMap<String, SerializedItemGroup> groups = new LinkedHashMap<>();
			for( Map.Entry<String, ArrayList<Path>> folder : filesByFolder.entrySet() ) {
				long timestamp = 0;
				long length = 0;
				for( Path p : folder.getValue() ) {
					// The change signature of a group is the newest modification time and the
					// total size: files of 100 and 50 bytes give 150, and growing one to 60 gives
					// 160, so the group is read again.
					timestamp = Math.max( timestamp, Files.getLastModifiedTime( p ).toMillis() );
					length += Files.size( p );
				}

				SerializedItemGroup group = reused ? oldEntry.groups.get( folder.getKey() ) : null;
				if( group == null || group.timestamp != timestamp || group.length != length ) {
					if( listener != null )
						listener.showStatus( file.getPath() + File.separator + folder.getKey() );
					ArrayList<BinaryEncodable> items = new ArrayList<>();
					for( Path p : folder.getValue() )
						readItem( reader, root.relativize( p ).toString().replace( File.separatorChar, '/' ), p, items );
					group = new SerializedItemGroup( items.toArray( new BinaryEncodable[items.size()] ), folder.getKey(), timestamp, length );
					reused = false;
				}
				groups.put( folder.getKey(), group );
			}
			// oldEntry is returned only if every group was reused and no folder vanished: old
			// groups "a" and "b" with only "a" left gives sizes 1 and 2, so a new entry is built.
			if( reused && groups.size() == oldEntry.groups.size() )
				return oldEntry;
			return new ClassEntry( file, false, groups );
		}

		// A path that is neither a folder nor a file is no root, and it is dropped.
		if( !file.isFile() )
			return null;

		if( oldEntry != null && oldEntry.archive ) {
			// An archive always has a single group "", stamped with the archive file's own
			// modification time and size.
			SerializedItemGroup group = oldEntry.groups.get( "" );
			if( group.timestamp == file.lastModified() && group.length == file.length() )
				return oldEntry;
		}

		if( listener != null )
			listener.showStatus( file.getPath() );
		ArrayList<BinaryEncodable> items = new ArrayList<>();
		// The archive is opened as a zip file system; passing null as the class loader uses only
		// the installed providers.
		try( FileSystem fs = FileSystems.newFileSystem( file.toPath(), (ClassLoader) null ) ) {
			Path root = fs.getPath( "/" );
			try( Stream<Path> files = Files.walk( root ) ) {
				// Paths inside the zip file system already use '/', so no separator replacement is
				// needed.
				files.filter( Files::isRegularFile ).forEach( p -> readItem( reader, root.relativize( p ).toString(), p, items ) );
			}
		}
		return archiveEntry( file, items, file.lastModified(), file.length() );
	}

	static ClassEntry archiveEntry( File file, ArrayList<BinaryEncodable> items, long timestamp, long length ) {
		LinkedHashMap<String, SerializedItemGroup> groups = new LinkedHashMap<>();
		groups.put( "", new SerializedItemGroup( items.toArray( new BinaryEncodable[items.size()] ), "", timestamp, length ) );
		return new ClassEntry( file, true, groups );
	}

	private void readItem( ItemReader reader, String path, Path file, ArrayList<BinaryEncodable> items ) {
		// On interruption the remaining files are skipped quickly; the scan loop then sees the
		// interrupt and returns false.
		if( Thread.currentThread().isInterrupted() || !hasExtension( reader.extensions, path ) || reader.isExcluded( path ) || reader.isIgnored( path, this ) )
			return;
		try {
			// A file that fails to read is skipped alone; the rest of its group is still read.
			items.add( reader.read( path, file ) );
		} catch( IOException | RuntimeException ex ) {
			// ignore files that cannot be read
		}
	}

	//---- cache file ---------------------------------------------------------

	private File getCacheFile() {
		FileResource folder = DesignerRegistry.getDesigner().getSettingsFolder();
		return new File( folder.getFile(), getCacheFileName() );
	}

	/**
	 * The entries stored in the cache file; none if there is no valid cache file.
	 */
	private Map<String, ClassEntry> readCache( ItemReader reader ) {
		LinkedHashMap<String, ClassEntry> cached = new LinkedHashMap<>();
		File file = getCacheFile();
		if( !file.isFile() )
			return cached;

		try( ObjectInputStream in = new ObjectInputStream( new BufferedInputStream( new FileInputStream( file ) ) ) ) {
			// A foreign or older format yields no entries, so every root is read again and the
			// cache is rewritten.
			if( in.readInt() != cacheMagic || in.readInt() != cacheVersion )
				return cached;
			// Layout: root count; then, per root, its path, the archive flag, the group count and
			// the groups.
			for( int count = in.readInt(); count > 0; count-- ) {
				String name = in.readUTF();
				boolean archive = in.readBoolean();
				LinkedHashMap<String, SerializedItemGroup> groups = new LinkedHashMap<>();
				for( int groupCount = in.readInt(); groupCount > 0; groupCount-- ) {
					SerializedItemGroup group = new SerializedItemGroup( in, reader );
					groups.put( group.getName(), group );
				}
				cached.put( name, new ClassEntry( new File( name ), archive, groups ) );
			}
		} catch( IOException | ClassNotFoundException | RuntimeException ex ) {
			// a damaged cache file is read again from the roots
			cached.clear();
		}
		return cached;
	}

	private void writeCache( Map<String, ClassEntry> entries ) {
		File file = getCacheFile();
		// The layout mirrors readCache exactly; both must change together with cacheVersion.
		try( ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( file ) ) ) ) {
			out.writeInt( cacheMagic );
			out.writeInt( cacheVersion );
			out.writeInt( entries.size() );
			for( Map.Entry<String, ClassEntry> e : entries.entrySet() ) {
				out.writeUTF( e.getKey() );
				out.writeBoolean( e.getValue().archive );
				out.writeInt( e.getValue().groups.size() );
				for( SerializedItemGroup group : e.getValue().groups.values() )
					group.write( out );
			}
		} catch( IOException ex ) {
			// without cache file, the next start scans all roots
			file.delete();
		}
	}

	//---- queries ------------------------------------------------------------

	/**
	 * Absolute paths of the roots of the search path.
	 */
	String[] getNames() {
		String[] searchPath = getSearchPath();
		// No search path means no roots.
		if( searchPath == null )
			return new String[0];
		String[] names = new String[searchPath.length];
		for( int i = 0; i < names.length; i++ )
			names[i] = new File( searchPath[i] ).getAbsolutePath();
		return names;
	}

	/**
	 * The scanned roots, by absolute path.
	 */
	synchronized Map<String, ClassEntry> getClassEntries() {
		// Returns the published map itself; scan replaces it instead of modifying it.
		return (entries != null) ? entries : new LinkedHashMap<>();
	}

	/**
	 * Calls the consumer with each own item and the root that holds it.
	 */
	void forEachEntry( BiConsumer<ClassEntry, BinaryEncodable> consumer ) {
		for( ClassEntry entry : getClassEntries().values() ) {
			// Only this collection's items are visited, not the delegate's.
			for( BinaryEncodable item : entry.getResources() )
				consumer.accept( entry, item );
		}
	}

	private void collectItems( ArrayList<BinaryEncodable> items ) {
		if( delegate != null )
			delegate.collectItems( items );
		for( ClassEntry entry : getClassEntries().values() ) {
			for( BinaryEncodable item : entry.getResources() )
				items.add( item );
		}
	}

	/**
	 * All items, of the delegate too, that the filter accepts.
	 */
	BinaryEncodable[] findEntries( Filter filter ) {
		ArrayList<BinaryEncodable> items = new ArrayList<>();
		collectItems( items );
		// The filter is always passed this collection, even for items of the delegate.
		items.removeIf( item -> !filter.accept( this, item ) );
		return items.toArray( new BinaryEncodable[items.size()] );
	}

	/**
	 * The items with the given names, in this order, that the filter accepts.
	 */
	BinaryEncodable[] findEntries( String[] names, Filter filter ) {
		ArrayList<BinaryEncodable> items = new ArrayList<>();
		for( String name : names ) {
			BinaryEncodable item = lookup( name );
			// Names without an item, or whose item the filter rejects, are left out, so the result
			// can be shorter than names.
			if( item != null && filter.accept( this, item ) )
				items.add( item );
		}
		return items.toArray( new BinaryEncodable[items.size()] );
	}

	/**
	 * The item with the given name; items of the delegate come first.
	 */
	BinaryEncodable lookup( String name ) {
		BinaryEncodable item = (delegate != null) ? delegate.lookup( name ) : null;
		if( item != null )
			return item;

		synchronized( this ) {
			if( index == null ) {
				index = new HashMap<>();
				for( ClassEntry entry : getClassEntries().values() ) {
					for( BinaryEncodable i : entry.getResources() )
						index.putIfAbsent( i.getName(), i );
				}
			}
			return index.get( name );
		}
	}

	/**
	 * The root (folder or archive) that holds the given item; null if none.
	 */
	File locateFile( BinaryEncodable item ) {
		for( ClassEntry entry : getClassEntries().values() ) {
			for( BinaryEncodable i : entry.getResources() ) {
				// Matched by identity; an equal but distinct item is not found.
				if( i == item )
					return entry.getFile();
			}
		}
		// The delegate is asked last here, the reverse of lookup, since an item object belongs to
		// only one collection.
		return (delegate != null) ? delegate.locateFile( item ) : null;
	}
}
