package com.garvodor;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 File view for JFileChooser. Implements several icons:
 - the given file
 - project directory
 - extra path
 - folder, if in a project directory
 - .jar files
 */
public class DesignerFileView
	extends FileView
{
	private static final Object			selectedMarker = new Object();
	private static final Object			projectDirMarker = new Object();
	private static final Object			extraPathMarker = new Object();

	/**
	 * A later put overwrites an earlier one, so a file that is selected, a source root and a class
	 * path entry ends up with the extra path marker.
	 */
	private final HashMap<File,Object>	markedFiles = new HashMap<>();
	private final Icon					designIcon;
	private final Icon					projectIcon;
	private final Icon					pathIcon;
	private final Icon					folderIcon;
	private final Icon					jarIcon;

	public DesignerFileView( File selected, FormProject p )
	{
		if( selected != null )
			markedFiles.put( selected, selectedMarker );

		// add all project directories to the map
		for( SourceFolder fs : p.getSourceFolders() )
		{
			File f = fs.getRoot().getFile();
			if( f != null )
				markedFiles.put( f, projectDirMarker );
		}

		// add all extra paths to the map
		for( String path : p.getClassPath( false ) )
			markedFiles.put( new File( path ), extraPathMarker );

		designIcon = TreeIcons.getNodeIcon( 10 );
		projectIcon = TreeIcons.getNodeIcon( 11 );
		pathIcon = TreeIcons.getNodeIcon( 12 );
		folderIcon = TreeIcons.getNodeIcon( 13 );
		jarIcon = TreeIcons.getNodeIcon( 53 );
	}

	@Override
	public Icon getIcon( File f )
	{
		// Markers are compared by identity; unmarked files get null here and fall through.
		Object mark = markedFiles.get( f );
		if( mark == selectedMarker )
			return designIcon;
		if( mark == projectDirMarker )
			return projectIcon;
		if( mark == extraPathMarker )
			return pathIcon;
		if( f.isDirectory() )
		{
			// Every ancestor is checked, so any directory nested below a project directory gets
			// the folder icon.
			for( File p = f.getParentFile(); p != null; p = p.getParentFile() )
			{
				if( markedFiles.get( p ) == projectDirMarker )
					return folderIcon;
			}
		}
		else if( f.getName().endsWith( ".jar" ) )
			return jarIcon;
		// Null lets the file chooser use its default icon.
		return null;
	}
}
