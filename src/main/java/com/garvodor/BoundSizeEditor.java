/*
 * A Swing panel that edits a MigLayout BoundSize through three unit-value fields for preferred,
 * minimum and maximum. setBoundSize fills the fields and records the axis and whether the minimum
 * is linked to the preferred value. getBoundSize reads the fields back. Every field edit passes
 * through onFieldChanged, which keeps the linked minimum's placeholder in step and then calls the
 * overridable onValuesChanged hook.
 */
package com.garvodor;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

class BoundSizeEditor extends JPanel
{
	/**
	 * Set by setBoundSize. When true, the minimum field shows the preferred text as its
	 * placeholder, and a minimum identical to the preferred value is shown empty.
	 */
	protected boolean linkMinimum;
	protected boolean horizontal;

	BoundSizeEditor() {
		initComponents();

		preferredField.addChangeListener( this::onFieldChanged );
		minimumField.addChangeListener( this::onFieldChanged );
		maximumField.addChangeListener( this::onFieldChanged );
	}

	BoundSize getBoundSize( boolean zeroMinMin, boolean relative ) {
		UnitValue preferred = preferredField.getUnitValue( relative );
		UnitValue minimum = minimumField.getUnitValue( relative );
		UnitValue maximum = maximumField.getUnitValue( relative );

		// With zeroMinMin, an empty minimum field takes the preferred value instead of passing
		// null as the minimum. This undoes the emptying that setBoundSize does for a linked
		// minimum.
		if( zeroMinMin && minimum == null )
			minimum = preferred;

		// Null is returned only when all three fields are empty. If any field is set, all three
		// values, some possibly null, go to MigConstraintUtils.createBoundSize.
		return (preferred == null && minimum == null && maximum == null)
			? null
			: MigConstraintUtils.createBoundSize( minimum, preferred, maximum );
	}

	void setBoundSize( BoundSize bs, boolean linkMinimum, boolean horizontal ) {
		this.linkMinimum = linkMinimum;
		this.horizontal = horizontal;

		UnitValue preferred = (bs != null) ? bs.getPreferred() : null;
		UnitValue minimum = (bs != null) ? bs.getMin() : null;

		// This is a reference comparison, not equals. Only the very same UnitValue object as the
		// preferred one is cleared, so a linked minimum round-trips as an empty field.
		if( linkMinimum && minimum != null && minimum == preferred )
			minimum = null;

		preferredField.setUnitValue( preferred, horizontal );
		minimumField.setUnitValue( minimum, horizontal );
		maximumField.setUnitValue( (bs != null)
				? bs.getMax()
				: null, horizontal );
	}

	private void onFieldChanged( ChangeEvent e ) {
		Object source = e.getSource();

		// Only preferred-field edits matter here, and only when the minimum is linked. An empty
		// preferred text puts the preferred field's highlight in the placeholder and marks it as
		// default.
		if( linkMinimum && source == preferredField ) {
			String text = preferredField.getText();
			minimumField.setPlaceholderText( text.isEmpty() ? preferredField.getHighlight() : text );
			minimumField.setPlaceholderDefault( text.isEmpty() );
		}

		onValuesChanged();
	}

	/**
	 * Empty on purpose. Subclasses override it to react after any field changes.
	 */
	protected void onValuesChanged() {
		// invoked if either preferred, minimum or maximum changed
	}

	/**
	 * Lays out two MigLayout columns: labels, then fields with 80 minimum, 80 preferred and 200
	 * maximum width, filling. There is one row per field.
	 */
	private void initComponents() {
		MnemonicLabel preferredLabel = new MnemonicLabel();
		preferredField = new UnitValueField();
		MnemonicLabel minimumLabel = new MnemonicLabel();
		minimumField = new UnitValueField();
		MnemonicLabel maximumLabel = new MnemonicLabel();
		maximumField = new UnitValueField();

		//======== this ========
		setLayout( new MigLayout(
			"",
			"[][80:80:200,fill]",
			"[][][]" ) );

		//---- preferredLabel ----
		preferredLabel.setTextWithMnemonic( "&Preferred:" );
		preferredLabel.setLabelFor( preferredField );
		add( preferredLabel, "cell 0 0" );
		add( preferredField, "cell 1 0" );

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic( "&Minimum:" );
		minimumLabel.setLabelFor( minimumField );
		add( minimumLabel, "cell 0 1" );
		add( minimumField, "cell 1 1" );

		//---- maximumLabel ----
		maximumLabel.setTextWithMnemonic( "Ma&ximum:" );
		maximumLabel.setLabelFor( maximumField );
		add( maximumLabel, "cell 0 2" );
		add( maximumField, "cell 1 2" );
	}

	private UnitValueField preferredField;
	private UnitValueField minimumField;
	private UnitValueField maximumField;
}
