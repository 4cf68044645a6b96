/*
 * Panel that wraps a ListNavigator editing grid column or row specs, with an error line and a note
 * below it. setColumnSpecs or setRowSpecs chooses the axis and loads the specs. The axis choice
 * sets the note's wording and the error message used later. Each "specs" change from the navigator
 * reruns the minimum-count check: the error label and the OK-button indicator both depend on
 * minimumCount. minimumCount starts at 0, so no error shows until a minimum is set. A new minimum
 * is checked only at the next specs change.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Multi-column/row format specs editor (for grids) with error label.
 */
class SpecsEditorPanel
	extends JPanel
{
	private boolean byColumns = true;
	private final ListNavigator specsPanel;
	private int minimumCount;
	private final String noteTemplate;

	private JLabel errorLabel;
	private JLabel noteLabel;

	/**
	 * Constructs a specs editor panel.
	 *
	 * @param context
	 *            passed to the contained specs panel
	 */
	SpecsEditorPanel( CodeGenContext context ) {
		initComponents();

		specsPanel = new ListNavigator( context );
		specsPanel.addPropertyChangeListener( "specs", this::onSpecsChanged );
		add( specsPanel, "cell 0 0" );

		// Keeps the unformatted text with its {0}/{1} placeholders, so each setByColumns call can
		// format it again.
		noteTemplate = noteLabel.getText();
	}

	void setColumnSpecs( ColumnSpec[] columnSpecs ) {
		setByColumns( true );
		specsPanel.setColumnSpecs( columnSpecs );
	}

	void setRowSpecs( RowSpec[] rowSpecs ) {
		setByColumns( false );
		specsPanel.setRowSpecs( rowSpecs );
	}

	private void setByColumns( boolean byColumns ) {
		this.byColumns = byColumns;
		// {0} is the plural and {1} the singular, which the note text uses as "columns ... column
		// headers".
		noteLabel.setText( MessageFormat.format( noteTemplate,
			byColumns ? new Object[] { "columns", "column" } : new Object[] { "rows", "row" } ) );
	}

	int getMinimumCount() {
		return minimumCount;
	}

	void setMinimumCount( int minimumCount ) {
		this.minimumCount = minimumCount;
	}

	ListNavigator getSpecsPanel() {
		return specsPanel;
	}

	private void onSpecsChanged( PropertyChangeEvent e ) {
		// check minimum count
		String errorText = " ";
		Icon errorIcon = null;
		// Both ColumnSpec and RowSpec arrays are read through their common FormSpec type.
		FormSpec[] specs = (FormSpec[]) e.getNewValue();
		// For example, a minimum of 2 with one spec shows the error and sets indicator 0 to ERROR.
		// Two or more specs clear it.
		if( specs.length < minimumCount ) {
			errorText = FormStrings.formatString( byColumns ? 256 : 257, new Object[] { Integer.valueOf( minimumCount ) } );
			errorIcon = Icons.loadClasspathIcon( "com/formdev/toolkit/resources/dialog/message_error.png" );

			OkButtonUtils.setIndicator( this, 0, Status.ERROR );
		} else
			OkButtonUtils.clearIndicator( this, 0 );

		errorLabel.setText( errorText );
		errorLabel.setIcon( errorIcon );
	}

	private void initComponents() {
		errorLabel = new JLabel();
		noteLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" +
			"[center]" +
			"[fill]"));

		//---- errorLabel ----
		errorLabel.setText(" ");
		add(errorLabel, "cell 0 1");

		//---- noteLabel ----
		noteLabel.setText("<html><b>Note</b>: Inserting or moving {0} does not affect the locations of existing components. Removing {0} does not remove contained components. Use the {1} headers in the form designer to insert, move and remove {0} including contained components.</html>");
		noteLabel.setVerticalAlignment(SwingConstants.TOP);
		add(noteLabel, "cell 0 2,width 200");
	}
}
