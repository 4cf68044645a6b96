/*
 * Keeps a running total of form changes by adding each batch's length; the project is only stored.
 */
package com.garvodor;

/**
 * Counts the changes made to a document's form, for the document's project.
 */
public class ChangeTracker
{
	private FormProject project;
	private int changeCount;

	public void setProject( FormProject project ) {
		this.project = project;
	}

	public void formChanged( FormChange[] changes ) {
		// An empty batch adds nothing.
		changeCount += changes.length;
	}
}
