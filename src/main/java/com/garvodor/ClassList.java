/*
 * A JList whose constructors all register a focus listener that repaints the selection. Its
 * setModel can swap the given model for a sorted copy, and its getNextMatch can be switched off to
 * stop prefix selection. Both flags act only through these overrides.
 */
package com.garvodor;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

/**
 * A list that repaints its selection when it gains or loses the focus. It can show its items
 * sorted by their texts, and its type-ahead selection can be switched off.
 */
public class ClassList<E>
	extends JList<E>
{
	private boolean sortingEnabled;
	private boolean filterEnabled = true;

	public ClassList() {
		init();
	}

	public ClassList( E[] items ) {
		super( items );
		init();
	}

	public ClassList( Vector<E> items ) {
		super( items );
		init();
	}

	public ClassList( ListModel<E> model ) {
		super( model );
		init();
	}

	private void init() {
		addFocusListener( new FocusRepaintListener( this ) );
	}

	/**
	 * If set, the list shows a sorted copy of each model that is set, and of the current one.
	 */
	public void setSortingEnabled( boolean sortingEnabled ) {
		this.sortingEnabled = sortingEnabled;
		// Setting the current model again sends it through setModel, which builds the sorted copy.
		// Turning sorting off leaves the copy in place until another model is set.
		if( sortingEnabled )
			setModel( getModel() );
	}

	/**
	 * If not set, typing a prefix does not select a matching item.
	 */
	public void setFilterEnabled( boolean filterEnabled ) {
		this.filterEnabled = filterEnabled;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public void setModel( ListModel<E> model ) {
		if( sortingEnabled ) {
			// The items are copied into an array and ordered by String.valueOf of each, so later
			// changes to the given model do not reach the list, and null items sort as "null".
			Object[] items = new Object[model.getSize()];
			for( int i = 0; i < items.length; i++ )
				items[i] = model.getElementAt( i );
			model = new ArrayListModel<>( (E[]) items,
				(o1, o2) -> StringUtils.compareStrings( String.valueOf( o1 ), String.valueOf( o2 ) ) );
		}
		super.setModel( model );
	}

	@Override
	public int getNextMatch( String prefix, int startIndex, Position.Bias bias ) {
		// -1 means no match, so typing selects nothing.
		return filterEnabled ? super.getNextMatch( prefix, startIndex, bias ) : -1;
	}

	boolean hasSelection() {
		return !isSelectionEmpty();
	}

	/**
	 * Called when the selection that subclasses keep changes; repaints the list.
	 */
	void selectionChanged() {
		repaint();
	}
}
