/*
 * Shows the rows of a PropertyEditorRegistry model in two columns that share one renderer, with
 * column 1 also edited through one shared editor. A mouse handler feeds updateHover, which keeps
 * the hovered cell in hoverRow and hoverColumn and repaints only the rows involved; removeEditor
 * refreshes that state after an edit ends. The table subscribes itself to its model as a
 * SelectionListener: onSelectionChanged stores the keys of the selected rows, and
 * onSelectionCleared reselects the rows whose keys still appear, so the selection follows keys
 * rather than row indexes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Property table that tracks the hovered cell and keeps the selected rows
 * across model changes.
 */
class SelectionTable
	extends JTable
	implements SelectionListener
{
	private final PropertyCellRenderer renderer;
	private final ButtonEditorOwner	editor;
	/**
	 * -1 means no hovered cell, which is also what rowAtPoint and columnAtPoint return outside the
	 * table.
	 */
	private int hoverRow = -1;
	private int hoverColumn = -1;
	/**
	 * True only while super.removeEditor runs; the try/finally in removeEditor resets it even if
	 * that call throws.
	 */
	boolean removingEditor;
	/**
	 * Keys of the rows selected at the last non-empty selection change; null until then.
	 */
	private String[]	savedSelection;

	SelectionTable( FormContext2 designer )
	{
		// The listener methods later cast getModel back to PropertyEditorRegistry, so the model
		// must stay of that type.
		super( new PropertyEditorRegistry( designer ) );

		// commit edits when the table loses focus
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

		setSurrendersFocusOnKeystroke( true );
		setShowGrid( false );
		setIntercellSpacing( new Dimension() );
		setFocusCycleRoot( true );
		setFocusTraversalPolicy( new FocusPolicy( this ) );

		// table concepts
		renderer = new PropertyCellRenderer();
		editor = new ButtonEditorOwner();
		JTableHeader header = getTableHeader();
		header.setDefaultRenderer( new HeaderRenderer() );
		header.setReorderingAllowed( false );
		TableColumnModel tcm = getColumnModel();
		tcm.getColumn( 0 ).setCellRenderer( renderer );
		tcm.getColumn( 1 ).setCellRenderer( renderer );
		tcm.getColumn( 1 ).setCellEditor( editor );

		// mouse handling
		TableMouseHandler handler = new TableMouseHandler( this );
		addMouseListener( handler );
		addMouseMotionListener( handler );

		// key binding
		InputMap input = getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys work while a component inside the
		// table, such as a cell editor, has focus.
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "jfd-commit" );
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_ADD, 0 ), "jfd-expand" );
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, 0 ), "jfd-collapse" );
		// The right and left arrows trigger the same actions as plus and minus.
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0 ), "jfd-expand" );
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0 ), "jfd-collapse" );
		ActionMap actions = getActionMap();
		actions.put( "jfd-commit", new StopCellEditingAction( this ) );
		actions.put( "jfd-expand", new RowToggleAction( this, true ) );
		actions.put( "jfd-collapse", new RowToggleAction( this, false ) );

		// initial subscription
		((PropertyEditorRegistry) getModel()).attachTo( this );
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		if( JavaVersion.IS_MAC_OS_X && ColorUtils.isNativeLaf() )
			setFont( UiStyleUtils.getIconButtonFont( this ) );
		setRowHeight( DesignTable.computeRowHeight( this ) );
		// The JTable constructor calls updateUI before these final fields are assigned, so they
		// can still be null here.
		if( renderer != null )
			renderer.updateUI();
		if( editor != null )
			editor.updateUI();
	}

	final void updateHover( Point pt )
	{
		int row = rowAtPoint( pt );
		int column = columnAtPoint( pt );
		if( row != hoverRow || column != hoverColumn )
		{
			// repaint the old row if it is visible
			if( hoverRow >= 0 && hoverRow < getRowCount() &&
				hoverColumn >= 0 && hoverColumn < getColumnCount() )
			{
				repaintRow( hoverRow );
			}
			hoverRow = row;
			hoverColumn = column;

			// repaint the new row if within the cell area
			if( hoverRow >= 0 && hoverColumn >= 0 )
				repaintRow( hoverRow );
		}
	}

	private void repaintRow( int row )
	{
		// The area starts at column 0 and runs to the table width, so the whole row is repainted
		// whichever cell is hovered.
		Rectangle cellArea = getCellRect( row, 0, true );
		repaint( cellArea.x, cellArea.y, getWidth(), cellArea.height );
	}

	int getHoverRow()
	{
		return hoverRow;
	}

	int getHoverColumn()
	{
		return hoverColumn;
	}

	@Override
	public boolean editCellAt( int row, int column, EventObject e )
	{
		if( !DesignTable.isEditEventAllowed( e ) )
			return false;

		// turn off "terminate edits on focus lost" until pending events are processed
		putClientProperty( "terminateEditOnFocusLost", Boolean.FALSE );
		// The lambda runs after the events already queued, so focus changes among them cannot end
		// the edit that is starting.
		EventQueue.invokeLater( () -> putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE ) );

		return super.editCellAt( row, column, e );
	}

	/**
	 * Stops the current editor. If stopping fails, the edit is cancelled.
	 */
	void stopEditing()
	{
		if( isEditing() )
		{
			TableCellEditor editor = getCellEditor();
			// Cancelling when stopping is refused means no edit is left open afterwards.
			if( !editor.stopCellEditing() )
				editor.cancelCellEditing();
		}
	}

	@Override
	public void changeSelection( int row, int column, boolean toggle, boolean extend )
	{
		// ignore the column argument
		super.changeSelection( row, 1, toggle, extend );
	}

	/**
	 * Installing the look and feel also calls this method, so the table never holds a
	 * TransferHandler.
	 */
	@Override
	public void setTransferHandler( TransferHandler h )
	{
		// ignored
	}

	@Override
	public void removeEditor()
	{
		removingEditor = true;
		try
		{
			super.removeEditor();
		}
		finally
		{
			removingEditor = false;
		}

		// update the hover state from the current mouse position
		Point mouse = getMousePosition();
		// getMousePosition is null when the pointer is outside the table; (-1, -1) then maps to no
		// cell and clears the hover.
		updateHover( (mouse != null) ? mouse : new Point( -1, -1 ) );
	}

	@Override
	public String getToolTipText( MouseEvent e )
	{
		Point p = e.getPoint();
		int row = rowAtPoint( p );
		int column = columnAtPoint( p );
		if( column >= 0 && row >= 0 )
		{
			// The renderer is laid out at the cell bounds and probed in cell coordinates; a mouse
			// at (120, 40) over a cell at (100, 32) probes it at (20, 8).
			Component comp = prepareRenderer( getCellRenderer( row, column ), row, column );
			if( comp instanceof JComponent )
			{
				Rectangle r = getCellRect( row, column, false );
				comp.setBounds( r );
				comp.doLayout();
				MouseEvent cellProbe = new MouseEvent( comp, e.getID(), e.getWhen(),
													   e.getModifiers(), p.x - r.x, p.y - r.y, e.getClickCount(),
													   e.isPopupTrigger() );
				String tip = ((JComponent) comp).getToolTipText( cellProbe );
				if( tip != null )
					return tip;
			}
		}
		return super.getToolTipText();
	}

	//---- SelectionListener -------------------------------------------------

	@Override
	public void onSelectionChanged()
	{
		int[] selectedRows = getSelectedRows();
		// An empty selection leaves the saved keys in place, so the rows can still be restored
		// after a clear.
		if( selectedRows.length == 0 )
			return;

		// remember the keys of the selected rows
		PropertyEditorRegistry model = (PropertyEditorRegistry) getModel();
		savedSelection = new String[selectedRows.length];
		for( int i = 0; i < selectedRows.length; i++ )
			savedSelection[i] = model.getKeyAt( selectedRows[i] );
	}

	@Override
	public void onSelectionCleared()
	{
		if( savedSelection == null )
			return;

		// reselect the rows whose keys were remembered
		ListSelectionModel selectionModel = getSelectionModel();
		// Bracketing the clear and re-adds with value-is-adjusting lets listeners treat them as
		// one change.
		selectionModel.setValueIsAdjusting( true );
		selectionModel.clearSelection();
		PropertyEditorRegistry model = (PropertyEditorRegistry) getModel();
		for( int row = 0, rows = model.getRowCount(); row < rows; row++ )
		{
			String rowKey = model.getKeyAt( row );
			// Rows without a key are never reselected.
			if( rowKey == null )
				continue;
			for( String key : savedSelection )
			{
				if( rowKey.equals( key ) )
				{
					selectionModel.addSelectionInterval( row, row );
					break;
				}
			}
		}
		selectionModel.setValueIsAdjusting( false );
	}
}
