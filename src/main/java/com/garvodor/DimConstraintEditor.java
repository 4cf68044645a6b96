/*
 * Swing panel that edits one MigLayout grid line (DimConstraint): default alignment,
 * preferred/minimum/maximum size, and grow and shrink factors with priorities. A caller loads a
 * constraint with setConstraint, which sets every control from it. The caller reads the edited
 * result back with getConstraint, which starts from a copy of the loaded constraint and overwrites
 * only the edited properties. Every control change goes through fireChange, which refreshes
 * enabled states and then notifies registered ChangeListeners. setHorizontal switches the same
 * buttons between column and row meaning: left/right become top/bottom, and the buttons that apply
 * to only one axis are shown or hidden.
 */
package com.garvodor;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Grid line (DimConstraint) editor (alignment and resize behavior).
 */
class DimConstraintEditor
	extends JPanel
{
	/**
	 * Texts for the left/right buttons when editing a row; the ampersand marks the mnemonic
	 * character, as in the texts set in initComponents.
	 */
	private static final String topText = "&top";
	private static final String bottomText = "&bottom";

	/**
	 * Holds the listeners added through addChangeListener; fireChange notifies them.
	 */
	private final ChangeNotifier2 changeSupport = new ChangeNotifier2( this );

	/**
	 * Column texts of the left/right buttons, captured in the constructor so setHorizontal can
	 * swap back to them after showing the row texts.
	 */
	private final String horizontalLeftText;
	private final String horizontalRightText;

	/**
	 * Last constraint passed to setConstraint; getConstraint builds its result from a copy of it,
	 * so setConstraint is expected to be called first.
	 */
	private DimConstraint constraint;

	/**
	 * In row mode this button means top and alignRightButton means bottom; getConstraint and
	 * setConstraint map them for each axis.
	 */
	private MnemonicRadioButton alignLeftButton;
	private MnemonicRadioButton alignCenterButton;
	private MnemonicRadioButton alignRightButton;
	private MnemonicRadioButton alignFillButton;
	private MnemonicRadioButton alignBaselineButton;
	private MnemonicRadioButton alignLeadingButton;
	private MnemonicRadioButton alignTrailingButton;
	private MnemonicRadioButton alignLabelButton;
	/**
	 * Selects a custom alignment typed into unitValueField instead of one of the named alignments.
	 */
	private MnemonicRadioButton alignUnitValueButton;
	private UnitValueField unitValueField;
	private JLabel unitValueHint;

	private UnitValueField preferredField;
	private UnitValueField minimumField;
	private UnitValueField maximumField;

	private MnemonicCheckBox growCheckBox;
	private IntSpinner growSpinner;
	private MnemonicLabel growPriorityLabel;
	private IntSpinner growPrioritySpinner;
	private MnemonicCheckBox shrinkCheckBox;
	private IntSpinner shrinkSpinner;
	private MnemonicLabel shrinkPriorityLabel;
	private IntSpinner shrinkPrioritySpinner;

	/**
	 * Constructs a DimConstraint editor.
	 */
	DimConstraintEditor() {
		// The components must exist before updateEnabledStates and the listener wiring below can
		// use them.
		initComponents();
		updateEnabledStates();

		// remember the original texts of the align left/right buttons,
		// to restore them when this component is used to edit horizontal
		// alignment again after editing vertical alignment
		horizontalLeftText = alignLeftButton.getTextWithMnemonic();
		// Read before any setHorizontal call can replace these texts with the row texts.
		horizontalRightText = alignRightButton.getTextWithMnemonic();

		// Shared listeners: every plain control change ends up in fireChange.
		ActionListener actionListener = e -> fireChange();
		ChangeListener changeListener = e -> fireChange();

		alignLeftButton.addActionListener( actionListener );
		alignCenterButton.addActionListener( actionListener );
		alignRightButton.addActionListener( actionListener );
		alignFillButton.addActionListener( actionListener );
		alignBaselineButton.addActionListener( actionListener );
		alignLeadingButton.addActionListener( actionListener );
		alignTrailingButton.addActionListener( actionListener );
		alignLabelButton.addActionListener( actionListener );

		alignUnitValueButton.addActionListener( e -> {
			// Moves focus to the field so the custom value can be typed right after choosing this
			// option.
			unitValueField.requestFocusInWindow();
			fireChange();
		} );
		unitValueField.addChangeListener( changeListener );

		preferredField.addChangeListener( changeListener );
		minimumField.addChangeListener( changeListener );
		maximumField.addChangeListener( changeListener );

		growCheckBox.addActionListener( e -> {
			if( growCheckBox.isSelected() ) {
				// A zero factor would read as no grow in getConstraint (grow != 0), so checking
				// the box with the spinner at 0 bumps it to 100 to make the check take effect.
				if( growSpinner.getIntValue() == 0 )
					growSpinner.setIntValue( 100 );
				growSpinner.requestFocus();
			}
			fireChange();
		} );
		growSpinner.addChangeListener( changeListener );
		growPrioritySpinner.addChangeListener( changeListener );
		shrinkCheckBox.addActionListener( e -> {
			if( shrinkCheckBox.isSelected() ) {
				// Same bump as for grow: checking shrink while the spinner shows 0 sets it to 100.
				if( shrinkSpinner.getIntValue() == 0 )
					shrinkSpinner.setIntValue( 100 );
				shrinkSpinner.requestFocus();
			}
			fireChange();
		} );
		shrinkSpinner.addChangeListener( changeListener );
		shrinkPrioritySpinner.addChangeListener( changeListener );

		// Compact mode narrows the two field columns from min/pref 80 to no minimum and a
		// preferred width of 50. The assert fails if the column string in initComponents no longer
		// matches, so change both strings together.
		if( StringUtils.compactLayout ) {
			MigLayout layout = (MigLayout) getLayout();
			assert "[indent!,fill]0[75,left][80:80:200,grow,sizegroup 1,fill][left][80:80:200,grow,sizegroup 1,fill]0"
				.equals( layout.getColumnConstraints() );
			layout.setColumnConstraints( "[indent!,fill]0[75,left][:50:200,grow,sizegroup 1,fill][left][:50:200,grow,sizegroup 1,fill]0" );
		}
	}

	void addChangeListener( ChangeListener l ) {
		changeSupport.addChangeListener( l );
	}

	void removeChangeListener( ChangeListener l ) {
		changeSupport.removeChangeListener( l );
	}

	void focusPreferred() {
		// Focus is requested later instead of immediately, through ChangeNotifier.
		ChangeNotifier.requestFocusLater( preferredField );
	}

	DimConstraint getConstraint( boolean horizontal ) {
		// Copying keeps every property this editor does not touch. The fields below overwrite only
		// alignment, fill, size, grow and shrink.
		DimConstraint newConstr = MigConstraintUtils.copyConstraint( constraint );

		// alignment
		UnitValue align;
		// For a column, the fill button (and the hidden baseline button) falls through to null.
		// For a row, the hidden leading, trailing and label buttons also fall through to null.
		if( horizontal ) {
			if( alignLeftButton.isSelected() )
				align = IDEUtil.LEFT;
			else if( alignCenterButton.isSelected() )
				align = IDEUtil.CENTER;
			else if( alignRightButton.isSelected() )
				align = IDEUtil.RIGHT;
			else if( alignLeadingButton.isSelected() )
				align = IDEUtil.LEADING;
			else if( alignTrailingButton.isSelected() )
				align = IDEUtil.TRAILING;
			else if( alignLabelButton.isSelected() )
				align = IDEUtil.LABEL;
			else if( alignUnitValueButton.isSelected() )
				align = unitValueField.getUnitValue( horizontal );
			else
				align = null;
		} else {
			if( alignLeftButton.isSelected() )
				align = IDEUtil.TOP;
			else if( alignCenterButton.isSelected() )
				align = IDEUtil.CENTER;
			else if( alignRightButton.isSelected() )
				align = IDEUtil.BOTTOM;
			else if( alignBaselineButton.isSelected() )
				align = IDEUtil.BASELINE_IDENTITY;
			else if( alignUnitValueButton.isSelected() )
				align = unitValueField.getUnitValue( horizontal );
			else
				align = null;
		}

		// Null alignment means fill: fill is switched on and no explicit alignment is kept.
		// Otherwise fill is switched off. The chosen alignment is stored as null when it is the
		// same instance as the default alignment of a new DimConstraint for this axis, so the
		// default is not written out explicitly.
		if( align == null ) {
			newConstr.setFill( true );
			newConstr.setAlign( null );
		} else {
			// use null align (default) if the alignment equals the default alignment
			newConstr.setAlign( align != new DimConstraint().getAlignOrDefault( horizontal )
				? align
				: null );

			newConstr.setFill( false );
		}

		// size (preferred, minimum and maximum)
		UnitValue pref = preferredField.getUnitValue( horizontal );
		// The three fields are combined into one BoundSize by createBoundSize.
		UnitValue min = minimumField.getUnitValue( horizontal );
		UnitValue max = maximumField.getUnitValue( horizontal );
		newConstr.setSize( MigConstraintUtils.createBoundSize( min, pref, max ) );

		// grow and shrink factors and priorities
		int grow = growCheckBox.isSelected() ? growSpinner.getIntValue() : 0;
		// An unchecked box gives factor 0, which is stored as null grow with priority reset to
		// 100. For example, checked with 50 and priority 200 gives grow 50f with priority 200.
		newConstr.setGrow( grow != 0 ? Float.valueOf( grow ) : null );
		newConstr.setGrowPriority( (grow != 0) ? growPrioritySpinner.getIntValue() : 100 );
		// Unchecked gives 0, stored as shrink 0f with priority 100. Checked with 100 stores
		// FormLayoutSupport.DEFAULT_SHRINK. Checked with 40 stores 40f and the spinner's priority.
		int shrink = shrinkCheckBox.isSelected() ? shrinkSpinner.getIntValue() : 0;
		newConstr.setShrink( (shrink != 100) ? Float.valueOf( shrink ) : FormLayoutSupport.DEFAULT_SHRINK );
		newConstr.setShrinkPriority( (shrink != 0) ? shrinkPrioritySpinner.getIntValue() : 100 );

		return newConstr;
	}

	void setConstraint( DimConstraint constr, boolean horizontal ) {
		// Kept so getConstraint can copy it later.
		constraint = constr;

		// alignment
		UnitValue align = constr.getAlignOrDefault( horizontal );
		// Clears any earlier custom value so only a non-named alignment below fills the field
		// again.
		unitValueField.setText( null );
		// Fill is tested first, so a filling constraint shows fill whatever its alignment. LEFT
		// and TOP share one button, and so do RIGHT and BOTTOM.
		if( constr.isFill() )
			alignFillButton.setSelected( true );
		else if( align == IDEUtil.LEFT || align == IDEUtil.TOP )
			alignLeftButton.setSelected( true );
		else if( align == IDEUtil.CENTER )
			alignCenterButton.setSelected( true );
		else if( align == IDEUtil.RIGHT || align == IDEUtil.BOTTOM )
			alignRightButton.setSelected( true );
		else if( align == IDEUtil.BASELINE_IDENTITY )
			alignBaselineButton.setSelected( true );
		else if( align == IDEUtil.LEADING )
			alignLeadingButton.setSelected( true );
		else if( align == IDEUtil.TRAILING )
			alignTrailingButton.setSelected( true );
		else if( align == IDEUtil.LABEL )
			alignLabelButton.setSelected( true );
		else {
			// Any alignment that is not one of the named constants is shown as a custom unit
			// value.
			alignUnitValueButton.setSelected( true );
			unitValueField.setUnitValue( align, horizontal );
		}

		// size (preferred, minimum and maximum)
		BoundSize size = constr.getSize();
		// Each bound of the constraint's BoundSize goes to its own field.
		preferredField.setUnitValue( size.getPreferred(), horizontal );
		minimumField.setUnitValue( size.getMin(), horizontal );
		maximumField.setUnitValue( size.getMax(), horizontal );

		// grow and shrink factors and priorities
		Float grow = constr.getGrow();
		// Null grow reads as 0, so the box is unchecked and the spinner shows 0. Checking the box
		// later bumps it to 100.
		int growValue = (grow != null) ? grow.intValue() : 0;
		growCheckBox.setSelected( growValue != 0 );
		growSpinner.setIntValue( growValue );
		growPrioritySpinner.setIntValue( constr.getGrowPriority() );
		Float shrink = constr.getShrink();
		// Null shrink reads as 100, which leaves the box checked at 100. This is the reverse of
		// getConstraint storing DEFAULT_SHRINK for 100.
		int shrinkValue = (shrink != null) ? shrink.intValue() : 100;
		shrinkCheckBox.setSelected( shrinkValue != 0 );
		shrinkSpinner.setIntValue( shrinkValue );
		shrinkPrioritySpinner.setIntValue( constr.getShrinkPriority() );

		// setSelected on the buttons does not fire their action listeners, so enabled states are
		// refreshed here explicitly.
		updateEnabledStates();
	}

	private void fireChange() {
		// Enabled states are updated before listeners run, so they see controls that match the new
		// selection.
		updateEnabledStates();
		changeSupport.fireChanged();
	}

	void setHorizontal( boolean horizontal ) {
		// With the layout's hidemode 3, hidden buttons take no space. Baseline exists only for
		// rows; leading, trailing and label exist only for columns.
		alignBaselineButton.setVisible( !horizontal );

		alignLeadingButton.setVisible( horizontal );
		alignTrailingButton.setVisible( horizontal );
		alignLabelButton.setVisible( horizontal );

		// Swaps the shared left/right buttons between column wording and top/bottom.
		alignLeftButton.setTextWithMnemonic( horizontal ? horizontalLeftText : topText );
		alignRightButton.setTextWithMnemonic( horizontal ? horizontalRightText : bottomText );
	}

	void updateEnabledStates() {
		// The custom value field is editable only while its radio button is selected. Each
		// priority label and spinner follows its grow or shrink checkbox.
		boolean unitValue = alignUnitValueButton.isSelected();
		unitValueField.setEditable( unitValue );
		unitValueHint.setEnabled( unitValue );

		boolean grow = growCheckBox.isSelected();
		growSpinner.setEnabled( grow );
		growPriorityLabel.setEnabled( grow );
		growPrioritySpinner.setEnabled( grow );
		boolean shrink = shrinkCheckBox.isSelected();
		shrinkSpinner.setEnabled( shrink );
		shrinkPriorityLabel.setEnabled( shrink );
		shrinkPrioritySpinner.setEnabled( shrink );
	}

	private void initComponents() {
		TitleLabel defaultAlignmentLabel = new TitleLabel();
		alignLeftButton = new MnemonicRadioButton();
		alignCenterButton = new MnemonicRadioButton();
		alignRightButton = new MnemonicRadioButton();
		alignFillButton = new MnemonicRadioButton();
		alignBaselineButton = new MnemonicRadioButton();
		alignLeadingButton = new MnemonicRadioButton();
		alignTrailingButton = new MnemonicRadioButton();
		alignLabelButton = new MnemonicRadioButton();
		alignUnitValueButton = new MnemonicRadioButton();
		unitValueField = new UnitValueField();
		unitValueHint = new JLabel();
		TitleLabel sizeLabel = new TitleLabel();
		MnemonicLabel preferredLabel = new MnemonicLabel();
		preferredField = new UnitValueField();
		MnemonicLabel minimumLabel = new MnemonicLabel();
		minimumField = new UnitValueField();
		MnemonicLabel maximumLabel = new MnemonicLabel();
		maximumField = new UnitValueField();
		TitleLabel resizeLabel = new TitleLabel();
		growCheckBox = new MnemonicCheckBox();
		growSpinner = new IntSpinner();
		growPriorityLabel = new MnemonicLabel();
		growPrioritySpinner = new IntSpinner();
		shrinkCheckBox = new MnemonicCheckBox();
		shrinkSpinner = new IntSpinner();
		shrinkPriorityLabel = new MnemonicLabel();
		shrinkPrioritySpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0" +
			"[75,left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"[left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"0",
			// rows
			"[center]" +
			"[center]" +
			"0" +
			"[center]" +
			"[]" +
			"unrel" +
			"[center]" +
			"[]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]" +
			"[]"));

		//---- defaultAlignmentLabel ----
		defaultAlignmentLabel.setText("Default alignment");
		// Titles span columns 0 to 4. Controls start at column 1, after the fixed indent column 0.
		// Fields sit in columns 2 and 4, which share one size group.
		add(defaultAlignmentLabel, "cell 0 0 5 1");

		//---- alignLeftButton ----
		alignLeftButton.setTextWithMnemonic("&left");
		// Several components are added to the same cell 1 1, so they flow side by side in one row.
		// Row 2 does the same for the column-only buttons.
		add(alignLeftButton, "cell 1 1 4 1");

		//---- alignCenterButton ----
		alignCenterButton.setTextWithMnemonic("&center");
		add(alignCenterButton, "cell 1 1 4 1");

		//---- alignRightButton ----
		alignRightButton.setTextWithMnemonic("&right");
		add(alignRightButton, "cell 1 1 4 1");

		//---- alignFillButton ----
		alignFillButton.setTextWithMnemonic("&fill");
		// Fill starts selected, so the constructor's updateEnabledStates leaves the custom value
		// field read-only.
		alignFillButton.setSelected(true);
		add(alignFillButton, "cell 1 1 4 1");

		//---- alignBaselineButton ----
		alignBaselineButton.setTextWithMnemonic("ba&seline");
		add(alignBaselineButton, "cell 1 1 4 1");

		//---- alignLeadingButton ----
		alignLeadingButton.setTextWithMnemonic("leadi&ng");
		add(alignLeadingButton, "cell 1 2 4 1,gapy rel");

		//---- alignTrailingButton ----
		alignTrailingButton.setTextWithMnemonic("&trailing");
		add(alignTrailingButton, "cell 1 2 4 1,gapy rel");

		//---- alignLabelButton ----
		alignLabelButton.setTextWithMnemonic("lab&el");
		add(alignLabelButton, "cell 1 2 4 1,gapy rel");

		//---- alignUnitValueButton ----
		alignUnitValueButton.setTextWithMnemonic("&unit value:");
		add(alignUnitValueButton, "cell 1 3");

		//---- unitValueField ----
		unitValueField.setAlignMode(true);
		add(unitValueField, "cell 2 3");

		//---- unitValueHint ----
		unitValueHint.setText("(e.g. 20% or 50px)");
		add(unitValueHint, "cell 3 3 2 1");

		//---- sizeLabel ----
		sizeLabel.setText("Size");
		add(sizeLabel, "cell 0 4 5 1");

		//---- preferredLabel ----
		preferredLabel.setTextWithMnemonic("&Preferred:");
		preferredLabel.setLabelFor(preferredField);
		add(preferredLabel, "cell 1 5");
		add(preferredField, "cell 2 5");

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic("&Minimum:");
		minimumLabel.setLabelFor(minimumField);
		add(minimumLabel, "cell 1 6");
		add(minimumField, "cell 2 6");

		//---- maximumLabel ----
		maximumLabel.setTextWithMnemonic("Ma&ximum:");
		maximumLabel.setLabelFor(maximumField);
		add(maximumLabel, "cell 3 6");
		add(maximumField, "cell 4 6");

		//---- resizeLabel ----
		resizeLabel.setText("Resize behavior");
		add(resizeLabel, "cell 0 7 5 1");

		//---- growCheckBox ----
		growCheckBox.setTextWithMnemonic("gro&w");
		add(growCheckBox, "cell 1 8");

		//---- growSpinner ----
		growSpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
		// All four spinners start at 100 with minimum 0, no maximum and step 10.
		add(growSpinner, "cell 2 8");

		//---- growPriorityLabel ----
		growPriorityLabel.setTextWithMnemonic("Priority:");
		add(growPriorityLabel, "cell 3 8");

		//---- growPrioritySpinner ----
		growPrioritySpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
		add(growPrioritySpinner, "cell 4 8");

		//---- shrinkCheckBox ----
		shrinkCheckBox.setTextWithMnemonic("shrin&k");
		add(shrinkCheckBox, "cell 1 9");

		//---- shrinkSpinner ----
		shrinkSpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
		add(shrinkSpinner, "cell 2 9");

		//---- shrinkPriorityLabel ----
		shrinkPriorityLabel.setTextWithMnemonic("Priority:");
		add(shrinkPriorityLabel, "cell 3 9");

		//---- shrinkPrioritySpinner ----
		shrinkPrioritySpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));
		add(shrinkPrioritySpinner, "cell 4 9");

		//---- button group ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// One group for all nine alignment buttons lets only one of them be selected at a time.
		buttonGroup1.add(alignLeftButton);
		buttonGroup1.add(alignCenterButton);
		buttonGroup1.add(alignRightButton);
		buttonGroup1.add(alignFillButton);
		buttonGroup1.add(alignBaselineButton);
		buttonGroup1.add(alignLeadingButton);
		buttonGroup1.add(alignTrailingButton);
		buttonGroup1.add(alignLabelButton);
		buttonGroup1.add(alignUnitValueButton);
	}
}
