/*
 * Builds the properties view from a SelectionTable in a scroll pane, under a search field whose
 * text filters the table model. Three sort items stay in sync with the model and appear both in
 * the tool bar and the context menu. A popup click selects the row under the mouse and ends
 * editing. It then builds a menu from the property's own actions, fixed property toggles, binding
 * actions and an alignment action. Finally it hands the selected properties to every toggle action
 * before showing the menu.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The properties view: a search field above the property table. The context menu of the table
 * holds the commands of the selected properties and the sort orders, which are in the view's
 * tool bar too.
 */
class FormSurface
	extends JPanel
	implements ListenableView
{
	final SelectionTable propertyTable;
	private final SortMenuItem[] sortItems;

	FormSurface( FormContext2 designer ) {
		super( new BorderLayout() );

		propertyTable = new SelectionTable( designer );
		// This order is the order of the sort items in the tool bar and the menu.
		sortItems = new SortMenuItem[] {
			new SortMenuItem( this, PropertySortOrder.CATEGORY ),
			new SortMenuItem( this, PropertySortOrder.DEFINING_TYPE ),
			new SortMenuItem( this, PropertySortOrder.ALPHABETIC ),
		};
		// syncSelected runs once here and again on every refresh.
		for( SortMenuItem item : sortItems )
			item.syncSelected();

		BorderedPanel4 searchField = new BorderedPanel4( this );
		searchField.addTextChangeListener( e -> getModel().setFilter( searchField.getText() ) );

		// Both press and release are handled, because platforms differ in which of them is the
		// popup trigger.
		propertyTable.addMouseListener( new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				showPopup( e );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				showPopup( e );
			}
		} );

		add( searchField, BorderLayout.NORTH );
		add( new JScrollPane( propertyTable ), BorderLayout.CENTER );
	}

	@Override
	public void setListener( TitledPanel listener ) {
		listener.setTitle( Messages.getMessage( 513 ) );
	}

	/**
	 * The sort orders, in the tool bar of the view.
	 */
	@Override
	public ActionList getRootId() {
		// A new ActionList on each call, over the same shared sort items.
		return new ActionList( sortItems );
	}

	private PropertyEditorRegistry getModel() {
		// The table's model must be a PropertyEditorRegistry for this cast.
		return (PropertyEditorRegistry) propertyTable.getModel();
	}

	/**
	 * Shows the properties of the selection again.
	 */
	void refresh() {
		getModel().refresh();
		for( SortMenuItem item : sortItems )
			item.syncSelected();
	}

	void dispose() {
		getModel().detach();
	}

	private void showPopup( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		int row = propertyTable.rowAtPoint( e.getPoint() );
		// Right-clicking an unselected row replaces the selection with it, while a selected row
		// keeps a multi-row selection, so the menu acts on all selected properties.
		if( row >= 0 && !propertyTable.isRowSelected( row ) )
			propertyTable.setRowSelectionInterval( row, row );
		propertyTable.stopEditing();

		ActionList menu = new ActionList();
		int[] rows = propertyTable.getSelectedRows();
		if( rows.length > 0 ) {
			BindingTreeNode[] properties = new BindingTreeNode[rows.length];
			for( int i = 0; i < rows.length; i++ )
				properties[i] = getModel().getPropertyInfo( rows[i] );

			// The first selected property supplies actions for the whole selection, and may supply
			// none.
			ActionList contextActions = properties[0].resolveKey( properties );
			if( contextActions != null )
				menu.addAction( contextActions );
			menu.addGroup( new Action[] {
				new ActionTargetAction(),
				new ShortcutAction2(),
				new ToggleCheckAction(),
				new ToggleNoCodeAction(),
				new ToggleDesignAction(),
			} );
			ActionList bindingActions = DesignerDelegates.createBindingSet( getModel().getDesigner(), properties );
			if( bindingActions != null )
				menu.addAction( bindingActions );
			// Runs after all groups are added, so toggles inside nested lists are reached as well.
			updateActions( menu.getActions(), properties );
			// The alignment action appears only when the row under the mouse has an editable value
			// cell; a click below the rows gives row -1 and no such action.
			if( row >= 0 && getModel().isCellEditable( row, 1 ) )
				menu.addGroup( new AlignmentAction( this, !properties[0].isValueSet(), row ) );
		}

		// Sort items always appear, even when no row is selected.
		menu.addGroup( sortItems );

		new ContextPopupMenu( menu ).show( propertyTable, e.getX(), e.getY() );
	}

	/**
	 * Hands the selected properties to the property actions.
	 */
	private void updateActions( Action[] actions, BindingTreeNode[] properties ) {
		// Recurses into nested ActionLists; other actions are left as they are.
		for( Action action : actions ) {
			if( action instanceof AbstractToggleAction )
				((AbstractToggleAction) action).update( getModel().getDesigner(), properties );
			else if( action instanceof ActionList )
				updateActions( ((ActionList) action).getActions(), properties );
		}
	}
}
