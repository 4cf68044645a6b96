/*
 * Action that edits the node selected in the palette tree. A ComponentModel is renamed in place in
 * the tree. A FormElement is changed through a NewItemDialog, and a PaletteItem through a
 * PaletteItemDialog. Dialog results are written back only when showDialog returns 0. Any other
 * node type, or no selection, does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class EditSelectedNodeAction
	extends BaseAction
{
	final PaletteTreePanel owner;

	public EditSelectedNodeAction(PaletteTreePanel owner) {
		this.owner = owner;
		PaletteMessages.addActions( this, 3072 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// make sure that a node is selected
		TreePath path = owner.tree.getSelectionPath();
		if( path == null )
			return;

		Object selectedNode = path.getLastPathComponent();

		if( selectedNode instanceof ComponentModel ) {
			// edit node name in tree
			owner.tree.startEditingAtPath( path );
		} else if( selectedNode instanceof FormElement ) {
			// edit form object
			FormElement ele = (FormElement) selectedNode;
			NewItemDialog dialog = new NewItemDialog(owner, false);
			dialog.load( ele );
			if( dialog.showDialog() != 0 )
				return;
			dialog.applyResult( ele );
		} else if( selectedNode instanceof PaletteItem ) {
			// edit palette item
			PaletteItem item = (PaletteItem) selectedNode;
			PaletteItemDialog dialog = new PaletteItemDialog( owner, owner.designer );
			dialog.load( item );
			if( dialog.showDialog() != 0 )
				return;
			dialog.store( item );
		}
	}
}
