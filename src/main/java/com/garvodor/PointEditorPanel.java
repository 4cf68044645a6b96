/*
 * Panel with two integer spinners that edit a Point for a PointPropertyEditor. The constructor
 * builds the controls, adds listeners and then copies the editor's current point into the
 * spinners. After that, each spinner change writes a new Point, built from both spinners, back to
 * the editor. When the editor has no point, it gets a Point at the origin, which matches the
 * spinners' starting value of zero. getDisplayName returns a fixed key string.
 */
package com.garvodor;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class PointEditorPanel extends JPanel implements DisplayNameProvider
{
	final PointPropertyEditor editor;

	PointEditorPanel( PointPropertyEditor _editor ) {
		editor = _editor;
		initComponents();

		// Listeners are added before the spinners are set, so setting the starting values can
		// already call onSpinnerChanged. Because x is set before y, the editor may briefly hold a
		// point with the new x and the old y.
		xSpinner.addChangeListener( this::onSpinnerChanged );
		ySpinner.addChangeListener( this::onSpinnerChanged );

		Point p = editor.getPointValue();
		if( p != null ) {
			xSpinner.setIntValue( p.x );
			ySpinner.setIntValue( p.y );
		} else {
			// initialize bound property with current spinner values
			editor.setValue( new Point() );
		}
	}

	private void onSpinnerChanged( ChangeEvent e ) {
		// Builds a new Point each time, so the previous value object is never modified.
		editor.setValue( new Point( xSpinner.getIntValue(), ySpinner.getIntValue() ) );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.point";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel xLabel = new MnemonicLabel();
		xSpinner = new IntSpinner();
		JLabel label2 = new JLabel();
		MnemonicLabel yLabel = new MnemonicLabel();
		ySpinner = new IntSpinner();
		JLabel label1 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[60:n][60:n,fill][]",
			"[center][center]"));

		//---- xLabel ----
		xLabel.setTextWithMnemonic("&X:");
		xLabel.setLabelFor(xSpinner);
		// Labels go in column 0, spinners in column 1 (at least 60 pixels wide and filled), and
		// the unit labels in column 2.
		add(xLabel, "cell 0 0");

		//---- xSpinner ----
		xSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// The model has minimum 0, no maximum and step 1, so the spinner cannot step to negative
		// coordinates.
		add(xSpinner, "cell 1 0");

		//---- label2 ----
		label2.setText("pixel");
		add(label2, "cell 2 0");

		//---- yLabel ----
		yLabel.setTextWithMnemonic("&Y:");
		yLabel.setLabelFor(ySpinner);
		add(yLabel, "cell 0 1");

		//---- ySpinner ----
		ySpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(ySpinner, "cell 1 1");

		//---- label1 ----
		label1.setText("pixel");
		add(label1, "cell 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variable declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner xSpinner;
	private IntSpinner ySpinner;
	// JFormDesigner - End of variable declaration  //GEN-END:variables
}
