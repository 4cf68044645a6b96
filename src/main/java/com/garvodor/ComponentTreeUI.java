/*
 * Extends the basic tree UI with one more mouse listener, a TreeSelectionMouseListener built with
 * this UI and registered on the tree while the UI is installed. getTree and the overrides that
 * only call super redeclare protected members in this package, so that classes here, such as that
 * listener, can call them.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI that also selects a row when the empty area beside its label is pressed.
 */
class ComponentTreeUI
	extends BasicTreeUI
{
	private MouseListener selectionListener;

	@Override
	protected void installListeners() {
		super.installListeners();
		selectionListener = new TreeSelectionMouseListener( this );
		tree.addMouseListener( selectionListener );
	}

	@Override
	protected void uninstallListeners() {
		tree.removeMouseListener( selectionListener );
		selectionListener = null;
		super.uninstallListeners();
	}

	JTree getTree() {
		return tree;
	}

	@Override
	protected boolean isLocationInExpandControl( TreePath path, int mouseX, int mouseY ) {
		return super.isLocationInExpandControl( path, mouseX, mouseY );
	}

	@Override
	protected void selectPathForEvent( TreePath path, MouseEvent event ) {
		super.selectPathForEvent( path, event );
	}
}
