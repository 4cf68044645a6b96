/*
 * Keeps the structure tree and the designer in step in both directions. Designer property changes
 * (mode, model, selection, messages, hover) are passed on to the owner, and selections made in the
 * tree are written back to the designer. The owner's restoringSelection flag, shared with the
 * owner, stops these two paths from feeding each other.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps the structure view in step with its designer: the tree follows the model, the selection,
 * the mode and the hovered component of the designer, and a selection in the tree selects in the
 * designer. The popup trigger shows the context menu of the selection.
 */
class ComponentTreeListener
	extends MouseAdapter
	implements ModelAware, PropertyChangeListener, TreeSelectionListener
{
	private final TreeEditorHost owner;

	ComponentTreeListener( TreeEditorHost owner ) {
		this.owner = owner;
	}

	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		// the tree model has already added and removed its nodes
		owner.restoreSelection();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Without a designer there is nothing to mirror, so every property change is ignored.
		if( owner.designer == null )
			return;

		switch( e.getPropertyName() ) {
			case "mode":
				owner.setMode( owner.designer.getMode() );
				break;

			// The old tree model is disposed before the tree is rebuilt for the new form model,
			// and the selection is restored only after the rebuild.
			case "model":
				((ComponentTreeModel3) owner.tree.getModel()).dispose();
				owner.rebuildTree();
				owner.restoreSelection();
				break;

			case "selection":
				owner.restoreSelection();
				break;

			case "i18nMessagesChanged":
				owner.refreshMessageNodes();
				break;

			case "hoverComponent":
				owner.setSelectedComponent( owner.designer.getHoverComponent() );
				break;
		}
	}

	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// The flag is set while this listener writes to the designer, so tree selection events
		// caused by that write are not sent back again.
		if( owner.restoringSelection || owner.designer == null )
			return;

		TreePath[] paths = owner.tree.getSelectionPaths();
		ArrayList<FormSelectable> selection = new ArrayList<>();
		if( paths != null ) {
			for( TreePath path : paths ) {
				// Nodes whose user object is not a FormSelectable are skipped. Selecting only such
				// nodes sets an empty selection in the designer.
				Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if( userObject instanceof FormSelectable )
					selection.add( (FormSelectable) userObject );
			}
		}

		owner.restoringSelection = true;
		try {
			owner.designer.setSelection( selection.toArray( new FormSelectable[selection.size()] ) );
		} finally {
			owner.restoringSelection = false;
		}
	}

	/**
	 * Swing reports the popup trigger on press on some platforms and on release on others, so both
	 * events are checked.
	 */
	@Override
	public void mousePressed( MouseEvent e ) {
		showPopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopup( e );
	}

	private void showPopup( MouseEvent e ) {
		if( !e.isPopupTrigger() || owner.designer == null )
			return;

		// Right-clicking an unselected row selects only that row. Right-clicking an already
		// selected row keeps a multiple selection.
		TreePath path = owner.tree.getPathForLocation( e.getX(), e.getY() );
		if( path != null && !owner.tree.isPathSelected( path ) )
			owner.tree.setSelectionPath( path );

		// The actions come from the designer's current selection. When the bridge gives no
		// actions, no menu is shown.
		ActionList actions = owner.designer.getDesignerBridge().createSelectionEditor( owner.designer.getSelection() );
		if( actions != null )
			DesignerRegistry.getDesigner().getResourceHost().createPopupMenu( actions ).show( owner.tree, e.getX(), e.getY() );
	}
}
