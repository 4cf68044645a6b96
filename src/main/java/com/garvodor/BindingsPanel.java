/*
 * Shows a BindingTableModel of the designer's current model in a table and keeps it in step
 * through one BindingsPanelListener. That listener gets designer events, the uiToolkit, model and
 * selection property changes, table mouse clicks and row selection changes. The panel owns the
 * commands as Swing actions and enables them again in updateEnabledState after every model or
 * selection change. Selection flows in both directions only while the link action is checked.
 * dispose removes what the constructor registered on the designer.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * The bindings view: the binding groups of the form, each followed by its bindings, with
 * actions to add, remove, edit and reorder them. Linked with the designer, selecting rows
 * selects their groups and bindings in the designer, and selecting components in the designer
 * selects their bindings.
 */
@SuppressWarnings("serial")
class BindingsPanel
	extends JPanel
	implements ListenableView
{
	final FormContext2 designer;
	final JTable table;
	/**
	 * Not final because updateModel replaces it, so code must read the field again rather than
	 * keep an old model.
	 */
	BindingTableModel tableModel;
	/**
	 * One object serves all designer and table callbacks; selectInTable raises its adjusting flag
	 * around selections the panel makes itself.
	 */
	private final BindingsPanelListener listener;

	final Action addAction;
	final Action selectAction;
	final Action removeAction;
	final Action editAction;
	final ReorderRowsAction moveUpAction;
	final ReorderRowsAction moveDownAction;
	final BaseAction syncAction;

	BindingsPanel( FormContext2 designer ) {
		super( new BorderLayout() );
		this.designer = designer;
		listener = new BindingsPanelListener( this );

		tableModel = new BindingTableModel( designer.getModel() );
		// rowAtPoint and columnAtPoint give -1 outside the cells, so no tooltip is shown there.
		// The view column is converted because columns may be reordered in the view.
		table = new JTable( tableModel ) {
			@Override
			public String getToolTipText( MouseEvent e ) {
				int row = rowAtPoint( e.getPoint() );
				int column = columnAtPoint( e.getPoint() );
				return (row >= 0 && column >= 0) ? tableModel.getCellTooltip( row, convertColumnIndexToModel( column ) ) : null;
			}
		};
		DesignTable.applyGridColor( table );
		table.setDefaultRenderer( Object.class, new StyledTableCellRenderer() );
		table.getTableHeader().setDefaultRenderer( new HeaderRenderer() );
		table.addMouseListener( listener );
		table.getSelectionModel().addListSelectionListener( listener );

		// Each PanelAction runs its lambda: add creates a group at the model root, select pastes
		// into the table with null arguments, and remove deletes the selected rows.
		addAction = new PanelAction( BindingMessages.ADD_GROUP_BASE, 0, () -> ComponentPaster.addBindingGroup( designer.getModel().getRoot() ) );
		selectAction = new PanelAction( BindingMessages.ADD_BASE, 0, () -> ComponentPaster.paste( table, designer, null, null, null ) );
		removeAction = new PanelAction( BindingMessages.REMOVE_BASE, 0, this::removeSelected );
		editAction = new SelectedRowAction( this );
		moveUpAction = new ReorderRowsAction( this, true );
		moveDownAction = new ReorderRowsAction( this, false );
		syncAction = new PanelAction( BindingMessages.LINK_BASE, BaseAction.STYLE_CHECK, this::toggleSync );
		// Only these four actions get a key binding: the accelerator each carries goes into the
		// focused input map, and the action object is its own action map key.
		for( Action action : new Action[] { selectAction, removeAction, moveUpAction, moveDownAction } ) {
			KeyStroke keyStroke = (KeyStroke) action.getValue( Action.ACCELERATOR_KEY );
			table.getInputMap( JComponent.WHEN_FOCUSED ).put( keyStroke, action );
			table.getActionMap().put( action, action );
		}
		add( DesignerRegistry.getDesigner().getResourceHost().wrapInScrollPane( table ), BorderLayout.CENTER );

		designer.addDesignerListener( listener );
		// dispose removes these same three property names, so the two lists must stay equal.
		for( String property : new String[] { "uiToolkit", "model", "selection" } )
			designer.addPropertyChangeListener( property, listener );

		// Row heights and action states are set here once, and again by updateModel for each new
		// model.
		updateRowHeights();
		updateEnabledState();
	}

	void dispose() {
		designer.removeDesignerListener( listener );
		for( String property : new String[] { "uiToolkit", "model", "selection" } )
			designer.removePropertyChangeListener( property, listener );
	}

	//---- ListenableView ----

	@Override
	public void setListener( TitledPanel listener ) {
		listener.setTitle( BindingMessages.getString( BindingMessages.BINDINGS_TITLE ) );
		listener.setTitleIcon( Icons.loadIcon( BindingMessages.getString( BindingMessages.BINDINGS_ICON ) ) );
	}

	@Override
	public ActionList getRootId() {
		return new ActionList( new Action[] { addAction, selectAction, removeAction, null, editAction,
			null, moveUpAction, moveDownAction, null, syncAction } );
	}

	//---- model and state ----

	/**
	 * Shows the bindings of the designer's current model.
	 */
	void updateModel() {
		// Both the field and the table are switched to the new model, so tooltips and selection
		// lookups use it too.
		tableModel = new BindingTableModel( designer.getModel() );
		table.setModel( tableModel );
		updateRowHeights();
		updateEnabledState();
	}

	void updateRowHeights() {
		table.setRowHeight( DesignTable.computeRowHeight( table ) );
	}

	/**
	 * Bindings can be added where the toolkit of the form supports them.
	 */
	void updateEnabledState() {
		// Editing needs a model, permission to modify and a delegate for the designer. For
		// example, with two rows selected remove is enabled but edit is not. The move actions also
		// need getMovableRows to find rows that can move.
		boolean editable = designer.getModel() != null && designer.canModify() && DesignerDelegates.getDelegate( designer ) != null;
		int[] rows = table.getSelectedRows();
		addAction.setEnabled( editable );
		selectAction.setEnabled( editable );
		removeAction.setEnabled( editable && rows.length > 0 );
		editAction.setEnabled( editable && rows.length == 1 );
		moveUpAction.setEnabled( editable && moveUpAction.getMovableRows() != null );
		moveDownAction.setEnabled( editable && moveDownAction.getMovableRows() != null );
	}

	//---- commands ----

	/**
	 * Edits the binding of the row in the binding dialog; a group row selects the group, whose
	 * properties the property sheet then shows.
	 */
	void editRow( int row ) {
		// A null binding marks a group row.
		FormBinding binding = tableModel.getBinding( row );
		if( binding != null )
			ComponentPaster.paste( table, designer, binding );
		else
			designer.setSelection( new FormSelectable[] { tableModel.getBindingGroup( row ) } );
	}

	private void removeSelected() {
		// A group without a root, or a binding without a group, is already detached and is
		// skipped.
		for( FormObject object : getSelectedObjects() ) {
			if( object instanceof FormBindingGroup ) {
				FormBindingGroup group = (FormBindingGroup) object;
				if( group.getRoot() != null )
					group.getRoot().removeBindingGroup( group );
			} else {
				// Any selected object that is not a group is cast to FormBinding.
				FormBindingGroup group = ((FormBinding) object).getBindingGroup();
				if( group != null )
					group.removeBinding( (FormBinding) object );
			}
		}
	}

	//---- selection ----

	FormObject[] getSelectedObjects() {
		return tableModel.getObjects( table.getSelectedRows() );
	}

	void setSelectedObjects( FormObject[] objects ) {
		// Objects with no row (index -1) are ignored, so fewer rows may be selected than objects
		// given.
		table.clearSelection();
		for( FormObject object : objects ) {
			int row = tableModel.indexOfObject( object );
			if( row >= 0 )
				table.addRowSelectionInterval( row, row );
		}
	}

	/**
	 * While linked with the designer: selects the selected groups and bindings, and the bindings
	 * of the selected components.
	 */
	void selectInTable( FormSelectable[] selection ) {
		if( !syncAction.isSelected() )
			return;

		ArrayList<FormObject> objects = new ArrayList<>();
		FormModel model = designer.getModel();
		// A component expands to its bindings, found by its name; any other selectable is taken as
		// the form object itself.
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent )
				objects.addAll( Arrays.asList( ComponentPaster.findBindings( model, ((FormComponent) s).getName(), true, true ) ) );
			else
				objects.add( (FormObject) s );
		}

		// The flag is set only while the table selection changes, and the finally block clears it
		// even if selecting throws.
		listener.adjusting = true;
		try {
			setSelectedObjects( objects.toArray( new FormObject[objects.size()] ) );
		} finally {
			listener.adjusting = false;
		}
		// Action states depend on the new selection, so they are refreshed here.
		updateEnabledState();
	}

	private void toggleSync() {
		// Turning the link on sends the current table selection to the designer at once; turning
		// it off makes selectFromTable return without change.
		syncAction.setSelected( !syncAction.isSelected() );
		selectFromTable();
	}

	/**
	 * While linked with the designer: selects the selected rows in the designer.
	 */
	void selectFromTable() {
		if( !syncAction.isSelected() )
			return;

		FormObject[] objects = getSelectedObjects();
		// Arrays.copyOf into a FormSelectable array throws ArrayStoreException if a selected
		// object is not a FormSelectable.
		designer.setSelection( Arrays.copyOf( objects, objects.length, FormSelectable[].class ) );
	}

	//---- class PanelAction ----

	/**
	 * A command of the view, with the texts of the binding messages.
	 */
	private static class PanelAction
		extends BaseAction
	{
		private final Runnable command;

		/**
		 * messageKey chooses the texts from BindingMessages; style, such as STYLE_CHECK, goes to
		 * BaseAction.
		 */
		PanelAction( int messageKey, int style, Runnable command ) {
			super( style );
			this.command = command;
			BindingMessages.applyActionText( this, messageKey );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			command.run();
		}
	}
}
