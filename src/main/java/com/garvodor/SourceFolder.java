/*
 * Immutable pair of a root and an optional display name. Null means the folder is shown by its
 * path.
 */
package com.garvodor;

/**
 * A source folder of a form project: its root and an optional name to show instead of the
 * path.
 */
public class SourceFolder
{
	private final FileResource root;
	private final String displayName;

	public SourceFolder( FileResource root, String displayName ) {
		this.root = root;
		this.displayName = displayName;
	}

	public FileResource getRoot() {
		return root;
	}

	/**
	 * Returns null if the folder is shown by its path.
	 */
	public String getDisplayName() {
		return displayName;
	}
}
