package com.garvodor;

import java.io.File;
import java.util.List;

/**
 * Callback that receives the files to open as a list.
 */
public interface FileOpenListener
{
	/** called when files must be opened */
	void openFiles( List<File> files );
}
