/*
 * Binds the form path cache to one project: refresh turns the project's source folders into
 * absolute root paths for the search path, and the cache file name and display name include the
 * project name.
 */
package com.garvodor;

class ProjectFormInfoCache
	extends FormInfoCache
{
	private final FormProject project;
	private String[] sourceFolderPaths;

	ProjectFormInfoCache( FormProject project ) {
		this.project = project;
	}

	@Override
	public void refresh() {
		// Until this runs, getSearchPath returns null.
		SourceFolder[] sourceFolders = project.getSourceFolders();
		sourceFolderPaths = new String[sourceFolders.length];
		for( int i = 0; i < sourceFolders.length; i++ )
			sourceFolderPaths[i] = sourceFolders[i].getRoot().getFile().getAbsolutePath();
	}

	@Override
	protected String[] getSearchPath() {
		return sourceFolderPaths;
	}

	@Override
	protected String getCacheFileName() {
		String name = project.getName();
		// A project named "demo" gives "formInfoCache-demo.dat"; a null name gives
		// "formInfoCache.dat".
		return (name == null) ? "formInfoCache.dat" : "formInfoCache-" + name + ".dat";
	}

	@Override
	protected FormProject getProject() {
		return project;
	}

	@Override
	protected String getSourceName() {
		// A project named "demo" shows as Form Paths "demo".
		return super.getSourceName() + " \"" + project.getName() + "\"";
	}
}
