/*
 * Shows a table of FormBinding items and tracks in a modified flag whether the user changed them
 * through this panel. Adding, bulk adding, editing, removing and moving bindings all set the flag,
 * and setItems clears it again after loading a fresh array. Add and edit open a ColumnBindingPanel
 * and bulk add opens an AddColumnBindingsDialog, each handed this panel as an argument. The
 * setters store the designer, context, owner text, classes and name before those dialogs or
 * configureLabel run. configureLabel needs the designer set whenever a source class is present,
 * because it loads that class's icon.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel with a table of column bindings.
 */
@SuppressWarnings({"serial"})
class BindingTablePanel
	extends ItemTablePanel<FormBinding>
{
	FormContext2 designer;
	MessageProvider bindingContext;
	private StyledTextBuilder bindingOwner;
	private Class<?> sourceClass;
	Class<?> targetClass;
	String bindingName;

	private final ActionButton bulkAddButton;

	private boolean modified;

	BindingTablePanel()
	{
		// adjust table
		((DesignTable)table).setDefaultRenderer( Object.class, new TooltipCellRenderer( this, true ) );
		((DesignTable)table).setDefaultRenderer( Boolean.class, new CheckBoxCellRenderer() );

		// adjust columns
		TableColumnModel tcm = ((DesignTable) table).getColumnModel();
		// Index 4 is read before the first column is removed below; after that removal the same
		// column would sit at view index 3.
		TableColumn col = tcm.getColumn( 4 );
		col.setMinWidth( ScaleUtil.scale( 20 ) );
		col.setMaxWidth( ScaleUtil.scale( 150 ) );
		col.setPreferredWidth( ScaleUtil.scale( 50 ) );

		// hide first column
		tcm.removeColumn( tcm.getColumn( 0 ) );

		// create button for adding multiple bindings
		bulkAddButton = new ActionButton();
		bulkAddButton.setTextWithMnemonic( BindingMessages.getString( 3328 ) );
		bulkAddButton.addActionListener( e -> addMultipleBindings() );
		addExtraButton( bulkAddButton );

		// The base class calls updateButtons before bulkAddButton exists, and that early call
		// returns early; calling it again here sets the button's enabled state.
		updateButtons(); // in order to adjust the bulk add button
	}

	@Override
	protected ItemList<FormBinding> createTableModel() {
		return new BindingTableModel2();
	}

	void setDesigner( FormContext2 designer ) {
		this.designer = designer;
	}

	void setBindingContext( MessageProvider bindingContext ) {
		this.bindingContext = bindingContext;
	}

	void setBindingOwner( StyledTextBuilder bindingOwner ) {
		this.bindingOwner = bindingOwner;
	}

	void setSourceClass( Class<?> sourceClass ) {
		this.sourceClass = sourceClass;
	}

	void setTargetClass( Class<?> targetClass ) {
		this.targetClass = targetClass;
	}

	void setBindingName( String bindingName ) {
		this.bindingName = bindingName;
	}

	public boolean isModified() {
		return modified;
	}

	@Override
	public void setItems( FormBinding[] bindings ) {
		super.setItems( bindings );
		modified = false;
	}

	private void addMultipleBindings()
	{
		AddColumnBindingsDialog dialog = new AddColumnBindingsDialog( this, this );
		// Any dialog result other than 0 leaves the table unchanged.
		if( dialog.showDialog() != 0 )
			return;

		// add selected new bindings
		IndexCollector addedIndices = new IndexCollector( dialog.bindingModel.selectedRows.length );
		// selectedRows holds one flag per row of the dialog's model, and each flagged item is
		// appended in row order. For example, flags {true, false, true} append items 0 and 2, and
		// their new table indices are collected so both get selected.
		for( int i = 0; i < dialog.bindingModel.selectedRows.length; i++ ) {
			if( dialog.bindingModel.selectedRows[i] )
				addedIndices.add( tableModel.addItem( (FormBinding) dialog.bindingModel.getItem( i ) ) );
		}

		// Confirming the dialog with no rows flagged neither marks the panel modified nor changes
		// the selection.
		if( addedIndices.size() > 0 ) {
			modified = true;
			selectRows( addedIndices.toArray() );
		}
	}

	@Override
	protected void addBinding()
	{
		// The empty binding is filled in by the dialog and appended only on confirmation, so
		// cancelling discards it.
		FormBinding binding = new FormBinding();
		ColumnBindingPanel dialog = new ColumnBindingPanel( this, this, binding );
		dialog.setTitle( BindingMessages.getString( 3338 ) );
		if( dialog.showDialog() != 0 )
			return;

		int index = tableModel.addItem( binding );

		// select the newly added binding
		modified = true;
		selectRows( new int[] { index } );
	}

	@Override
	protected void editBinding()
	{
		int row = ((DesignTable)table).getSelectedRow();
		// Nothing happens when no row is selected, which getSelectedRow reports as -1.
		if( row < 0 )
			return;

		FormBinding binding = tableModel.getItem( row );
		ColumnBindingPanel dialog = new ColumnBindingPanel( this, this, binding );
		dialog.setTitle( BindingMessages.getString( 3339 ) );
		if( dialog.showDialog() != 0 )
			return;

		// The dialog edits the binding in place, so the row is repainted and the panel flagged
		// only when the dialog reports an actual change.
		if( dialog.modified ) {
			modified = true;
			((AbstractTableModel)tableModel).fireTableRowsUpdated( row, row );
		}
	}

	@Override
	protected void removeBinding()
	{
		super.removeBinding();
		modified = true;
	}

	@Override
	protected void moveBindingUp()
	{
		super.moveBindingUp();
		modified = true;
	}

	@Override
	protected void moveBindingDown()
	{
		super.moveBindingDown();
		modified = true;
	}

	@Override
	protected void updateButtons()
	{
		super.updateButtons();

		if( bulkAddButton == null ) // may be called before the button is created
			return;

		// Bulk add uses the same rule as single add: the panel must be enabled and the base class
		// must allow adding.
		boolean enabled = isEnabled() && isAddEnabled();
		bulkAddButton.setEnabled( enabled );
	}

	void configureLabel( MnemonicLabel label )
	{
		// The label text and the tooltip are built in parallel. The label shows short class names
		// from StringUtils.unqualifiedClassName in secondary style, and the tooltip shows full
		// names, for example "owner (java.util.List<java.lang.String>)". With only a target class
		// the parentheses hold just "<...>", and with neither class only the owner text appears.
		StyledTextBuilder text = new StyledTextBuilder().appendText( bindingOwner );
		StringBuilder tooltip = new StringBuilder( 100 );
		tooltip.append( bindingOwner );
		if( sourceClass != null || targetClass != null ) {
			text.beginStyle( StyleSpec.SECONDARY ).appendString( " (" );
			tooltip.append( " (" );
			if( sourceClass != null ) {
				text.appendString( StringUtils.unqualifiedClassName( sourceClass ) );
				tooltip.append( sourceClass.getName() );
			}
			if( targetClass != null ) {
				text.appendChar( '<' ).appendString( StringUtils.unqualifiedClassName( targetClass ) ).appendChar( '>' );
				tooltip.append( '<' ).append( targetClass.getName() ).append( '>' );
			}
			text.appendChar( ')' ).endStyle();
			tooltip.append( ')' );
		}

		label.setLabelContent( text );
		label.setToolTipText( tooltip.toString() );
		// The icon is looked up by the source class's full name through the designer's icon
		// provider; without a source class the label gets no icon.
		label.setIcon( sourceClass != null ? designer.getIconProvider().loadIcon( sourceClass.getName() ) : null );
	}
}
