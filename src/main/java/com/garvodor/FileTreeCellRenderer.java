/*
 * Renders file tree rows: the base renderer runs first, then for nodes holding a file the text and
 * icon are replaced, each taken from the owner's optional custom file view and otherwise from its
 * file system view. Icons at most 16 pixels high go through Icons.scaleIcon when scaling is on,
 * and hidden files get their icon wrapped.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;

//---- class FileTreeCellRenderer -----------------------------------------------

class FileTreeCellRenderer
	extends FormTreeCellRenderer3
{
	final FileTreeContext owner;

	FileTreeCellRenderer( FileTreeContext owner ) {
		this.owner = owner;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

		// Every value must be a FileTreeNode; a null file leaves the text and icon set by the base
		// renderer.
		File file = ((FileTreeNode)value).getFile();
		if( file != null ) {
			// get name and icon
			String name = null;
			Icon icon = null;
			if( owner.fileView != null ) {
				name = owner.fileView.getName( file );
				icon = owner.fileView.getIcon( file );
			}
			if( name == null )
				name = owner.fileSystemView.getSystemDisplayName( file );
			if( icon == null )
				icon = owner.fileSystemView.getSystemIcon( file );

			// scale small icons
			if( ScaleUtil.isScaled() && icon.getIconHeight() <= 16 )
				icon = Icons.scaleIcon( icon );

			// hidden files get a wrapped icon
			if( owner.fileSystemView.isHiddenFile( file ) )
				icon = new EllipsisIcon( icon );

			// set name; text starting at '(' is styled differently
			int parenIndex = name.indexOf( '(' );
			if( parenIndex >= 0 )
				setStyledText( new StyledTextBuilder( name, parenIndex, -1, StyleSpec.SECONDARY ) );
			else
				setText( name );

			setIcon( icon );
		}

		return this;
	}
}
