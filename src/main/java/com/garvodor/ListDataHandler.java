/*
 * Listens to the model of a SelectionList and shifts its selection model, which holds the check
 * states, so that each state stays with its item.
 */
package com.garvodor;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Keeps the check state of a selection list at its items when items are added or removed; new
 * items are unchecked.
 */
class ListDataHandler
	implements ListDataListener
{
	final SelectionList<?> list;

	ListDataHandler( SelectionList<?> list ) {
		this.list = list;
	}

	@Override
	public void intervalAdded( ListDataEvent e ) {
		// The new range is unchecked right after the insert, whatever state the insert gave it;
		// adding items 2 to 4 moves the state of item 2 to item 5.
		list.selectionModel.insertIndexInterval( e.getIndex0(), e.getIndex1() - e.getIndex0() + 1, true );
		list.selectionModel.removeSelectionInterval( e.getIndex0(), e.getIndex1() );
	}

	@Override
	public void intervalRemoved( ListDataEvent e ) {
		list.selectionModel.removeIndexInterval( e.getIndex0(), e.getIndex1() );
	}

	@Override
	public void contentsChanged( ListDataEvent e ) {
		// A change of contents keeps the indices, so only a repaint is needed.
		list.repaint();
	}
}
