/*
 * Lets the user set up a MigLayout with a column count, a row count and six layout-wide options:
 * insets, gaps, horizontal and vertical alignment, fill and hide mode. The owner's constraint
 * string is parsed once into an LC object, and each option model edits it through
 * setOverrideValue, so all six share and change that one object. applyOptions copies the field
 * values into the models, then writeLayoutProperties turns the LC and the per-column and per-row
 * defaults into the three constraint strings stored on the layout manager.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * The settings in the "MigLayout options" property page for the MigLayout
 * layout manager.
 */
class MigLayoutOptionsPanel
	extends JPanel
	implements LayoutOptions
{
	/**
	 * Supplies the parsed layout constraints and the default constraint for each new column and
	 * row.
	 */
	private final MigLayoutSettings owner;
	private final LC layoutConfig;
	private final AlignmentProperty horizontalAlignModel = new AlignmentProperty( true , FormLayoutSupport.HORIZONTAL_ALIGN_OPTIONS, FormLayoutSupport.COLUMN_ALIGN_ICONS);
	private final AlignmentProperty verticalAlignModel = new AlignmentProperty( false, FormLayoutSupport.VERTICAL_ALIGN_OPTIONS, FormLayoutSupport.ROW_ALIGN_ICONS);
	private final FillModel fillModel = new FillModel();
	private final HideModeModel hideModeModel = new HideModeModel();
	private final GapsModel gapsModel = new GapsModel();
	private final InsetsModel insetsModel = new InsetsModel();

	/**
	 * Order matters: buildUI must run first because it creates the fields passed to bindEditor,
	 * and layoutConfig must be parsed before any bindEditor call because each binding points its
	 * model at that object.
	 */
	MigLayoutOptionsPanel( MigLayoutSettings owner ) {
		this.owner = owner;

		// build UI
		buildUI();

		// parse layout constraints string
		layoutConfig = owner.parseLayoutConstraints();

		// bind controls
		bindEditor(horizontalAlignField, horizontalAlignModel);
		bindEditor(verticalAlignField, verticalAlignModel);
		bindEditor(fillField, fillModel);
		bindEditor(hideModeField, hideModeModel);
		bindEditor(gapsField, gapsModel);
		bindEditor(insetsField, insetsModel);
	}

	/**
	 * Loading the editors must come before writeLayoutProperties, because loading is what pushes
	 * the field values into the shared LC that is then turned into a string.
	 */
	@Override
	public void applyOptions( FormLayoutManager layoutManager, boolean setDefaults ) {
		// load all editors
		loadEditor(horizontalAlignField, horizontalAlignModel);
		loadEditor(verticalAlignField, verticalAlignModel);
		loadEditor(fillField, fillModel);
		loadEditor(hideModeField, hideModeModel);
		loadEditor(gapsField, gapsModel);
		loadEditor(insetsField, insetsModel);

		// get number of columns and rows
		int colCount = columnsSpinner.getIntValue();
		// Both counts come from spinners that accept zero or more and start at 2 columns and 3
		// rows.
		int rowCount = rowsSpinner.getIntValue();

		// save layout properties
		writeLayoutProperties( layoutManager, layoutConfig, colCount, rowCount, owner );
	}

	/**
	 * Each column and row gets its own call to the owner, so colCount 2 and rowCount 3 produce
	 * arrays of two and three entries.
	 */
	static void writeLayoutProperties( FormLayoutManager layoutManager, LC layoutConfig,
	                                    int colCount, int rowCount, MigLayoutSettings owner )
	{
		// prepare column/row constraints from default dimension constraints
		DimConstraint[] cc = new DimConstraint[colCount];
		DimConstraint[] rc = new DimConstraint[rowCount];
		for( int i = 0; i < colCount; i++ )
			cc[i] = owner.getColumnDimConstraint();
		for( int i = 0; i < rowCount; i++ )
			rc[i] = owner.getRowDimConstraint();

		// save layout properties
		layoutManager.setPropertyString( "$layoutConstraints", IDEUtil.getConstraintString( layoutConfig, false ) );
		layoutManager.setPropertyString( "$columnConstraints", MigConstraintUtils.constraintsToString( cc, true  ) );
		layoutManager.setPropertyString( "$rowConstraints"   , MigConstraintUtils.constraintsToString( rc, false ) );
	}

	/**
	 * Points the model at the shared LC first, so the value shown in the field comes from the
	 * parsed constraints.
	 */
	private void bindEditor(PropertyField field, MultiComponentProperty2<LC, ?, ?> model) {
		model.setOverrideValue(layoutConfig);
		field.setDescriptor(model);
		field.setValue(model.getValue());
	}

	/**
	 * Writes only from field to model; because the model edits the shared LC, this step is what
	 * applies the user's choice.
	 */
	private void loadEditor(PropertyField field, MultiComponentProperty2<LC, ?, ?> model) {
		model.setValue(field.getValue());
	}

	/**
	 * The MigLayout has seven columns: labels go in column 1, spinners and the left-hand fields in
	 * columns 2 to 3, and the right-hand labels and fields in columns 4 and 5, while the title
	 * spans all seven.
	 */
	private void buildUI() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel titleLabel1 = new TitleLabel();
		MnemonicLabel numColsLabel = new MnemonicLabel();
		columnsSpinner = new IntSpinner();
		MnemonicLabel numRowsLabel = new MnemonicLabel();
		rowsSpinner = new IntSpinner();
		MnemonicLabel insetsLabel = new MnemonicLabel();
		insetsField = new PropertyField();
		MnemonicLabel gapsLabel = new MnemonicLabel();
		gapsField = new PropertyField();
		MnemonicLabel horAlignLabel = new MnemonicLabel();
		horizontalAlignField = new PropertyField();
		MnemonicLabel fillLabel = new MnemonicLabel();
		fillField = new PropertyField();
		MnemonicLabel verAlignLabel = new MnemonicLabel();
		verticalAlignField = new PropertyField();
		MnemonicLabel hideModeLabel = new MnemonicLabel();
		hideModeField = new PropertyField();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n,shrink 0][50:n,fill]0[50,fill]para[][fill][grow]",
			"[][][]para[][][]"));

		//---- titleLabel1 ----
		titleLabel1.setText("MigLayout options");
		add(titleLabel1, "cell 0 0 7 1");

		//---- numColsLabel ----
		numColsLabel.setTextWithMnemonic("Number of &columns:");
		numColsLabel.setLabelFor(columnsSpinner);
		add(numColsLabel, "cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
		add(columnsSpinner, "cell 2 1");

		//---- numRowsLabel ----
		numRowsLabel.setTextWithMnemonic("Number of &rows:");
		numRowsLabel.setLabelFor(rowsSpinner);
		add(numRowsLabel, "cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setModel(new SpinnerNumberModel(3, 0, null, 1));
		add(rowsSpinner, "cell 2 2");

		//---- insetsLabel ----
		insetsLabel.setTextWithMnemonic("I&nsets:");
		insetsLabel.setLabelFor(insetsField);
		add(insetsLabel, "cell 1 3");
		add(insetsField, "cell 2 3 2 1");

		//---- gapsLabel ----
		gapsLabel.setTextWithMnemonic("&Gaps:");
		gapsLabel.setLabelFor(gapsField);
		add(gapsLabel, "cell 4 3");
		add(gapsField, "cell 5 3");

		//---- horAlignLabel ----
		horAlignLabel.setTextWithMnemonic("&Horizontal alignment:");
		horAlignLabel.setLabelFor(horizontalAlignField);
		add(horAlignLabel, "cell 1 4");
		add(horizontalAlignField, "cell 2 4 2 1");

		//---- fillLabel ----
		fillLabel.setTextWithMnemonic("&Fill:");
		fillLabel.setLabelFor(fillField);
		add(fillLabel, "cell 4 4");
		add(fillField, "cell 5 4");

		//---- verAlignLabel ----
		verAlignLabel.setTextWithMnemonic("&Vertical alignment:");
		verAlignLabel.setLabelFor(verticalAlignField);
		add(verAlignLabel, "cell 1 5");
		add(verticalAlignField, "cell 2 5 2 1");

		//---- hideModeLabel ----
		hideModeLabel.setTextWithMnemonic("Hide mode:");
		hideModeLabel.setLabelFor(hideModeField);
		add(hideModeLabel, "cell 4 5");
		add(hideModeField, "cell 5 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner columnsSpinner;
	private IntSpinner rowsSpinner;
	private PropertyField insetsField;
	private PropertyField gapsField;
	private PropertyField horizontalAlignField;
	private PropertyField fillField;
	private PropertyField verticalAlignField;
	private PropertyField hideModeField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
