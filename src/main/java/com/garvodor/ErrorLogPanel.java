/*
 * Shows log records in a JTable backed by LogTableModel and offers copy, clear and go-to-source
 * actions on them. The constructor builds the table, then registers the lazily created log handler
 * with the form context. addRecords appends records, fires SHOW_ERROR_LOG_PROPERTY and selects the
 * new rows, while clear empties the model; both then call updateActionStates, so action enablement
 * follows the row count and the selection. Go to source maps each selected record's source method
 * name to a component of the current form model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.HashSet;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Log (error, warning) display panel
 */
public class ErrorLogPanel
	extends JPanel
	implements ListenableView
{
	/**
	 * Fired with {@code null} old and new values when records are added.
	 * Listeners should query isEmpty().
	 */
	public static final String SHOW_ERROR_LOG_PROPERTY = "showErrorLog";
	/**
	 * Shared by single-record and whole-log copies, so both produce the same text layout.
	 */
	static final SimpleFormatter formatter = new SimpleFormatter();

	private final FormContext2 formHost;
	final JTable table;
	final LogTableModel tableModel;
	/**
	 * Created on the first getLogHandler call and then reused, so every caller gets the instance
	 * the constructor registered.
	 */
	private Handler handler;

	final ClearEditorAction copyAction;
	final ClearAction clearAction;
	final GotoSourceAction gotoSourceAction;

	public ErrorLogPanel( FormContext2 formHost ) {
		super( new BorderLayout() );
		this.formHost = formHost;

		// One listener instance gets mouse events from both the table and the scroll pane, plus
		// row selection changes.
		LogMouseListener mouseListener = new LogMouseListener( this );

		copyAction = new ClearEditorAction( this );
		clearAction = new ClearAction( this );
		gotoSourceAction = new GotoSourceAction( this );

		//---- table ----

		tableModel = new LogTableModel();
		table = new JTable( tableModel );
		DesignTable.applyGridColor( table );
		table.setRowHeight( DesignTable.computeRowHeight( table ) );
		table.setDefaultRenderer( Object.class, new StyledTableCellRenderer() );
		table.addMouseListener( mouseListener );
		table.getSelectionModel().addListSelectionListener( mouseListener );

		TableColumnModel columnModel = table.getColumnModel();
		// Preferred widths are scaled by ScaleUtil; indices 0 to 2 require the model to have at
		// least three columns.
		columnModel.getColumn( 0 ).setPreferredWidth( ScaleUtil.scale( 50 ) );
		columnModel.getColumn( 1 ).setPreferredWidth( ScaleUtil.scale( 250 ) );
		columnModel.getColumn( 2 ).setPreferredWidth( ScaleUtil.scale( 150 ) );

		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new HeaderRenderer() );
		tableHeader.setReorderingAllowed( false );

		JScrollPane scrollPane = createScrollPane( table );
		ScrollPaneStyler.style( scrollPane, Messages.get( 2823 ) );
		scrollPane.addMouseListener( mouseListener );
		add( scrollPane, BorderLayout.CENTER );

		//---- log handler ----

		formHost.addLogHandler( getLogHandler() );
	}

	protected JScrollPane createScrollPane( JComponent table ) {
		return DesignerRegistry.getDesigner().getResourceHost().wrapInScrollPane( table );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// JPanel's constructor calls updateUI before the table field is assigned, so table is null
		// on that first call.
		if( table != null ) {
			DesignTable.applyGridColor( table );
			table.setRowHeight( DesignTable.computeRowHeight( table ) );
		}
	}

	@Override
	public void addNotify() {
		// Row height is recomputed each time the panel becomes displayable, before the superclass
		// creates the native peer.
		table.setRowHeight( DesignTable.computeRowHeight( table ) );
		super.addNotify();
	}

	@Override
	public void setListener( TitledPanel listener ) {
		listener.setTitle( Messages.get( 2816 ) );
		listener.setTitleIcon( Icons.loadIcon( Messages.get( 2817 ) ) );
	}

	@Override
	public ActionList getRootId() {
		return new ActionList( new Action[] { copyAction, clearAction, null, gotoSourceAction } );
	}

	public BaseAction getCopyAction() {
		return copyAction;
	}

	public BaseAction getClearAction() {
		return clearAction;
	}

	public BaseAction getGotoSourceAction() {
		return gotoSourceAction;
	}

	public Handler getLogHandler() {
		if( handler == null )
			handler = new BufferingLogHandler( this );
		return handler;
	}

	/**
	 * Adds new log messages to the table.
	 */
	void addRecords( LogRecord[] entries ) {
		if( entries.length == 0 )
			return;

		// The row count before adding is the index of the first new row: with 5 rows and 3 new
		// records, the later task selects rows 5 to 7 and scrolls to the union of the first cells
		// of rows 5 and 7.
		int row = table.getRowCount();

		tableModel.addRecords( entries );

		updateActionStates();

		// notify listeners that records were added
		firePropertyChange( SHOW_ERROR_LOG_PROPERTY, null, null );

		// select the new rows and scroll them into view later
		EventQueue.invokeLater( () -> {
			// Read when the task runs, so records added after this call but before the task runs
			// are also selected.
			int lastRow = table.getRowCount() - 1;
			table.setRowSelectionInterval( row, lastRow );
			table.scrollRectToVisible( table.getCellRect( row, 0, true )
				.union( table.getCellRect( lastRow, 0, true ) ) );
		} );
	}

	void copyToClipboard( LogRecord record ) {
		String text;
		if( record != null )
			text = formatter.format( record );
		else {
			// copy full log to clipboard
			StringBuilder buf = new StringBuilder( 1000 );
			int rowCount = tableModel.getRowCount();
			for( int i = 0; i < rowCount; i++ ) {
				buf.append( formatter.format( tableModel.getRecord( i ) ) );
				buf.append( '\n' );
			}
			text = buf.toString();
		}

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Carriage returns are removed so the clipboard text uses only \n line ends.
		String clipText = text.replaceAll( "\r", "" );
		clipboard.setContents( new StringSelection( clipText ), null );
	}

	public void clear() {
		tableModel.clear();

		// update action states
		updateActionStates();
	}

	public boolean isEmpty() {
		return tableModel.getRowCount() == 0;
	}

	final void showDetailDialog( int row ) {
		ErrorLogPanel2 panel = new ErrorLogPanel2( this );
		panel.selectRecord( row );

		MessageDialog.showDialog( this, Messages.get( 2821 ), panel, 0, new String[] { MessageDialog.OK_TEXT }, 0, 0 );
	}

	final void updateActionStates() {
		// Copy and clear need at least one record; go to source needs at least one selected row.
		boolean hasRecords = tableModel.getRowCount() > 0;
		copyAction.setEnabled( hasRecords );
		clearAction.setEnabled( hasRecords );
		gotoSourceAction.setEnabled( table.getSelectedRowCount() > 0 );
	}

	final void selectSourceComponents() {
		int[] selectedRows = table.getSelectedRows();
		if( selectedRows.length == 0 )
			return;

		FormModel form = formHost.getModel();

		HashSet<FormSelectable> components = new HashSet<>();
		for( int row : selectedRows ) {
			LogRecord record = tableModel.getRecord( row );
			// The source method name serves as the component name. Records without one, or whose
			// name matches no component, are skipped, and the HashSet drops duplicates when
			// several rows point at one component.
			String sourceMethodName = record.getSourceMethodName();
			if( sourceMethodName != null ) {
				FormComponent fc = form.getFormComponent( sourceMethodName );
				if( fc == null )
					continue;
				components.add( fc );
			}
		}
		if( components.isEmpty() )
			return;

		// select components located by selected errors
		formHost.selectComponents( components.toArray( new FormComponent[ components.size() ] ) );

		// resubmit the current selection
		formHost.setSelection( formHost.getSelection() );
	}

	@Override
	public void requestFocus() {
		// Focus goes to the table itself so keyboard navigation acts on the rows.
		table.requestFocus();
	}
}
