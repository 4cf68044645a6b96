/*
 * Builds a search path from the source folder roots followed by the class path, and names a cache
 * file per project.
 */
package com.garvodor;

/**
 * Resource paths of a project: the files in its source folders and class path.
 */
class FileResourcePaths
	extends ResourcePaths
{
	private final FormProject project;
	private String[] searchPath;

	FileResourcePaths( FormProject project ) {
		this.project = project;
	}

	@Override
	public void refresh() {
		SourceFolder[] sourceFolders = project.getSourceFolders();
		String[] folderPaths = new String[sourceFolders.length];
		for( int i = 0; i < sourceFolders.length; i++ )
			folderPaths[i] = sourceFolders[i].getRoot().getFile().getAbsolutePath();
		// refresh must run before getSearchPath, which otherwise returns null. The source folders
		// come first in the array, ahead of the class path entries.
		searchPath = StringUtils.concat( folderPaths, project.getClassPath( false ) );
	}

	@Override
	protected String[] getSearchPath() {
		return searchPath;
	}

	@Override
	protected String getCacheFileName() {
		String name = project.getName();
		// For example, a project named "demo" gives "resourcecache-demo.dat", while every unnamed
		// project shares "resourcecache.dat".
		return (name == null) ? "resourcecache.dat" : "resourcecache-" + name + ".dat";
	}
}
