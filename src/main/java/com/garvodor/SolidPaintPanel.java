/*
 * Paint editor page holding one non-null ColorField bound to the property's value model. Each
 * change of the field's color property is written back to the property as the page's paint.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Page of the paint editor for a solid color.
 */
class SolidPaintPanel
	extends JPanel
	implements PaintProvider
{
	final PaintPropertyEditor2 property;
	private final ColorField colorField = new ColorField();

	SolidPaintPanel( PaintPropertyEditor2 property ) {
		this.property = property;

		colorField.setValueModel( property.getValueModel() );
		colorField.setNullable( false );
		colorField.setDisplayName( "Color" );
		// Set before the listener is added, so this starting black is not written to the property.
		colorField.setColor( Color.black );

		MnemonicLabel colorLabel = new MnemonicLabel();
		setLayout( new MigLayout( "insets 0", "[80:n][grow,fill]", "[center]" ) );
		colorLabel.setTextWithMnemonic( "&Color:" );
		colorLabel.setLabelFor( colorField );
		add( colorLabel, "cell 0 0" );
		add( colorField, "cell 1 0" );

		// getPaint reads the field again, so the property receives the field's current color.
		colorField.addPropertyChangeListener( "color", e -> property.setValue( getPaint() ) );
	}

	@Override
	public String toString() {
		return "Color";
	}

	@Override
	public Class<?> getPaintClass() {
		return Color.class;
	}

	@Override
	public Paint getPaint() {
		return colorField.getColor();
	}

	@Override
	public void setPaint( Paint paint ) {
		// Casts without a check: a Paint that is not a Color throws ClassCastException.
		colorField.setColor( (Color) paint );
	}
}
