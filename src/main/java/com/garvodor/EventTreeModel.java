/*
 * Base TreeModel that keeps TreeModelListeners and turns a parent path plus child indices into
 * TreeModelEvents for them; subclasses supply the tree itself through getChild and the other
 * TreeModel methods. The insert and change helpers look children up with getChild, so they must be
 * called after the model already reflects the change. For removals the caller passes the removed
 * children, because they can no longer be looked up. Listeners are notified newest first, and one
 * event object is shared among them.
 */
package com.garvodor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements tree model events.
 */
public abstract class EventTreeModel
	implements TreeModel
{
	/**
	 * Stores listener entries as [class, listener] pairs, which the fire methods walk two at a
	 * time.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	//---- TreeModel ----------------------------------------------------------

	@Override
	public void addTreeModelListener( TreeModelListener l ) {
		listenerList.add( TreeModelListener.class, l );
	}

	@Override
	public void removeTreeModelListener( TreeModelListener l ) {
		listenerList.remove( TreeModelListener.class, l );
	}

	/**
	 * Edits from a tree view are ignored.
	 */
	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {
		// model is not editable
	}

	public void fireNodesInserted( Object[] path, int[] childIndices ) {
		// The children are read after the insert, so the indices must already be valid in the
		// model.
		fireTreeNodesInserted( this, path, childIndices, childrenAt( path, childIndices ) );
	}

	public void fireNodesRemoved( Object[] path, int[] childIndices, Object[] children ) {
		fireTreeNodesRemoved( this, path, childIndices, children );
	}

	public void fireNodesChanged( Object[] path, int[] childIndices ) {
		// With null indices the event carries no children.
		fireTreeNodesChanged( this, path, childIndices,
							  childIndices != null ? childrenAt( path, childIndices ) : null );
	}

	/**
	 * The parent is the last path element; each index must be valid for getChild on it.
	 */
	private Object[] childrenAt( Object[] parentPath, int[] childIndices ) {
		Object parent = parentPath[parentPath.length - 1];
		Object[] children = new Object[childIndices.length];
		for( int i = 0; i < childIndices.length; i++ )
			children[i] = getChild( parent, childIndices[i] );
		return children;
	}

	protected void fireTreeNodesChanged( Object source, Object[] path, int[] childIndices, Object[] children ) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// Starts at the last pair, so the listener added most recently is notified first. The
		// event is created only when at least one TreeModelListener is present, and all listeners
		// receive the same instance.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == TreeModelListener.class ) {
				if( e == null )
					e = new TreeModelEvent( source, path, childIndices, children );
				((TreeModelListener) listeners[i + 1]).treeNodesChanged( e );
			}
		}
	}

	protected void fireTreeNodesInserted( Object source, Object[] path, int[] childIndices, Object[] children ) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == TreeModelListener.class ) {
				if( e == null )
					e = new TreeModelEvent( source, path, childIndices, children );
				((TreeModelListener) listeners[i + 1]).treeNodesInserted( e );
			}
		}
	}

	protected void fireTreeNodesRemoved( Object source, Object[] path, int[] childIndices, Object[] children ) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == TreeModelListener.class ) {
				if( e == null )
					e = new TreeModelEvent( source, path, childIndices, children );
				((TreeModelListener) listeners[i + 1]).treeNodesRemoved( e );
			}
		}
	}

	/**
	 * Not called by the helpers above; subclasses use it directly, with the same lazy event and
	 * newest-first order.
	 */
	protected void fireTreeStructureChanged( Object source, Object[] path, int[] childIndices, Object[] children ) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == TreeModelListener.class ) {
				if( e == null )
					e = new TreeModelEvent( source, path, childIndices, children );
				((TreeModelListener) listeners[i + 1]).treeStructureChanged( e );
			}
		}
	}
}
