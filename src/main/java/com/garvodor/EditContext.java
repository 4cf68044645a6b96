/*
 * Keeps a flat list of registered layout nodes beside their parent trees and routes every change
 * through record. Each mutator changes the node or ComponentRef, builds an edit that holds the old
 * and new values, and passes it to record, which keeps it while a mark is open and tells all
 * listeners. getChangeMark opens recording, and one revert or commit closes it; revert undoes the
 * kept edits newest first with recording switched off.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The GroupLayout model of a design view: the layout nodes of the containers and components,
 * addressed by name. Changes made through it are announced to the listeners as edits, and while
 * a change mark is set they are kept, so that {@link #revert} can take them back.
 */
class EditContext
{
	/** Listens to the changes of the model. */
	interface Listener
	{
		void onModelEvent( AbstractUndoEdit edit );
	}

	private final List<LayoutNode> nodes = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	/**
	 * Null while no change mark is set; edits are then only announced, not kept.
	 */
	private List<AbstractUndoEdit> edits;
	/**
	 * True while revert undoes edits, so changes made through this model during undo are neither
	 * kept nor announced.
	 */
	private boolean undoing;

	//---- nodes --------------------------------------------------------------

	/**
	 * The registered node with the name, or null.
	 */
	LayoutNode getNode( String name ) {
		for( LayoutNode node : nodes ) {
			// Linear search by name; if names repeat, the first registered node wins.
			if( node.getName().equals( name ) )
				return node;
		}
		return null;
	}

	/**
	 * Registers a node, e.g. that of a container.
	 */
	void addRootNode( LayoutNode node ) {
		// A node that is already registered is ignored and records nothing, so addNode can call
		// this for any node.
		if( nodes.contains( node ) )
			return;
		nodes.add( node );
		FormUndoEdit edit = new FormUndoEdit( this, 12 );
		edit.setTarget( node );
		record( edit );
	}

	/**
	 * Unregisters the node and takes it out of its parent.
	 */
	void removeNode( LayoutNode node ) {
		// Detached first, so the detach is recorded before the removal and a revert re-registers
		// the node before it re-attaches it.
		if( node.getParent() != null )
			detachNode( node );
		if( nodes.remove( node ) ) {
			FormUndoEdit edit = new FormUndoEdit( this, 11 );
			edit.setTarget( node );
			record( edit );
		}
	}

	/**
	 * Registers the node (if not yet done) and adds it to the parent node at the index (-1
	 * appends).
	 */
	void addNode( LayoutNode node, LayoutNode parent, int index ) {
		addRootNode( node );
		// The index that addChild returns is recorded, so -1 becomes the position the node
		// actually got.
		int i = parent.addChild( node, index );
		FormUndoEdit edit = new FormUndoEdit( this, 1 );
		edit.setTargetPair( node, parent, i );
		record( edit );
	}

	void detachNode( LayoutNode node ) {
		LayoutNode parent = node.getParent();
		// The node must have a parent; the edit keeps the old index that removeChild returns.
		int index = parent.removeChild( node );
		FormUndoEdit edit = new FormUndoEdit( this, 2 );
		edit.setTargetPair( node, parent, index );
		record( edit );
	}

	/**
	 * Sets the id of the size group of the named component in the dimension; -1 for none.
	 */
	void setPrefSize( int value, String name, int dimension ) {
		// The name must belong to a registered node; the old value is read before the change, so
		// the edit holds both.
		LayoutNode node = getNode( name );
		int old = node.getPrefSize( dimension );
		node.setPrefSize( value, dimension );
		FormUndoEdit edit = new FormUndoEdit( this, 9 );
		edit.setIndices( node, old, value, dimension );
		record( edit );
	}

	void clearPosition( LayoutNode node, int dimension ) {
		// Clearing means setting -1 through setPrefSize, so it is recorded like any other change.
		setPrefSize( -1, node.getName(), dimension );
	}

	/**
	 * Adds a layout root (a row of a horizontal and a vertical parallel group) to the container
	 * node.
	 */
	ComponentRef[] addRow( LayoutNode node ) {
		ComponentRef[] row = node.addNewRow();
		FormUndoEdit edit = new FormUndoEdit( this, 14 );
		// addNewRow appends, so the index of the new row is the row count minus one.
		edit.setChildArray( node, row, node.getRowCount() - 1 );
		record( edit );
		return row;
	}

	void removeRow( LayoutNode node, ComponentRef[] row ) {
		int index = node.removeRow( row );
		FormUndoEdit edit = new FormUndoEdit( this, 15 );
		edit.setChildArray( node, row, index );
		record( edit );
	}

	//---- group trees --------------------------------------------------------

	/**
	 * Adds ref to the group at the index (-1 appends).
	 */
	void moveComponent( ComponentRef ref, ComponentRef group, int index ) {
		// As in addNode, the position that addChild returns is recorded, so index -1 becomes the
		// real position.
		int i = group.addChild( ref, index );
		PropertyEdit edit = new PropertyEdit( this, 3 );
		edit.setContainerIndex( ref, group, i );
		record( edit );
	}

