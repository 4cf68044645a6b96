package com.garvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter base whose subclasses supply an extension; withExtension appends it unless the
 * lower-cased name already ends with it.
 */
public abstract class ExtensionFileFilter
	extends FileFilter
{
	public abstract String getExtension();

	public File withExtension(File file) {
		String ext = getExtension();
		return file.getName().toLowerCase().endsWith(ext)
			? file
			: new File(file.getPath() + ext);
	}
}
