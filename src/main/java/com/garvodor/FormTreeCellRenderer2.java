/*
 * Renders tree nodes by swapping the node for display text taken from its user object, then
 * overriding the icon. A project shows its resources name, with the absolute path of the parent
 * directory as detail. A resource cache shows the host's resources path joined with its root path,
 * with the base name as detail when present. Other nodes render as themselves, except a
 * StyledTextBuilder, which is passed on directly.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Cell renderer for tree that shows projects and resource roots
 * with their paths and icons.
 */
class FormTreeCellRenderer2
	extends ItemCellRenderer
{
	FormTreeCellRenderer2( ItemTree itemTree ) {
		super( itemTree );
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value,
												   boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		// get node user object
		Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

		// use user object as value and icon id
		int iconId = -1;
		if( userObject instanceof FormProject ) {
			FileResource resources = ((FormProject) userObject).getResources();
			value = StringUtils.withDetail( resources.getName(),
				resources.getParent().getFile().getAbsolutePath() );
			iconId = 10;
		} else if( userObject instanceof JarResourceCache ) {
			JarResourceCache jrc = (JarResourceCache) userObject;
			value = StringUtils.joinPath( jrc.host.getResources().getFile().getAbsolutePath(), jrc.rootPath );
			if( jrc.baseName != null )
				value = StringUtils.withDetail( (String) value, jrc.baseName );
			// The icon id depends on whether the cache has a jar prefix.
			iconId = (jrc.jarPrefix != null) ? 53 : 11;
		} else if( userObject instanceof String ) {
			iconId = 13;
		} else if( userObject instanceof StyledTextBuilder )
			value = userObject;

		// After the superclass sets the text and its default icon, a non-negative iconId replaces
		// the icon; -1 keeps the superclass icon.
		super.getTreeCellRendererComponent( tree, value,
			sel, expanded, leaf, row, hasFocus );

		// add icon
		if( iconId >= 0 )
			setIcon( TreeIcons.getNodeIcon( iconId ) );

		return this;
	}
}
