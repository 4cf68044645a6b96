/*
 * Shared base for the column or row property panel. The position field shows the line index, and
 * the labels show whether a column or a row is edited. The previous and next buttons are enabled
 * only while the index lies inside the navigator's range. setIndex, configure and setNavigator
 * each end by recomputing that enabled state.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that edits the properties of one column or row of a grid. Subclasses create the
 * components, including the position field and the buttons that step to the previous and next
 * line, and convert between the controls and the value of a line.
 */
abstract class LinePanelBase
	extends JPanel
{
	protected JLabel columnLabel;
	protected JLabel rowLabel;
	protected TextField positionField;
	protected ActionButton previousButton;
	protected ActionButton nextButton;

	private ToggleStateSource navigator;
	private int index;

	/**
	 * initComponents runs from this constructor, before any subclass field initializers. It must
	 * create the labels, field and buttons, which the other methods use without null checks.
	 */
	protected LinePanelBase() {
		initComponents();
	}

	protected abstract void initComponents();

	public abstract ValueTag createColumnValue();

	public abstract void setColumnValue( ValueTag value );

	public abstract ValueTag createRowValue();

	public abstract void setRowValue( ValueTag value );

	public abstract boolean equalValues( ValueTag value1, ValueTag value2 );

	/**
	 * Called for a new line (and a new component) to prepare the controls.
	 */
	protected abstract void resetState();

	/**
	 * Shows the column or the row label; a new component also resets the state.
	 */
	protected void configure( boolean newColumn, boolean newComponent ) {
		columnLabel.setVisible( newColumn );
		rowLabel.setVisible( !newColumn );
		if( newComponent )
			resetState();
		updateEnabledState();
	}

	void setNavigator( ToggleStateSource navigator ) {
		this.navigator = navigator;
		if( navigator != null ) {
			// The listeners read the field rather than the argument, so they act on whatever
			// navigator is set later.
			previousButton.addActionListener( e -> this.navigator.beginEdit() );
			nextButton.addActionListener( e -> this.navigator.endEdit() );
		}
		updateEnabledState();
	}

	int getIndex() {
		return index;
	}

	void setIndex( int index ) {
		this.index = index;
		positionField.setText( Integer.toString( index ) );
		updateEnabledState();
	}

	/**
	 * The buttons step only within the lines of the navigator.
	 */
	protected void updateEnabledState() {
		// With start 2 and end 5, previous is enabled above index 2 and next below index 6;
		// without a navigator both buttons are disabled.
		previousButton.setEnabled( navigator != null && index > navigator.getStart() );
		nextButton.setEnabled( navigator != null && index < navigator.getStart() + navigator.getEnd() - 1 );
	}

	protected void onActionEvent( ActionEvent e ) {
		updateEnabledState();
	}
}
