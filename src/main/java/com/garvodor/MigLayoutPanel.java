/*
 * A Swing panel with nine labeled property fields. Each field is bound to a model that reads and
 * writes one aspect of a shared MigLayout LC object. setLayoutConstraints points every model at
 * the given LC and shows each model's current value in its field. collectLayoutConstraints pushes
 * every field's value back through its model and returns that same LC. The constructor builds the
 * fields before binding, because binding uses them.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel to edit MigLayout constraints.
 */
public class MigLayoutPanel
	extends JPanel
{
	/**
	 * The two alignment models differ in their boolean flag and in the option and icon sets they
	 * receive.
	 */
	private final AlignmentProperty horizontalAlignmentModel = new AlignmentProperty( true, FormLayoutSupport.HORIZONTAL_ALIGN_OPTIONS, FormLayoutSupport.COLUMN_ALIGN_ICONS );
	private final AlignmentProperty verticalAlignmentModel = new AlignmentProperty( false, FormLayoutSupport.VERTICAL_ALIGN_OPTIONS, FormLayoutSupport.ROW_ALIGN_ICONS );
	private final FillModel fillModel = new FillModel();
	private final HideModeModel hideModeModel = new HideModeModel();
	private final GapsModel gapsModel = new GapsModel();
	private final InsetsModel insetsModel = new InsetsModel();
	/**
	 * The RTL model is built with a null argument, unlike the other models, which take none.
	 */
	private final RtlModel rtlModel = new RtlModel( null );
	private final BottomToTopProperty bottomToTopModel = new BottomToTopProperty();
	private final VisualPaddingModel visualPaddingModel = new VisualPaddingModel();
	/**
	 * The object that all nine models work on. It is replaced only by setLayoutConstraints.
	 */
	private net.miginfocom.layout.LC layoutConstraints;

	/** Creates new form MigLayoutPanel */
	public MigLayoutPanel() {
		// Must run before setLayoutConstraints, because bindField uses the field variables, which
		// are null until initComponents assigns them.
		initComponents();

		// Binds a fresh default LC, so the fields show values even if the caller never supplies
		// one.
		setLayoutConstraints( new net.miginfocom.layout.LC() );
	}

	/**
	 * Every field is written back, edited or not. The return value is the same LC instance last
	 * passed to setLayoutConstraints, changed in place rather than copied by this method.
	 */
	net.miginfocom.layout.LC collectLayoutConstraints() {
		loadField( horizontalAlignmentField, horizontalAlignmentModel );
		loadField( verticalAlignmentField, verticalAlignmentModel );
		loadField( fillField, fillModel );
		loadField( hideModeField, hideModeModel );
		loadField( gapsField, gapsModel );
		loadField( insetsField, insetsModel );
		loadField( rtlField, rtlModel );
		loadField( bottomToTopField, bottomToTopModel );
		loadField( visualPaddingField, visualPaddingModel );

		return layoutConstraints;
	}

	/**
	 * Can be called again to show another LC. It overwrites any field values that were not
	 * collected first.
	 */
	void setLayoutConstraints( net.miginfocom.layout.LC layoutConstraints ) {
		this.layoutConstraints = layoutConstraints;

		bindField( horizontalAlignmentField, horizontalAlignmentModel );
		bindField( verticalAlignmentField, verticalAlignmentModel );
		bindField( fillField, fillModel );
		bindField( hideModeField, hideModeModel );
		bindField( gapsField, gapsModel );
		bindField( insetsField, insetsModel );
		bindField( rtlField, rtlModel );
		bindField( bottomToTopField, bottomToTopModel );
		bindField( visualPaddingField, visualPaddingModel );
	}

	private void bindField( PropertyField field, MultiComponentProperty2<net.miginfocom.layout.LC,?,?> model ) {
		// The override is set first, so setDescriptor and getValue below already refer to the new
		// LC.
		model.setOverrideValue( layoutConstraints );
		field.setDescriptor( model );
		field.setValue( model.getValue() );
	}

	private void loadField( PropertyField field, MultiComponentProperty2<net.miginfocom.layout.LC,?,?> model ) {
		// Hands the field's value to the model, which targets the LC given to it in bindField.
		model.setValue( field.getValue() );
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		MnemonicLabel insetsLabel = new MnemonicLabel();
		insetsField = new PropertyField();
		MnemonicLabel gapsLabel = new MnemonicLabel();
		gapsField = new PropertyField();
		MnemonicLabel horizontalAlignmentLabel = new MnemonicLabel();
		horizontalAlignmentField = new PropertyField();
		MnemonicLabel verticalAlignmentLabel = new MnemonicLabel();
		verticalAlignmentField = new PropertyField();
		MnemonicLabel fillLabel = new MnemonicLabel();
		fillField = new PropertyField();
		MnemonicLabel hideModeLabel = new MnemonicLabel();
		hideModeField = new PropertyField();
		MnemonicLabel rtlLabel = new MnemonicLabel();
		rtlField = new PropertyField();
		MnemonicLabel bottomToTopLabel = new MnemonicLabel();
		bottomToTopField = new PropertyField();
		MnemonicLabel visualPaddingLabel = new MnemonicLabel();
		visualPaddingField = new PropertyField();

		// The layout has two columns: labels in the first, fields in the second, which uses fill.
		// There are nine rows, one per label and field pair, and the cell constraints below place
		// each pair in its row.
		setLayout( new MigLayout(
			null,
			"[][fill]",
			"[][][][][][][][][]" ) );

		//---- insetsLabel ----

		insetsLabel.setTextWithMnemonic( "I&nsets:" );
		// Ties the label to its field, as every label below also does.
		insetsLabel.setLabelFor( insetsField );
		// MigLayout cells are given as column then row, so this is column 0, row 0.
		add( insetsLabel, "cell 0 0" );

		//---- insetsField ----

		add( insetsField, "cell 1 0" );

		//---- gapsLabel ----

		gapsLabel.setTextWithMnemonic( "&Gaps:" );
		gapsLabel.setLabelFor( gapsField );
		add( gapsLabel, "cell 0 1" );

		//---- gapsField ----

		add( gapsField, "cell 1 1" );

		//---- horizontalAlignmentLabel ----

		horizontalAlignmentLabel.setTextWithMnemonic( "&Horizontal alignment:" );
		horizontalAlignmentLabel.setLabelFor( horizontalAlignmentField );
		add( horizontalAlignmentLabel, "cell 0 2" );

		//---- horizontalAlignmentField ----

		add( horizontalAlignmentField, "cell 1 2" );

		//---- verticalAlignmentLabel ----

		verticalAlignmentLabel.setTextWithMnemonic( "&Vertical alignment:" );
		verticalAlignmentLabel.setLabelFor( verticalAlignmentField );
		add( verticalAlignmentLabel, "cell 0 3" );

		//---- verticalAlignmentField ----

		add( verticalAlignmentField, "cell 1 3" );

		//---- fillLabel ----

		fillLabel.setTextWithMnemonic( "&Fill:" );
		fillLabel.setLabelFor( fillField );
		add( fillLabel, "cell 0 4" );

		//---- fillField ----

		add( fillField, "cell 1 4" );

		//---- hideModeLabel ----

		hideModeLabel.setTextWithMnemonic( "Hide mode:" );
		// From here on, the label texts contain no '&', unlike the ones above.
		hideModeLabel.setLabelFor( hideModeField );
		add( hideModeLabel, "cell 0 5" );

		//---- hideModeField ----

		add( hideModeField, "cell 1 5" );

		//---- rtlLabel ----

		rtlLabel.setTextWithMnemonic( "Right-to-left:" );
		rtlLabel.setLabelFor( rtlField );
		add( rtlLabel, "cell 0 6" );

		//---- rtlField ----

		add( rtlField, "cell 1 6" );

		//---- bottomToTopLabel ----

		bottomToTopLabel.setTextWithMnemonic( "Bottom-to-top:" );
		bottomToTopLabel.setLabelFor( bottomToTopField );
		add( bottomToTopLabel, "cell 0 7" );

		//---- bottomToTopField ----

		add( bottomToTopField, "cell 1 7" );

		//---- visualPaddingLabel ----

		visualPaddingLabel.setTextWithMnemonic( "Visual padding:" );
		visualPaddingLabel.setLabelFor( visualPaddingField );
		add( visualPaddingLabel, "cell 0 8" );

		//---- visualPaddingField ----

		add( visualPaddingField, "cell 1 8" );
	}

	/**
	 * These fields are declared after initComponents but assigned inside it, so they stay null
	 * until the constructor has called it.
	 */
	private PropertyField insetsField;
	private PropertyField gapsField;
	private PropertyField horizontalAlignmentField;
	private PropertyField verticalAlignmentField;
	private PropertyField fillField;
	private PropertyField hideModeField;
	private PropertyField rtlField;
	private PropertyField bottomToTopField;
	private PropertyField visualPaddingField;

}
