/*
 * Keeps a bindings table in step with its owning panel. Mouse events open the row editor on a
 * double click or show a context menu built from the panel's actions. Form-model changes are
 * applied to the panel's table model, and designer property changes refresh the enabled state, the
 * model or the selection. Table selection changes are pushed back to the panel. Model updates run
 * with the selection model marked as adjusting, so intermediate selection events are ignored until
 * the batch ends and the earlier selection is restored.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener on bindings table.
 *
 */
class BindingsPanelListener
	extends MouseAdapter
	implements ModelAware, PropertyChangeListener, ListSelectionListener
{
	final BindingsPanel owner;
	/**
	 * Checked by valueChanged to skip selection events; this class itself never assigns it.
	 */
	boolean adjusting;

	BindingsPanelListener( BindingsPanel owner ) {
		this.owner = owner;
	}

	//---- mouse listener -----------------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		if( e.getClickCount() == 2 ) {
			// rowAtPoint gives -1 for a point outside any row, so a double click on empty table
			// space does nothing.
			int row = owner.table.rowAtPoint( e.getPoint() );
			if( row >= 0 )
				owner.editRow( row );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Popup triggers arrive on press on some platforms and on release on others, so both
		// events are checked.
		showPopupIfTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	private void showPopupIfTrigger( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		// select row under mouse before showing context menu
		Object source = e.getSource();
		if( source instanceof JTable ) {
			int row = owner.table.rowAtPoint( e.getPoint() );
			// A right click on an already selected row keeps a multi-row selection; only an
			// unselected row replaces it.
			if( row >= 0 && !owner.table.isRowSelected( row ) )
				owner.table.setRowSelectionInterval( row, row );
		}


		ActionList actionList = new ActionList( new Action[] {
			owner.addAction,
			owner.selectAction, owner.removeAction,
			null,
			owner.editAction,
			null,
			owner.moveUpAction, owner.moveDownAction,
			null,
			owner.syncAction,
		} );

		DesignerRegistry.getDesigner().getResourceHost().createPopupMenu( actionList )
			.show( (Component) source, e.getX(), e.getY() );
	}

	//---- model observer -----------------------------------------------------

	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		FormObject[] oldSel = owner.getSelectedObjects();
		ListSelectionModel slm = owner.table.getSelectionModel();
		// Marks the batch as adjusting so valueChanged skips the intermediate events from row
		// inserts and removals until it is cleared below.
		slm.setValueIsAdjusting( true );

		for( FormChange change : changes ) {
			switch( change.getType() ) {
				case 1:
					owner.updateModel();
					break;

				case 40:
					owner.tableModel.insertGroup( change.getBindingGroup(), change.getIndex() );
					break;

				case 41:
					owner.tableModel.removeGroup( change.getBindingGroup() );
					break;

				case 42:
					owner.tableModel.updateGroup( change.getBindingGroup() );
					break;

				case 43:
					owner.tableModel.insertBinding( change.getBinding(), change.getIndex() );
					break;

				case 44:
					owner.tableModel.removeBinding( change.getBinding() );
					break;

				case 45:
					owner.tableModel.updateBinding( change.getBinding() );
					break;
			}
		}

		// for undo/redo select changed binding or group
		if( changes.length > 0 && changes[0].isUndoRecording() ) {
			FormChange change = changes[0];
			int changeType = change.getType();
			// Example: an undo that re-adds one group gives changes {40} and selects that group;
			// changes {40, 43} select the binding from the second change; any other shape keeps
			// the selection captured before the loop.
			if( changes.length == 1 ) {
				if( changeType == 40 )
					oldSel = new FormObject[] { change.getBindingGroup() };
				else if( changeType == 43 )
					oldSel = new FormObject[] { change.getBinding() };
			} else if( changes.length == 2 ) {
				FormChange change2 = changes[1];
				if( changeType == 40 && change2.getType() == 43 )
					oldSel = new FormObject[] { change2.getBinding() };
			}
		}

		owner.updateRowHeights();
		owner.setSelectedObjects( oldSel );

		slm.setValueIsAdjusting( false );

		owner.updateEnabledState();
	}

	//---- designer observer --------------------------------------------------

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		switch( e.getPropertyName() ) {
			case "uiToolkit":
				owner.updateEnabledState();
				break;

			case "model":
				owner.updateModel();
				break;

			case "selection": {
				// select in table later
				FormSelectable[] sel = owner.designer.getSelection();
				// The selection is read now, so the deferred selectInTable applies the designer
				// selection as it was when the event fired.
				EventQueue.invokeLater( () -> owner.selectInTable( sel ) );
				break;
			}
		}
	}

	//---- selection listener -------------------------------------------------

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Skips events flagged as adjusting, such as those raised during onComponentsChanged.
		if( adjusting || e.getValueIsAdjusting() )
			return;

		owner.updateEnabledState();
		owner.selectFromTable();
	}
}
