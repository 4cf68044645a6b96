package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * Resolves a file through the file resource for the base directory, if there is one.
 */
class ResourceFileResolver
	extends ActionRegistry
{
	@Override
	public File resolveFile( File baseDir, String name ) throws IOException
	{
		FileResource fileRes = DesignerRegistry.getDesigner().openResource( baseDir, null );
		// With no file resource for the base directory, the inherited resolution is used;
		// otherwise the resource creates the file.
		if( fileRes == null )
			return super.resolveFile( baseDir, name );
		else
			return fileRes.createFile( name ).getFile();
	}
}
