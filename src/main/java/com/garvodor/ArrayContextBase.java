/*
 * File system view over the given project plus its related projects, shown with a fixed node icon.
 */
package com.garvodor;

class ArrayContextBase extends ArchiveFileSystemView {

	public ArrayContextBase(FormProject context) {
		super( StringUtils.concat(new FormProject[] { context }, Logger2.getRelatedProjects(context)) );

		fileIcon = TreeIcons.getNodeIcon(52);
	}
}
