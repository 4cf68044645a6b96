/*
 * Editor page that shows a GradientPaint as two points, two colours and a cyclic flag, and
 * rebuilds the paint from them. Every control listener calls changed, which pushes a paint built
 * from all controls to the property editor. setPaint fills the controls with updating set, so its
 * own writes do not echo back as edits.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Page of the paint editor for a GradientPaint: start and end point, their colors and whether the
 * gradient repeats.
 */
class GradientPaintPanel
	extends JPanel
	implements PaintProvider
{
	final PaintPropertyEditor2 property;
	private final IntSpinner x1Spinner = new IntSpinner();
	private final IntSpinner y1Spinner = new IntSpinner();
	private final ColorField color1Field = new ColorField();
	private final IntSpinner x2Spinner = new IntSpinner();
	private final IntSpinner y2Spinner = new IntSpinner();
	private final ColorField color2Field = new ColorField();
	private final MnemonicCheckBox cyclicCheck = new MnemonicCheckBox();
	/**
	 * True while setPaint writes the controls; changed ignores events during that time.
	 */
	private boolean updating;

	GradientPaintPanel( PaintPropertyEditor2 property ) {
		this.property = property;

		initComponents();
		// Runs before the listeners are added, so this white-to-black default never reaches the
		// property.
		setPaint( new GradientPaint( 0, 0, Color.white, 100, 100, Color.black ) );

		x1Spinner.addChangeListener( e -> changed() );
		y1Spinner.addChangeListener( e -> changed() );
		color1Field.addPropertyChangeListener( "color", e -> changed() );
		x2Spinner.addChangeListener( e -> changed() );
		y2Spinner.addChangeListener( e -> changed() );
		color2Field.addPropertyChangeListener( "color", e -> changed() );
		cyclicCheck.addActionListener( e -> changed() );
	}

	private void changed() {
		if( !updating )
			property.setValue( getPaint() );
	}

	@Override
	public String toString() {
		return "Gradient";
	}

	@Override
	public Class<?> getPaintClass() {
		return GradientPaint.class;
	}

	@Override
	public Paint getPaint() {
		return new GradientPaint( x1Spinner.getIntValue(), y1Spinner.getIntValue(), color1Field.getColor(),
			x2Spinner.getIntValue(), y2Spinner.getIntValue(), color2Field.getColor(), cyclicCheck.isSelected() );
	}

	@Override
	public void setPaint( Paint paint ) {
		// The paint must be a GradientPaint, as getPaintClass declares; any other type throws
		// ClassCastException.
		GradientPaint gp = (GradientPaint) paint;
		updating = true;
		try {
			// The points are floats and the casts truncate them, so a point at 10.7 shows as 10.
			x1Spinner.setIntValue( (int) gp.getPoint1().getX() );
			y1Spinner.setIntValue( (int) gp.getPoint1().getY() );
			color1Field.setColor( gp.getColor1() );
			x2Spinner.setIntValue( (int) gp.getPoint2().getX() );
			y2Spinner.setIntValue( (int) gp.getPoint2().getY() );
			color2Field.setColor( gp.getColor2() );
			cyclicCheck.setSelected( gp.isCyclic() );
		} finally {
			updating = false;
		}
	}

	private void initComponents() {
		// The label column is at least 80 wide, each coordinate column at least 60, and the colour
		// column takes the remaining width.
		setLayout( new MigLayout( "insets 0", "[80:n][60:n,fill][60:n,fill][grow,fill]", "[][][][]" ) );

		for( IntSpinner spinner : new IntSpinner[] { x1Spinner, y1Spinner, x2Spinner, y2Spinner } )
			spinner.setModel( new SpinnerNumberModel( 0, null, null, 1 ) );
		for( ColorField field : new ColorField[] { color1Field, color2Field } ) {
			field.setValueModel( property.getValueModel() );
			// Colours may not be null, because GradientPaint needs both.
			field.setNullable( false );
		}
		color1Field.setDisplayName( "Start Color" );
		color2Field.setDisplayName( "End Color" );

		MnemonicLabel startLabel = new MnemonicLabel();
		startLabel.setTextWithMnemonic( "&Start (x, y):" );
		startLabel.setLabelFor( x1Spinner );
		add( startLabel, "cell 0 0" );
		add( x1Spinner, "cell 1 0" );
		add( y1Spinner, "cell 2 0" );
		add( color1Field, "cell 3 0" );

		MnemonicLabel endLabel = new MnemonicLabel();
		endLabel.setTextWithMnemonic( "&End (x, y):" );
		endLabel.setLabelFor( x2Spinner );
		add( endLabel, "cell 0 1" );
		add( x2Spinner, "cell 1 1" );
		add( y2Spinner, "cell 2 1" );
		add( color2Field, "cell 3 1" );

		cyclicCheck.setTextWithMnemonic( "C&yclic" );
		// Starting in column 1 and spanning three columns puts the check box under the coordinate
		// fields.
		add( cyclicCheck, "cell 1 2 3 1" );
	}
}
