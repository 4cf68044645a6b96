package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;

/**
 * A file system view whose roots are project resource directories,
 * with the project's source folders as their children.
 */
public class ArchiveFileSystemView
	extends DesignFileSystemView
{
	/**
	 * rootFiles2[i] holds the prepared children of roots[i]. Both lists grow together, so their
	 * indexes match.
	 */
	private final File[][] rootFiles2;
	/**
	 * Maps each source-folder copy to its root. getParentDirectory and the display name use it.
	 */
	private final HashMap<File,File> parentByFile = new HashMap<>();
	private final HashMap<File,String> displayNameByFile = new HashMap<>();
	private final Icon archiveIcon;

	public ArchiveFileSystemView( FormProject project ) {
		this( new FormProject[] { project } );
	}

	public ArchiveFileSystemView( FormProject[] projects ) {
		// build root children for every resource folder
		ArrayList<File[]> rootFiles2 = new ArrayList<>( projects.length );
		// build list of roots
		ArrayList<File> roots = new ArrayList<>( projects.length );

		for( int i = 0; i < projects.length; i++ ) {
			FormProject project = projects[i];

			FileResource resources = project.getResources();
			// A project without resources adds neither a root nor a children entry, so the two
			// lists stay aligned.
			if( resources == null )
				continue;

			RootFile root = new RootFile( resources.getFile() );
			roots.add( root );

			// first children are source folders
			SourceFolder[] sourceFolders = project.getSourceFolders();
			ArrayList<File> children = new ArrayList<>( sourceFolders.length );
			for( SourceFolder sourceFolder : sourceFolders ) {
				File folder = sourceFolder.getRoot().getFile();
				// Source folders that are missing or not directories are left out.
				if( folder != null && folder.isDirectory() ) {
					CopiedFile copy = new CopiedFile( folder );
					children.add( copy );
					parentByFile.put( copy, root );
					String displayName = sourceFolder.getDisplayName();
					if( displayName != null )
						displayNameByFile.put( copy, displayName );
				}
			}

			// if there are no source folders,
			// add a virtual folder so that at least one folder is shown in the tree
			if( children.isEmpty() )
				children.add( new ChildFile( root, Messages6.get( 0 ) ) );

			rootFiles2.add( children.toArray( new File[ children.size() ] ) );
		}

		// if there are no roots,
		// add a virtual root so that at least one folder is shown in the tree
		if( roots.isEmpty() ) {
			// The virtual root has a null parent and no children. It is a ChildFile, not a
			// RootFile, so getFiles treats it as an ordinary directory.
			roots.add( new ChildFile( null, Messages6.get( 0 ) ) );
			rootFiles2.add( new File[0] );
		}

		this.rootFiles2 = rootFiles2.toArray( new File[ rootFiles2.size() ][] );
		this.roots = roots.toArray( new File[ roots.size() ] );
		this.rootFiles = new HashSet<>( roots );

		driveIcon = TreeIcons.getNodeIcon( 10 );
		archiveIcon = TreeIcons.getNodeIcon( 11 );
		directoryIcon = TreeIcons.getNodeIcon( 13 );
		fileIcon = TreeIcons.getNodeIcon( 50 );
	}

	@Override
	public File[] getFiles( File dir, boolean useFileHiding ) {
		// return the prepared children for roots
		if( dir instanceof RootFile ) {
			// Prepared children are found by position in roots, matched with equals.
			for( int i = 0; i < roots.length; i++ )
				if( dir.equals( roots[i] ) )
					return rootFiles2[i];
		}

		return super.getFiles( dir, useFileHiding );
	}

	@Override
	public boolean isRoot( File f ) {
		// return only RootFile as roots,
		// not the real filesystem roots that super.isRoot() checks
		return f instanceof RootFile && super.isRoot( f );
	}

	@Override
	public File getParentDirectory( File dir ) {
		// A CopiedFile that is not in the map falls back to the default parent lookup.
		if( dir instanceof CopiedFile ) {
			// return parent root if folder is in list
			File parentRoot = parentByFile.get( dir );
			if( parentRoot != null )
				return parentRoot;

			// else delegate to default
			return super.getParentDirectory( dir );
		}

		File parent = super.getParentDirectory( dir );
		if( parent == null )
			return null;

		// A ParentDirectoryFile keeps its base directory while walking up. Once the parent is the
		// base itself, a plain file is returned.
		if( dir instanceof ParentDirectoryFile ) {
			// keep the base directory unless the parent is the base directory itself
			File baseDirectory = ((ParentDirectoryFile)dir).baseDirectory;
			if( !parent.equals( baseDirectory ) )
				return new ParentDirectoryFile( parent, baseDirectory );
		}

		// A parent that is a known source folder is wrapped again, so it keeps the archive icon.
		if( parentByFile.containsKey( parent ) )
			return new CopiedFile( parent );

		return parent;
	}

	@Override
	public String getSystemDisplayName( File f ) {
		// A root at /work/app/res is shown as "res (/work/app)".
		if( f instanceof RootFile )
			return f.getName() + " (" + f.getParent() + ")";

		if( f instanceof CopiedFile ) {
			File parentRoot = parentByFile.get( f );
			if( parentRoot != null ) {
				// A source folder shows its path relative to its root. Its display name follows in
				// parentheses when one exists.
				String s = StringUtils.relativePath( parentRoot.getAbsolutePath(), f.getAbsolutePath(), false );
				String description = getDescription( f );
				if( description != null )
					s += " (" + description +")";
				return s;
			}
		}

		return super.getSystemDisplayName( f );
	}

	@Override
	public Icon getSystemIcon( File f ) {
		if( f instanceof CopiedFile )
			return archiveIcon;

		return super.getSystemIcon( f );
	}

	/**
	 * Returns null when the file has no display name.
	 */
	public String getDescription( File f ) {
		return displayNameByFile.get( f );
	}

	/**
	 * Returns the last {@link CopiedFile} in the given path, ignoring the path's last element,
	 * or {@code null} if there is none.
	 */
	public static File findLastArchive( File[] paths ) {
		// skip the last element
		for( int i = paths.length - 2; i >= 0; i-- )
			if( paths[i] instanceof CopiedFile )
				return paths[i];
		// Also returns null for paths with fewer than two elements. For [root, archive, file] this
		// returns archive; for [archive] it returns null.
		return null;
	}
}
