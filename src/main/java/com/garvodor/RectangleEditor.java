/*
 * Panel of four integer spinners for x, y, width and height that edits a Rectangle property. The
 * constructor loads the current rectangle into the spinners, or stores an empty Rectangle when
 * there is none. Each spinner change writes a new Rectangle built from all four spinner values
 * back to the editor.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor for Rectangle value type.
 */
class RectangleEditor extends JPanel implements DisplayNameProvider
{
	private IntSpinner xSpinner;
	private IntSpinner ySpinner;
	private IntSpinner widthSpinner;
	private IntSpinner heightSpinner;
	/**
	 * Both the source of the initial rectangle and the sink for every edit.
	 */
	final RectanglePropertyEditor editor;

	/**
	 * Constructor.
	 *
	 * @param editor The editor
	 */
	RectangleEditor( final RectanglePropertyEditor editor ) {

		super();
		this.editor = editor;
		initComponents();

		// Listeners are attached before the initial values are set, so a setIntValue that changes
		// a spinner can fire onValueChanged and store a partly loaded rectangle, e.g. new x with y
		// still 0.
		xSpinner.addChangeListener( this::onValueChanged );
		ySpinner.addChangeListener( this::onValueChanged );
		widthSpinner.addChangeListener( this::onValueChanged );
		heightSpinner.addChangeListener( this::onValueChanged );

		final Rectangle value = editor.getRectangle();
		// With no rectangle the spinners stay at zero and new Rectangle() is stored as 0, 0, 0, 0,
		// matching them.
		if( value != null ) {
			xSpinner.setIntValue( value.x );
			ySpinner.setIntValue( value.y );
			widthSpinner.setIntValue( value.width );
			heightSpinner.setIntValue( value.height );
		}
		else
			editor.setValue( new Rectangle() );
	}

	/**
	 * Action called from values change event handler.
	 *
	 * @param state The event state
	 */
	private void onValueChanged( final ChangeEvent state ) {

		// A new Rectangle on each change, so the stored value is never an object handed out
		// earlier.
		editor.setValue( new Rectangle( xSpinner.getIntValue(), ySpinner.getIntValue(), widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	/**
	 * Implementation of DisplayNameProvider interface.
	 *
	 * @return Display name
	 */
	@Override
	public String getDisplayName() {return "ui.property_editors.rectangle";}


	/**
	 * Builds a four-row grid of mnemonic label, spinner and "pixel" unit label.
	 */
	private void initComponents() {
		final MnemonicLabel xLabel = new MnemonicLabel();
		// Each spinner gets a model with value 0, minimum 0, no maximum and step 1, so negative
		// coordinates or sizes cannot be entered through it.
		xSpinner = new IntSpinner();
		final JLabel xUnitLabel = new JLabel();
		final MnemonicLabel yLabel = new MnemonicLabel();
		ySpinner = new IntSpinner();
		final JLabel yUnitLabel = new JLabel();
		final MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new IntSpinner();
		final JLabel widthUnitLabel = new JLabel();
		final MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new IntSpinner();
		final JLabel heightUnitLabel = new JLabel();

		// ======== this ========
		setLayout( new MigLayout( "insets 0",
			// columns
			"[60:n][60:n,fill][]",
			// rows
			"[center][center][center][center]" ) );

		// ---- xLabel ----
		xLabel.setTextWithMnemonic( "&X:" );
		xLabel.setLabelFor( xSpinner );
		add( xLabel, "cell 0 0" );

		// ---- xSpinner ----
		xSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( xSpinner, "cell 1 0" );

		// ---- xUnitLabel ----
		xUnitLabel.setText( "pixel" );
		add( xUnitLabel, "cell 2 0" );

		// ---- yLabel ----
		yLabel.setTextWithMnemonic( "&Y:" );
		yLabel.setLabelFor( ySpinner );
		add( yLabel, "cell 0 1" );

		// ---- ySpinner ----
		ySpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( ySpinner, "cell 1 1" );

		// ---- yUnitLabel ----
		yUnitLabel.setText( "pixel" );
		add( yUnitLabel, "cell 2 1" );

		// ---- widthLabel ----
		widthLabel.setTextWithMnemonic( "&Width:" );
		widthLabel.setLabelFor( widthSpinner );
		add( widthLabel, "cell 0 2" );

		// ---- widthSpinner ----
		widthSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( widthSpinner, "cell 1 2" );

		// ---- widthUnitLabel ----
		widthUnitLabel.setText( "pixel" );
		add( widthUnitLabel, "cell 2 2" );

		// ---- heightLabel ----
		heightLabel.setTextWithMnemonic( "&Height:" );
		heightLabel.setLabelFor( heightSpinner );
		add( heightLabel, "cell 0 3" );

		// ---- heightSpinner ----
		heightSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( heightSpinner, "cell 1 3" );

		// ---- heightUnitLabel ----
		heightUnitLabel.setText( "pixel" );
		add( heightUnitLabel, "cell 2 3" );
	}

}
