/*
 * Opens the JAR once in the constructor, keeps it open, and answers resource lookups, entry
 * streams and entry lengths from it. The file's modification time and length, taken at opening,
 * let isModified report a changed JAR on disk. Resource URLs carry a stream handler that is given
 * this root, and getDependencies reads the manifest's Class-Path to find further JARs next to this
 * one.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Class path root that reads its entries from a JAR (or ZIP) file.
 */
class JarClassPathRoot
	extends ClassPathRootBase
	implements ArchiveEntrySource
{
	private final File file;
	private final JarFile jarFile;
	private final long lastModified;
	private final long length;
	private final ResourceStreamHandler streamHandler = new ResourceStreamHandler( this );

	JarClassPathRoot( File file ) throws IOException {
		this.file = file;
		// Taken before the JarFile is opened, so any later change to the file shows up in
		// isModified.
		lastModified = file.lastModified();
		length = file.length();
		jarFile = new JarFile( file );
	}

	@Override
	AbstractResource findResource( String path ) {
		JarEntry entry = jarFile.getJarEntry( path );
		// A directory entry is not a resource; null means the path is not found in this root.
		if( entry == null || entry.isDirectory() )
			return null;

		return new AbstractResource() {
			@Override
			URL getUrl() {
				try {
					// e.g. "file:/lib/a.jar!/com/b.png", opened by JarEntryURLConnection
					return new URL( null, file.toURI().toURL() + "!/" + path, streamHandler );
				} catch( MalformedURLException ex ) {
					// A URL that cannot be built gives null rather than an exception.
					return null;
				}
			}

			@Override
			InputStream getInputStream() throws IOException {
				return openEntryStream( path );
			}
		};
	}

	@Override
	boolean isModified() {
		// A different time stamp or a different size counts as modified. A deleted file reports 0
		// for both, which counts as modified unless both were 0 at opening.
		return file.lastModified() != lastModified || file.length() != length;
	}

	/**
	 * The JAR files named in the Class-Path attribute of the manifest, relative to this file.
	 */
	@Override
	File[] getDependencies() {
		String classPath;
		try {
			Manifest manifest = jarFile.getManifest();
			classPath = (manifest != null) ? manifest.getMainAttributes().getValue( Attributes.Name.CLASS_PATH ) : null;
		} catch( IOException ex ) {
			// An unreadable manifest gives no dependencies, just like a missing manifest or a
			// missing Class-Path.
			return null;
		}
		if( classPath == null )
			return null;

		ArrayList<File> files = new ArrayList<>();
		// Entries are separated by blanks. E.g. "lib/a.jar b.jar" in /app/x.jar gives
		// /app/lib/a.jar and /app/b.jar, with '/' turned into the platform separator.
		StringTokenizer st = new StringTokenizer( classPath, " " );
		while( st.hasMoreTokens() )
			files.add( new File( file.getParentFile(), st.nextToken().replace( '/', File.separatorChar ) ) );
		return files.toArray( new File[files.size()] );
	}

	@Override
	public InputStream openEntryStream( String entryPath ) throws IOException {
		JarEntry entry = jarFile.getJarEntry( entryPath );
		if( entry == null )
			throw new FileNotFoundException( file + "!/" + entryPath );
		return jarFile.getInputStream( entry );
	}

	@Override
	public int getEntryLength( String entryPath ) {
		JarEntry entry = jarFile.getJarEntry( entryPath );
		// An entry of unknown size also gives -1, since getSize reports -1 in that case.
		return (entry != null) ? (int) entry.getSize() : -1;
	}
}