	/**
	 * Takes ref out of its group; returns its former index.
	 */
	int removeRef( ComponentRef ref ) {
		ComponentRef group = ref.getParent();
		int index = group.removeChild( ref );
		PropertyEdit edit = new PropertyEdit( this, 4 );
		edit.setContainerIndex( ref, group, index );
		record( edit );
		return index;
	}

	void setAlignment( ComponentRef ref, int alignment ) {
		PropertyEdit edit = new PropertyEdit( this, 5 );
		// The old alignment goes into the edit before the ref changes; setGroupAlignment,
		// setSizes, setFlags and applySpacing keep the same order.
		edit.setAlignmentChange( ref, ref.getAlignment(), alignment );
		ref.setAlignment( alignment );
		record( edit );
	}

	void setGroupAlignment( ComponentRef ref, int alignment ) {
		PropertyEdit edit = new PropertyEdit( this, 6 );
		edit.setAlignmentChange( ref, ref.getGroupAlignment(), alignment );
		ref.setGroupAlignment( alignment );
		record( edit );
	}

	void setSizes( ComponentRef ref, int min, int pref, int max ) {
		PropertyEdit edit = new PropertyEdit( this, 7 );
		edit.setConstraints( ref, ref.getMinimumSize(), ref.getPreferredSize(), ref.getMaximumSize(),
			min, pref, max );
		ref.setSizes( min, pref, max );
		record( edit );
	}

	void setFlags( ComponentRef ref, int flags ) {
		PropertyEdit edit = new PropertyEdit( this, 8 );
		edit.setValueChange( ref, ref.getFlags(), flags );
		ref.setFlags( flags );
		record( edit );
	}

	/**
	 * Sets the size of a gap (-1 for the default one); a resizable gap can grow.
	 */
	void applySize( ComponentRef gap, int dimension, int size, boolean resizable ) {
		// A resizable gap gets minimum 0 and maximum Short.MAX_VALUE, a fixed one -1 for both,
		// e.g. size 10 resizable gives 0, 10 and 32767.
		setSizes( gap, resizable ? 0 : -1, size, resizable ? Short.MAX_VALUE : -1 );
	}

	void applySpacing( ComponentRef gap, SpacingType spacing ) {
		PropertyEdit edit = new PropertyEdit( this, 13 );
		edit.setBindings( gap, gap.getSpacing(), spacing );
		gap.setSpacing( spacing );
		record( edit );
	}

	//---- changes ------------------------------------------------------------

	void addListener( Listener l ) {
		listeners.add( l );
	}

	void removeListener( Listener l ) {
		listeners.remove( l );
	}

	/**
	 * Starts keeping the changes; returns the mark to revert to.
	 */
	int getChangeMark() {
		// Marks share one list: a second call returns the current size without resetting it, and
		// the first revert or commit ends recording for all of them.
		if( edits == null )
			edits = new ArrayList<>();
		return edits.size();
	}

	/**
	 * Takes back the changes made since the mark and stops keeping changes.
	 */
	void revert( int mark ) {
		// Needs an open mark from getChangeMark, so that edits is not null here.
		undoing = true;
		try {
			// Undoes newest first, e.g. mark 2 with 5 kept edits undoes the ones at 4, 3 and 2;
			// the edits before the mark are dropped with the list.
			for( int i = edits.size() - 1; i >= mark; i-- )
				edits.remove( i ).undo();
		} finally {
			// Resets undoing even when an undo throws, so later changes are recorded again.
			undoing = false;
		}
		edits = null;
	}

	/**
	 * Stops keeping the changes, which stay.
	 */
	void commit() {
		edits = null;
	}

	private void record( AbstractUndoEdit edit ) {
		if( undoing )
			return;
		if( edits != null )
			edits.add( edit );
		// Iterates over a copy, so a listener may add or remove listeners while it is being told.
		for( Listener l : listeners.toArray( new Listener[listeners.size()] ) )
			l.onModelEvent( edit );
	}

	/**
	 * The group strings of the container nodes (all, or those named in the map), for debugging.
	 */
	String dump( Map<String, ?> names ) {
		StringBuilder buf = new StringBuilder();
		for( LayoutNode node : nodes ) {
			// Skips nodes without rows and, when names is given, nodes whose name is not a key of
			// the map.
			if( !node.hasRows() || (names != null && !names.containsKey( node.getName() )) )
				continue;
			buf.append( node.getName() ).append( '\n' )
				.append( "  H: " ).append( LayoutStringEncoder.toHorizontalString( node ) ).append( '\n' )
				.append( "  V: " ).append( LayoutStringEncoder.toVerticalString( node ) ).append( '\n' );
		}
		return buf.toString();
	}
}
