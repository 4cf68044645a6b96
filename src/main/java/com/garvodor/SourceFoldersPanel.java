/*
 * Source folder page built on FileIcons. It gives the page its description and the chooser
 * dialog's texts, and reads and writes the project's source folders as path strings.
 */
package com.garvodor;

/**
 * Page of the project properties with the source folders of the project.
 */
class SourceFoldersPanel
	extends FileIcons
{
	/**
	 * The project is the client property Project.class of the form project.
	 */
	public SourceFoldersPanel( FormProject formProject ) {
		super( formProject, "Specify the folders that hold the Java sources and forms of your project.",
			new String[] { "Source Folder Selection", "Choose Source Folders", "Select the source folders to be added." },
			false );
	}

	@Override
	String[] loadPaths() {
		// Paths come from and go back to the project as strings, so this page never resolves them.
		return project.getSourceFolders();
	}

	@Override
	void savePaths( String[] paths ) {
		project.setSourceFolders( paths );
	}
}
