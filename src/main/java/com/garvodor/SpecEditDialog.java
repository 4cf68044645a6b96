/*
 * Shows one column or row spec in a FormSpecPanel, next to a template combo whose entries come
 * from the context's spec name registry. setColumnSpec or setRowSpec fixes the mode, refills the
 * combo and loads the spec. setSpecNumber sets the title and, when a navigator is set, enables the
 * previous and next buttons. Picking a template copies its spec into the panel, and the two
 * buttons call the navigator's beginEdit and endEdit.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;

import javax.swing.JButton;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that edits one FormLayout column or row spec, numbered from 1; a template may be
 * chosen. With a navigator, it steps to the previous or next spec.
 */
class SpecEditDialog
	extends ChangeNotifier
{
	private final CodeGenContext context;
	private int specNumber;
	private boolean columnMode = true;
	private ToggleStateSource navigator;

	SpecEditDialog( Component owner, CodeGenContext context, boolean navigation ) {
		super( owner );
		this.context = context;
		initComponents();
		previousButton.setVisible( navigation );
		nextButton.setVisible( navigation );
		// Entries without a spec are skipped, so choosing one leaves the panel as it is.
		templateCombo.addActionListener( e -> {
			Object item = templateCombo.getSelectedItem();
			if( item instanceof SpecEntry && ((SpecEntry)item).getFormSpec() != null )
				specPanel.setSpec( ((SpecEntry)item).getFormSpec() );
		} );
		// The buttons call the navigator, so a dialog built with navigation needs setNavigator
		// before either is clicked.
		previousButton.addActionListener( e -> navigator.beginEdit() );
		nextButton.addActionListener( e -> navigator.endEdit() );
	}

	void setNavigator( ToggleStateSource navigator ) {
		this.navigator = navigator;
		updateNavigation();
	}

	int getIndex() {
		return specNumber;
	}

	void setSpecNumber( int specNumber ) {
		this.specNumber = specNumber;
		updateTitle();
		updateNavigation();
	}

	ColumnSpec getColumnSpec() {
		return specPanel.getColumnSpec();
	}

	void setColumnSpec( ColumnSpec spec ) {
		setSpec( spec, true );
	}

	RowSpec getRowSpec() {
		return specPanel.getRowSpec();
	}

	void setRowSpec( RowSpec spec ) {
		setSpec( spec, false );
	}

	private void setSpec( FormSpec spec, boolean columnMode ) {
		this.columnMode = columnMode;
		templateCombo.setModel( new FormSpecComboBox( columnMode
			? context.getSpecNameRegistry().getColumnSpecEntries()
			: context.getSpecNameRegistry().getRowSpecEntries() ).getModel() );
		// The first entry is the fallback selection. The loop then picks the entry holding this
		// very spec instance, matching by identity and not by content, and if several match, the
		// last one wins.
		templateCombo.setSelectedItem( templateCombo.getModel().getElementAt( 0 ) );
		for( int i = 0; i < templateCombo.getItemCount(); i++ ) {
			if( templateCombo.getItemAt( i ).getFormSpec() == spec )
				templateCombo.setSelectedIndex( i );
		}
		specPanel.setSpec( spec );
		updateTitle();
	}

	/**
	 * Keeps the dialog open while the spec is invalid, or while the navigator cannot apply it.
	 */
	@Override
	public void onOk() {
		// The panel's spec is read here only to parse it. An IllegalArgumentException shows its
		// message and keeps the dialog open.
		try {
			if( columnMode )
				getColumnSpec();
			else
				getRowSpec();
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showError( this, getTitle(), ex.getMessage() );
			return;
		}
		if( navigator != null && !navigator.canUndo() )
			return;
		super.onOk();
	}

	private void updateTitle() {
		setTitle( (columnMode ? "Column " : "Row ") + specNumber );
	}

	private void updateNavigation() {
		if( navigator == null )
			return;
		previousButton.setEnabled( specNumber > navigator.getStart() );
		// With start 1 and end 5 the numbers run from 1 to 5, so next is disabled at 5 and
		// previous at 1.
		nextButton.setEnabled( specNumber < navigator.getStart() + navigator.getEnd() - 1 );
	}

	private void initComponents() {
		MnemonicLabel templateLabel = new MnemonicLabel();
		templateCombo = new PopDownComboBox<>();
		specPanel = new FormSpecPanel();
		previousButton = new JButton( "<" );
		nextButton = new JButton( ">" );

		getContentPanel().setLayout( new MigLayout( "insets 0,hidemode 3", "[][grow,fill][][]", "[]para[]" ) );

		templateLabel.setTextWithMnemonic( "&Template:" );
		templateLabel.setLabelFor( templateCombo );
		getContentPanel().add( templateLabel, "cell 0 0" );
		getContentPanel().add( templateCombo, "cell 1 0" );
		previousButton.setToolTipText( "Previous" );
		getContentPanel().add( previousButton, "cell 2 0" );
		nextButton.setToolTipText( "Next" );
		getContentPanel().add( nextButton, "cell 3 0" );
		getContentPanel().add( specPanel, "cell 0 1 4 1" );
	}

	private PopDownComboBox<SpecEntry> templateCombo;
	private FormSpecPanel specPanel;
	private JButton previousButton;
	private JButton nextButton;
}
