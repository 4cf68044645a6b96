/*
 * Preferences panel bound to DesignerSettings. The constructor builds and lays out the controls,
 * then resetChanges loads the stored values. isModified compares every control with its stored
 * value, applyChanges writes all of them and flushes, and restoreDefaults only fills the controls
 * with the default constants. The marker field is always read through getMnemonicMarker, which
 * turns empty text into the default marker.
 */
package com.garvodor;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the general designer settings, kept in {@link DesignerSettings}: buffered
 * design, layout animation, hover, in-place editing, undo limit and the format of form files.
 */
public class GeneralPage
	extends JPanel
	implements SettingsPage
{
	/**
	 * The combo's choices; the selected string is stored as it is.
	 */
	private static final String[] FORMATS = { DesignerSettings.FORMAT_JFDML, DesignerSettings.FORMAT_XML };

	private final MnemonicCheckBox bufferedDesignCheck = new MnemonicCheckBox();
	private final MnemonicCheckBox animatedLayoutCheck = new MnemonicCheckBox();
	private final IntSpinner animationSpeedSpinner = new IntSpinner();
	private final MnemonicCheckBox makeHoverVisibleCheck = new MnemonicCheckBox();
	private final TextField inPlaceEditField = new TextField();
	private final MnemonicCheckBox mnemonicCheck = new MnemonicCheckBox();
	private final TextField mnemonicMarkerField = new TextField();
	private final IntSpinner undoLimitSpinner = new IntSpinner();
	private final ComboBoxBase<String> formatCombo = new ComboBoxBase<>( FORMATS );

	public GeneralPage() {
		bufferedDesignCheck.setTextWithMnemonic( "&Buffered design" );
		// Where buffering is not allowed the box stays disabled, and restoreDefaults leaves it
		// unchecked.
		bufferedDesignCheck.setEnabled( DesignerSettings.isBufferingAllowed() );
		animatedLayoutCheck.setTextWithMnemonic( "&Animate layout changes, speed:" );
		animationSpeedSpinner.setModel( new SpinnerNumberModel( DesignerSettings.DEFAULT_ANIMATION_SPEED, 1, 10, 1 ) );
		makeHoverVisibleCheck.setTextWithMnemonic( "Make the component under the mouse &visible" );
		mnemonicCheck.setTextWithMnemonic( "&Mnemonics in in-place editing, marker:" );
		mnemonicMarkerField.setColumns( 2 );
		undoLimitSpinner.setModel( new SpinnerNumberModel( DesignerSettings.DEFAULT_UNDO_LIMIT, 1, 100000, 10 ) );

		MnemonicLabel inPlaceEditLabel = new MnemonicLabel();
		inPlaceEditLabel.setTextWithMnemonic( "&In-place edited properties:" );
		inPlaceEditLabel.setLabelFor( inPlaceEditField );
		MnemonicLabel undoLimitLabel = new MnemonicLabel();
		undoLimitLabel.setTextWithMnemonic( "&Undo limit:" );
		undoLimitLabel.setLabelFor( undoLimitSpinner );
		MnemonicLabel formatLabel = new MnemonicLabel();
		formatLabel.setTextWithMnemonic( "&Format of form files:" );
		formatLabel.setLabelFor( formatCombo );

		// The second column grows and fills the width; each "para" adds a paragraph gap, before
		// rows 3 and 5, which splits the controls into three groups.
		setLayout( new MigLayout( "insets 0", "[][200,grow,fill]", "[][][]para[][]para[][]" ) );
		// Spanning two columns lets the long check box text use the full width.
		add( bufferedDesignCheck, "cell 0 0 2 1" );
		add( animatedLayoutCheck, "cell 0 1" );
		// growx 0 keeps the spinner at its preferred width while its column still grows.
		add( animationSpeedSpinner, "cell 1 1,growx 0" );
		add( makeHoverVisibleCheck, "cell 0 2 2 1" );
		add( inPlaceEditLabel, "cell 0 3" );
		add( inPlaceEditField, "cell 1 3" );
		add( mnemonicCheck, "cell 0 4" );
		add( mnemonicMarkerField, "cell 1 4,growx 0" );
		add( undoLimitLabel, "cell 0 5" );
		add( undoLimitSpinner, "cell 1 5,growx 0" );
		add( formatLabel, "cell 0 6" );
		add( formatCombo, "cell 1 6,growx 0" );

		// Loads the stored settings, so the page opens with the current values rather than the
		// model defaults.
		resetChanges();
	}

	private char getMnemonicMarker() {
		String text = mnemonicMarkerField.getText();
		// Only the first character counts, so "ab" gives 'a'; an empty field gives the default
		// marker, so an empty marker is never stored.
		return (text.length() > 0) ? text.charAt( 0 ) : DesignerSettings.DEFAULT_MNEMONIC_MARKER;
	}

	@Override
	public boolean applyChanges() {
		DesignerSettings.setBufferedDesign( bufferedDesignCheck.isSelected() );
		DesignerSettings.setAnimatedLayout( animatedLayoutCheck.isSelected() );
		DesignerSettings.setAnimationSpeed( animationSpeedSpinner.getIntValue() );
		DesignerSettings.setMakeHoverVisible( makeHoverVisibleCheck.isSelected() );
		DesignerSettings.setInPlaceEditProperties( inPlaceEditField.getText() );
		DesignerSettings.setMnemonicInPlaceEditing( mnemonicCheck.isSelected() );
		DesignerSettings.setMnemonicMarker( getMnemonicMarker() );
		DesignerSettings.setUndoLimit( undoLimitSpinner.getIntValue() );
		DesignerSettings.setFormFileFormat( formatCombo.getSelectedItem() );
		DesignerSettings.flush();
		// Returns true unconditionally; no value on this page is rejected.
		return true;
	}

	@Override
	public boolean isModified() {
		// The comparisons mirror applyChanges control by control. A control added to one method
		// must also go into this method, resetChanges and restoreDefaults, or the page misreports
		// its state. The marker goes through getMnemonicMarker, so an emptied field equals a
		// stored default marker.
		return bufferedDesignCheck.isSelected() != DesignerSettings.isBufferedDesign() ||
			animatedLayoutCheck.isSelected() != DesignerSettings.isAnimatedLayout() ||
			animationSpeedSpinner.getIntValue() != DesignerSettings.getAnimationSpeed() ||
			makeHoverVisibleCheck.isSelected() != DesignerSettings.isMakeHoverVisible() ||
			!inPlaceEditField.getText().equals( DesignerSettings.getInPlaceEditProperties() ) ||
			mnemonicCheck.isSelected() != DesignerSettings.isMnemonicInPlaceEditing() ||
			getMnemonicMarker() != DesignerSettings.getMnemonicMarker() ||
			undoLimitSpinner.getIntValue() != DesignerSettings.getUndoLimit() ||
			!formatCombo.getSelectedItem().equals( DesignerSettings.getFormFileFormat() );
	}

	@Override
	public boolean hasDefaults() {
		return true;
	}

	@Override
	public void restoreDefaults() {
		// The box is checked only if buffering is allowed and the default is on, matching the
		// disabled box from the constructor.
		bufferedDesignCheck.setSelected( DesignerSettings.isBufferingAllowed() && DesignerSettings.DEFAULT_BUFFERED_DESIGN );
		animatedLayoutCheck.setSelected( DesignerSettings.DEFAULT_ANIMATED_LAYOUT );
		animationSpeedSpinner.setIntValue( DesignerSettings.DEFAULT_ANIMATION_SPEED );
		makeHoverVisibleCheck.setSelected( DesignerSettings.DEFAULT_MAKE_HOVER_VISIBLE );
		inPlaceEditField.setText( DesignerSettings.DEFAULT_INPLACE_EDIT_PROPERTIES );
		mnemonicCheck.setSelected( DesignerSettings.DEFAULT_MNEMONIC_IN_PLACE_EDITING );
		mnemonicMarkerField.setText( String.valueOf( DesignerSettings.DEFAULT_MNEMONIC_MARKER ) );
		undoLimitSpinner.setIntValue( DesignerSettings.DEFAULT_UNDO_LIMIT );
		formatCombo.setSelectedItem( DesignerSettings.DEFAULT_FORM_FILE_FORMAT );
	}

	/**
	 * Discards edits by reloading every control from DesignerSettings; the constructor uses it for
	 * the first load too.
	 */
	@Override
	public void resetChanges() {
		bufferedDesignCheck.setSelected( DesignerSettings.isBufferedDesign() );
		animatedLayoutCheck.setSelected( DesignerSettings.isAnimatedLayout() );
		animationSpeedSpinner.setIntValue( DesignerSettings.getAnimationSpeed() );
		makeHoverVisibleCheck.setSelected( DesignerSettings.isMakeHoverVisible() );
		inPlaceEditField.setText( DesignerSettings.getInPlaceEditProperties() );
		mnemonicCheck.setSelected( DesignerSettings.isMnemonicInPlaceEditing() );
		// The marker char is shown as a one-character string, so getMnemonicMarker reads it back
		// unchanged.
		mnemonicMarkerField.setText( String.valueOf( DesignerSettings.getMnemonicMarker() ) );
		undoLimitSpinner.setIntValue( DesignerSettings.getUndoLimit() );
		formatCombo.setSelectedItem( DesignerSettings.getFormFileFormat() );
	}
}
