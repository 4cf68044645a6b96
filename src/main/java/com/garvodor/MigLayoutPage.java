/*
 * Edits two preferences of the MigLayout scope: the API-constraints flag in a check box, and the
 * custom units in a read-only table whose rows change only through the Add, Edit and Remove
 * buttons. The table model is the working copy of the units. load picks the scope's settings
 * object, loadValues copies it into the controls and saveValues writes the controls back, so load
 * must run before the others. Changes are detected by comparing generated initialization code, and
 * the same generator fills the preview dialog of the Initialization Code button.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of MigLayout: whether the generated code uses the API constraints, and the
 * custom units (edited with the {@link CustomUnitDialog}), kept in {@link MigLayoutSettings2}.
 */
public class MigLayoutPage
	extends DialogBase
{
	private MigLayoutSettings2 settings;

	private final MnemonicCheckBox apiConstraintsCheck = new MnemonicCheckBox();
	private final MnemonicLabel unitsLabel = new MnemonicLabel();
	/**
	 * Cells are never editable, so every change to a unit goes through CustomUnitDialog; column 0
	 * holds the id and column 1 the value, both as Strings that getUnits casts back.
	 */
	final DefaultTableModel unitsModel = new DefaultTableModel( new Object[] { "Identifier", "Value" }, 0 ) {
		@Override
		public boolean isCellEditable( int row, int column ) {
			return false;
		}
	};
	final JTable unitsTable = new JTable( unitsModel );
	private final ActionButton addButton = new ActionButton();
	private final ActionButton editButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();
	private final ActionButton initCodeButton = new ActionButton();

	public MigLayoutPage() {
		apiConstraintsCheck.setTextWithMnemonic( "Generate &API constraints (LC, AC, CC) instead of strings" );
		unitsLabel.setTextWithMnemonic( "&Custom units:" );
		unitsLabel.setLabelFor( unitsTable );
		addButton.setTextWithMnemonic( "A&dd..." );
		editButton.setTextWithMnemonic( "&Edit..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		initCodeButton.setTextWithMnemonic( "&Initialization Code..." );
		// The first column grows with the table and the second holds the buttons. The rows are the
		// check box, a paragraph gap, the label, then four top-aligned button rows. The last of
		// these rows grows, so the buttons stay at the top while the table spans rows 2 to 5.
		getContentPane().setLayout( new MigLayout( "insets 0", "[400,grow,fill][fill]", "[]para[][top][top][top][top,grow]" ) );
		getContentPane().add( apiConstraintsCheck, "cell 0 0 2 1" );
		getContentPane().add( unitsLabel, "cell 0 1 2 1" );
		getContentPane().add( new JScrollPane( unitsTable ), "cell 0 2 1 4,grow,height 150" );
		getContentPane().add( addButton, "cell 1 2" );
		getContentPane().add( editButton, "cell 1 3" );
		getContentPane().add( removeButton, "cell 1 4" );
		getContentPane().add( initCodeButton, "cell 1 5" );

		addButton.addActionListener( e -> editUnit( -1 ) );
		editButton.addActionListener( e -> editUnit( unitsTable.getSelectedRow() ) );
		removeButton.addActionListener( e -> {
			// getSelectedRows is ascending, so removing from the end keeps the remaining indices
			// valid; with rows 1 and 3 selected, row 3 goes first and index 1 still names the same
			// row.
			int[] rows = unitsTable.getSelectedRows();
			for( int i = rows.length - 1; i >= 0; i-- )
				unitsModel.removeRow( rows[i] );
		} );
		initCodeButton.addActionListener( e -> {
			InitCodeDialog dialog = new InitCodeDialog( this );
			dialog.setCode( initCode( getUnits() ) );
			dialog.showDialog();
		} );
		// Each selection change decides again whether Edit and Remove are enabled.
		unitsTable.getSelectionModel().addListSelectionListener( e -> updateButtons() );
	}

	/**
	 * Adds a custom unit (row -1) or edits the one of the row.
	 */
	private void editUnit( int row ) {
		// The ids of all rows, including the one being edited, go to the dialog.
		CustomUnitEntry[] units = getUnits();
		String[] ids = new String[units.length];
		for( int i = 0; i < units.length; i++ )
			ids[i] = units[i].id;
		CustomUnitDialog dialog = new CustomUnitDialog( this, ids );
		if( row >= 0 )
			dialog.setCustomUnit( units[row] );
		// A cancelled dialog leaves the table unchanged.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		CustomUnitEntry unit = dialog.getCustomUnit();
		// Row -1 appends a new row at the end; otherwise both cells of the edited row are replaced
		// in place.
		if( row < 0 )
			unitsModel.addRow( new Object[] { unit.id, unit.value } );
		else {
			unitsModel.setValueAt( unit.id, row, 0 );
			unitsModel.setValueAt( unit.value, row, 1 );
		}
	}

	private CustomUnitEntry[] getUnits() {
		CustomUnitEntry[] units = new CustomUnitEntry[unitsModel.getRowCount()];
		for( int i = 0; i < units.length; i++ )
			units[i] = new CustomUnitEntry( (String) unitsModel.getValueAt( i, 0 ), (String) unitsModel.getValueAt( i, 1 ), null );
		return units;
	}

	private void setUnits( CustomUnitEntry[] units ) {
		// Clearing first makes the table an exact copy of the given array, in its order.
		unitsModel.setRowCount( 0 );
		for( CustomUnitEntry unit : units )
			unitsModel.addRow( new Object[] { unit.id, unit.value } );
	}

	/**
	 * Java code that adds a unit converter to MigLayout, which converts each custom unit to the
	 * pixels of its value.
	 */
	static String initCode( CustomUnitEntry[] units ) {
		// Each unit becomes a case of a string switch that maps its id to its value. The generated
		// converter parses that value and multiplies its pixels by the number written before the
		// unit, then rounds. Example: a unit gap with value 10px turns 2gap into Math.round(2 *
		// 10) = 20 pixels. Unknown units reach the default case and return UNABLE; with no units,
		// that is the switch's only case.
		StringBuilder buf = new StringBuilder();
		buf.append( "net.miginfocom.layout.UnitValue.addGlobalUnitConverter( new net.miginfocom.layout.UnitConverter() {\n" )
			.append( "\t@Override\n" )
			.append( "\tpublic int convertToPixels( float value, String unit, boolean isHor, float refValue,\n" )
			.append( "\t\tnet.miginfocom.layout.ContainerWrapper parent, net.miginfocom.layout.ComponentWrapper comp )\n" )
			.append( "\t{\n" )
			.append( "\t\tString unitValue;\n" )
			.append( "\t\tswitch( unit ) {\n" );
		for( CustomUnitEntry unit : units )
			buf.append( "\t\t\tcase \"" ).append( unit.id ).append( "\": unitValue = \"" ).append( unit.value ).append( "\"; break;\n" );
		buf.append( "\t\t\tdefault: return UNABLE;\n" )
			.append( "\t\t}\n" )
			.append( "\t\tint pixels = net.miginfocom.layout.ConstraintParser.parseUnitValue( unitValue, isHor ).getPixels( refValue, parent, comp );\n" )
			.append( "\t\treturn Math.round( value * pixels );\n" )
			.append( "\t}\n" )
			.append( "} );\n" );
		return buf.toString();
	}

	private void updateButtons() {
		// Add depends only on the enabled state; Edit needs exactly one selected row and Remove at
		// least one.
		boolean enabled = isControlsEnabled();
		addButton.setEnabled( enabled );
		editButton.setEnabled( enabled && unitsTable.getSelectedRowCount() == 1 );
		removeButton.setEnabled( enabled && unitsTable.getSelectedRowCount() > 0 );
	}

	@Override
	protected void load( SettingsScope scope ) {
		settings = MigLayoutSettings2.getInstance( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope ) {
		return MigLayoutSettings2.isEnabled( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean enabled ) {
		MigLayoutSettings2.setEnabled( enabled, scope );
	}

	@Override
	public boolean isModified() {
		// Units are compared through their generated code, so two lists count as equal when they
		// have the same ids and values in the same order.
		return apiConstraintsCheck.isSelected() != settings.isGenerateApiConstraints()
			|| !initCode( getUnits() ).equals( initCode( settings.getCustomUnits() ) );
	}

	@Override
	protected void resetToDefaults() {
		apiConstraintsCheck.setSelected( MigLayoutSettings2.DEFAULT_GENERATE_API_CONSTRAINTS );
		// The default is an empty list of custom units.
		setUnits( new CustomUnitEntry[0] );
	}

	@Override
	protected void loadValues() {
		apiConstraintsCheck.setSelected( settings.isGenerateApiConstraints() );
		setUnits( settings.getCustomUnits() );
	}

	@Override
	protected void saveValues() {
		settings.setGenerateApiConstraints( apiConstraintsCheck.isSelected() );
		settings.setCustomUnits( getUnits() );
		settings.flush();
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// The buttons are left out here because updateButtons sets them from both the enabled
		// state and the current selection.
		ColorUtils.setEnabled( enabled, new Component[] { apiConstraintsCheck, unitsLabel, unitsTable } );
		updateButtons();
	}
}
