/*
 * Preferences page that lists the custom FormLayout column and row templates in a table. Its
 * buttons add, edit and remove templates and show code that registers them in the JGoodies
 * LayoutMap. load picks the settings of a scope, and loadValues fills the table from them.
 * saveValues writes the sorted table back, flushes it and replaces the old entries in the spec
 * registry of the scope. isModified compares the table with the stored templates in sorted string
 * form.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of FormLayout: the custom column/row templates, kept in {@link BuilderSettings}
 * and edited with the {@link FormLayoutTemplateDialog}.
 */
public class FormLayoutPage
	extends DialogBase
{
	private BuilderSettings settings;
	private SettingsScope scope;

	private final MnemonicLabel templatesLabel = new MnemonicLabel();
	final LayoutSpecTableModel model = new LayoutSpecTableModel();
	final JTable table = new JTable( model );
	private final ActionButton addButton = new ActionButton();
	private final ActionButton editButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();
	private final ActionButton initCodeButton = new ActionButton();

	public FormLayoutPage() {
		templatesLabel.setTextWithMnemonic( "&Custom column/row templates:" );
		templatesLabel.setLabelFor( table );
		addButton.setTextWithMnemonic( "&Add..." );
		editButton.setTextWithMnemonic( "&Edit..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		initCodeButton.setTextWithMnemonic( "&Initialization Code..." );
		// Each table column's preferred width is the model's width times three, passed through
		// ScaleUtil.scale.
		for( int i = 0; i < LayoutSpecTableModel.COLUMN_WIDTHS.length; i++ )
			table.getColumnModel().getColumn( i ).setPreferredWidth( ScaleUtil.scale( LayoutSpecTableModel.COLUMN_WIDTHS[i] * 3 ) );

		Container contentPane = getContentPane();
		// The table spans the four button rows, and only the last row grows, so the buttons stay
		// together at the top.
		contentPane.setLayout( new MigLayout( "insets 0", "[400,grow,fill][fill]", "[][top][top][top][top,grow]" ) );
		contentPane.add( templatesLabel, "cell 0 0 2 1" );
		contentPane.add( new JScrollPane( table ), "cell 0 1 1 4,grow,height 150" );
		contentPane.add( addButton, "cell 1 1" );
		contentPane.add( editButton, "cell 1 2" );
		contentPane.add( removeButton, "cell 1 3" );
		contentPane.add( initCodeButton, "cell 1 4" );

		addButton.addActionListener( e -> editTemplate( -1 ) );
		editButton.addActionListener( e -> editTemplate( table.getSelectedRow() ) );
		removeButton.addActionListener( e -> {
			int[] rows = table.getSelectedRows();
			// Rows are removed from the last selected one backwards, so each removal leaves the
			// indices still to be removed unchanged.
			for( int i = rows.length - 1; i >= 0; i-- )
				model.removeItems( rows[i], rows[i] );
		} );
		initCodeButton.addActionListener( e -> {
			LayoutMapInitDialog dialog = new LayoutMapInitDialog( this );
			// The code is built from the sorted table items, including those not yet saved.
			dialog.setCode( initCode( model.getSortedItems() ) );
			dialog.showDialog();
		} );
		table.getSelectionModel().addListSelectionListener( e -> updateButtons() );
	}

	/**
	 * The code that puts the templates into the root LayoutMap, where the "${id}" that the
	 * generated code writes for a template finds it.
	 */
	private static String initCode( ComponentSpec[] templates ) {
		StringBuilder buf = new StringBuilder();
		for( ComponentSpec template : templates ) {
			// A template may have a column spec, a row spec or both, and each gives its own put
			// line with the spec encoded by FormSpecCoder.
			if( template.columnSpec != null )
				buf.append( "com.jgoodies.forms.layout.LayoutMap.getRoot().columnPut( \"" ).append( template.id )
					.append( "\", \"" ).append( FormSpecCoder.encodeColumnSpec( template.columnSpec ) ).append( "\" );\n" );
			if( template.rowSpec != null )
				buf.append( "com.jgoodies.forms.layout.LayoutMap.getRoot().rowPut( \"" ).append( template.id )
					.append( "\", \"" ).append( FormSpecCoder.encodeRowSpec( template.rowSpec ) ).append( "\" );\n" );
		}
		return buf.toString();
	}

	/**
	 * Adds a template (row -1) or edits the one of the row.
	 */
	private void editTemplate( int row ) {
		// The dialog gets the names already in the table and the format version of the context of
		// no project.
		FormLayoutTemplateDialog dialog = new FormLayoutTemplateDialog( this, model.getItemNames(), CodeGenContext.of( null ).getFormatVersion() );
		if( row >= 0 )
			dialog.setTemplate( model.getItem( row ) );
		// A cancelled dialog leaves the table unchanged.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// Editing replaces the item at that row; adding appends a new item.
		if( row >= 0 )
			model.setItem( row, dialog.createTemplate() );
		else
			model.addItem( dialog.createTemplate() );
	}

	private void updateButtons() {
		// Edit needs exactly one selected row and remove at least one; add depends only on the
		// controls being enabled.
		boolean enabled = isControlsEnabled();
		addButton.setEnabled( enabled );
		editButton.setEnabled( enabled && table.getSelectedRowCount() == 1 );
		removeButton.setEnabled( enabled && table.getSelectedRowCount() > 0 );
	}

	@Override
	protected void load( SettingsScope scope ) {
		this.scope = scope;
		settings = BuilderSettings.getInstance( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope ) {
		return BuilderSettings.isEnabled( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean enabled ) {
		BuilderSettings.setEnabled( enabled, scope );
	}

	@Override
	public boolean isModified() {
		// Both sides are sorted through a LayoutSpecTableModel and compared by their
		// Arrays.toString text, so a change of item order alone does not count as a change.
		return !Arrays.toString( model.getSortedItems() ).equals( Arrays.toString( sorted( settings.getTemplates() ) ) );
	}

	private static ComponentSpec[] sorted( ComponentSpec[] specs ) {
		// A throwaway table model sorts the stored templates, so they come out in the same order
		// as the table's own getSortedItems.
		LayoutSpecTableModel m = new LayoutSpecTableModel();
		m.setItems( specs );
		return m.getSortedItems();
	}

	@Override
	protected void resetToDefaults() {
		// Only the table is cleared; the stored templates stay until the page is saved.
		model.setItems( new ComponentSpec[0] );
	}

	@Override
	protected void loadValues() {
		model.setItems( settings.getTemplates() );
	}

	/**
	 * Stores the templates, and puts them into the FormLayout context of the scope's forms.
	 */
	@Override
	protected void saveValues() {
		// The previous templates are read before the new ones are set, so that replaceEntries gets
		// both the old and the new set.
		ComponentSpec[] old = settings.getTemplates();
		settings.setTemplates( model.getSortedItems() );
		settings.flush();
		// A project scope updates that project's context; any other scope updates the context of
		// no project.
		CodeGenContext.of( (scope instanceof FormProject) ? (FormProject) scope : null )
			.getSpecNameRegistry().replaceEntries( old, settings.getTemplates() );
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// The label and table are enabled through ColorUtils, then updateButtons also takes the
		// table selection into account.
		ColorUtils.setEnabled( enabled, new Component[] { templatesLabel, table } );
		updateButtons();
	}
}
