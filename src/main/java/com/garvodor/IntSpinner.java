/*
 * Reads and writes the spinner value as an int. Widths of the editor and the arrow buttons are
 * given in unscaled pixels and scaled with ScaleUtil, and the editor width is applied again
 * whenever the editor is replaced.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/**
 * A spinner for int values. The width of its text field and of its arrow buttons can be set.
 */
public class IntSpinner
	extends JSpinner
{
	private int fieldWidth;

	public int getIntValue() {
		// Expects the model to hold a Number; any other value type throws ClassCastException.
		return ((Number) getValue()).intValue();
	}

	public void setIntValue( int value ) {
		setValue( Integer.valueOf( value ) );
	}

	public JFormattedTextField getTextField() {
		// Works only with editors based on JSpinner.DefaultEditor.
		return ((JSpinner.DefaultEditor) getEditor()).getTextField();
	}

	/**
	 * Sets the preferred width of the text field, in unscaled pixels; it is kept for later editors.
	 */
	public void setFieldWidth( int fieldWidth ) {
		this.fieldWidth = fieldWidth;
		applyFieldWidth();
	}

	@Override
	public void setEditor( JComponent editor ) {
		super.setEditor( editor );
		// A new editor has no fixed width yet, so the width is applied again.
		applyFieldWidth();
	}

	private void applyFieldWidth() {
		// 0, the default, means no fixed width.
		if( fieldWidth <= 0 )
			return;

		JComponent editor = getEditor();
		// Clearing first makes getPreferredSize compute the natural size, so the height kept is
		// the editor's own and not one fixed earlier.
		editor.setPreferredSize( null );
		editor.setPreferredSize( new Dimension( ScaleUtil.scale( fieldWidth ), editor.getPreferredSize().height ) );
		revalidate();
	}

	/**
	 * Sets the width of the arrow buttons, in unscaled pixels.
	 */
	public void setButtonWidth( int buttonWidth ) {
		// Only JButton children are resized.
		for( Component c : getComponents() ) {
			if( c instanceof JButton ) {
				c.setPreferredSize( null );
				// The same clearing as for the editor keeps the natural height and fixes only the
				// width.
				c.setPreferredSize( new Dimension( ScaleUtil.scale( buttonWidth ), c.getPreferredSize().height ) );
			}
		}
		revalidate();
	}

	/**
	 * Sets what the text field does with an edited value when it loses the focus, one of the
	 * JFormattedTextField focus lost behaviors.
	 */
	public void setMode( int mode ) {
		getTextField().setFocusLostBehavior( mode );
	}
}
