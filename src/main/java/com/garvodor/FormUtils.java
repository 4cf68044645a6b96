/*
 * Path helpers that map files to the source folders of a project, optionally including the
 * projects from Logger2.collectProjects. findSourceFolder matches by absolute path prefix, and
 * findBundleFile searches the form's own source folder before all others. toPackage turns the
 * folder path below a root into a dotted package name.
 */
package com.garvodor;

import java.io.File;

/**
 * Finds resource bundle files in the source folders of form projects, and the bundle names of
 * folders.
 */
class FormUtils
{
	/**
	 * Finds the file with the given path (e.g. "com/example/Messages.properties") in the source
	 * folders of the project, and of the projects it depends on if includeDependencies is set.
	 * The source folder that holds the form file is searched first. The root gets the source
	 * folder of the found file; when none is found, that of the form file (or null).
	 *
	 * @return the file, or null
	 */
	static FileResource findBundleFile( FormProject project, String path, boolean includeDependencies,
		FileResource formFile, MessageList<FileResource> root )
	{
		// Cleared first, so every return leaves a defined root; a null project gives null for
		// both.
		root.value = null;
		if( project == null )
			return null;

		FileResource formRoot = (formFile != null) ? findSourceFolder( project, formFile.getFile(), includeDependencies ) : null;
		if( formRoot != null && formRoot.resolveChild( path ).isFile() ) {
			root.value = formRoot;
			return formRoot.resolveChild( path );
		}

		// Projects and their folders are searched in order, and the first hit wins, which may be
		// the form's folder again.
		for( FormProject p : projects( project, includeDependencies ) ) {
			for( SourceFolder folder : p.getSourceFolders() ) {
				FileResource f = folder.getRoot().resolveChild( path );
				if( f.isFile() ) {
					root.value = folder.getRoot();
					return f;
				}
			}
		}
		// Not found: root still names the form's source folder, or null.
		root.value = formRoot;
		return null;
	}

	/**
	 * The package of the given folder in the source folder that holds it, e.g. "com.example";
	 * null for a source folder itself or a folder in none.
	 */
	static String resolveBundleName( FileResource dir, FormProject project, boolean includeDependencies ) {
		FileResource root = findSourceFolder( project, dir.getFile(), includeDependencies );
		return (root != null) ? toPackage( root.getFile(), dir.getFile() ) : null;
	}

	/**
	 * The package of a file in a source folder or archive, from its path relative to it (e.g.
	 * "com/example/Messages.properties"); without a path, from the folder of the file.
	 */
	static String resolveBundleNameIn( FileResource root, String relativePath, FileResource dir ) {
		if( relativePath == null )
			return toPackage( root.getFile(), dir.getFile() );

		int index = relativePath.replace( '\\', '/' ).lastIndexOf( '/' );
		// Both separators work. For example, "com/example/Messages.properties" gives
		// "com.example", while "Messages.properties", or a path whose only slash is at index 0,
		// gives null.
		return (index > 0) ? relativePath.substring( 0, index ).replace( '\\', '.' ).replace( '/', '.' ) : null;
	}

	private static FileResource findSourceFolder( FormProject project, File file, boolean includeDependencies ) {
		if( project == null || file == null )
			return null;
		for( FormProject p : projects( project, includeDependencies ) ) {
			for( SourceFolder folder : p.getSourceFolders() ) {
				File rootFile = folder.getRoot().getFile();
				// Appending the separator to both paths stops root /src from matching /src2, and
				// lets the root itself match.
				if( rootFile != null && (file.getAbsolutePath() + File.separator).startsWith( rootFile.getAbsolutePath() + File.separator ) )
					return folder.getRoot();
			}
		}
		return null;
	}

	private static FormProject[] projects( FormProject project, boolean includeDependencies ) {
		return includeDependencies ? Logger2.collectProjects( project, true ) : new FormProject[] { project };
	}

	private static String toPackage( File root, File dir ) {
		// Skips the root path and its separator, and Math.min covers dir equal to root, which
		// yields an empty path and null. For example, root /p/src with dir /p/src/com/example
		// gives "com.example".
		String path = dir.getAbsolutePath().substring( Math.min( root.getAbsolutePath().length() + 1, dir.getAbsolutePath().length() ) );
		return (path.length() > 0) ? path.replace( File.separatorChar, '.' ) : null;
	}
}
