package com.garvodor;

import java.awt.Toolkit;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;

/**
 * Text field for editing a MIG layout column/row constraint
 * ({@link net.miginfocom.layout.DimConstraint}).
 * <p>
 * Can show a "..." button at the right (see {@link #setEditorButtonVisible})
 * that opens the {@link DimConstraintEditor} dialog prefilled with the current constraint.
 */
class ConstraintTextField
	extends TextFieldWithButtons
	implements Validator2
{
	// true, if the constraint is a column constraint; false if a row constraint
	private boolean columns;

	ConstraintTextField() {
		setValidator( this );
	}

	/**
	 * Parse text as a constraint and return a status.
	 *
	 * @param value  text to be parsed and validated
	 * @return null, if string could be parsed
	 *         or Status if constraint could not be parsed
	 */
	@Override
	public ValidationResult validate( Object value ) {
		// The value must be a String.
		return parseConstraint( (String) value );
	}

	public ValidationResult parseConstraint( String text ) {
		// The text must not be null.
		text = text.trim();
		if( text.isEmpty() )
			return isRequired() ? Status.MANDATORY : null;

		try {
			// The parsed constraint is discarded; only success matters. It is parsed in the
			// current column or row mode, so set the mode before validating. The message of any
			// RuntimeException becomes the status text.
			MigConstraintUtils.parseSingleConstraint( text, columns );
			return null;
		} catch( RuntimeException ex ) {
			return new Status( ex.getMessage(), null );
		}
	}

	DimConstraint toDimConstraint( boolean columns ) {
		String constraintStr = getText().trim();
		return MigConstraintUtils.parseSingleConstraint( constraintStr, columns );
	}

	void setDimConstraint( DimConstraint c, boolean columns ) {
		// Keeps the mode in step with the text so validation and the editor button parse the same
		// kind of constraint.
		this.columns = columns;
		setText( MigConstraintUtils.constraintToTrimmedString( c, columns ) );
	}

	public boolean isColumnMode() {
		return columns;
	}

	public void setColumnMode( boolean columns ) {
		this.columns = columns;
	}

	public boolean hasEditorButton() {
		return hasRightButton();
	}

	/** Adds or removes the "..." button that opens the {@link DimConstraintEditor} dialog. */
	public void setEditorButtonVisible( boolean visible ) {
		if( visible ) {
			Icon icon = Icons.loadIcon( "com/garvodor/designer/resources/editors/dotdotdot.png" );
			addRightButton( e -> openConstraintEditor(), icon, new EllipsisIcon( icon ), null, false );
		} else
			removeRightButton();
	}

	private void openConstraintEditor() {
		boolean columnConstraint = isColumnMode();

		// get current constraint
		DimConstraint constraint;
		try {
			constraint = toDimConstraint( columnConstraint );
		} catch( IllegalArgumentException ex ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		// show dimension constraint editor dialog
		DimConstraintEditor editor = new DimConstraintEditor();
		editor.setHorizontal( columnConstraint );
		editor.setConstraint( constraint, columnConstraint );
		// The text is replaced only if the dialog is confirmed.
		if( MessageDialog.showConfirm( this,
				(columnConstraint ? "Column Constraints" : "Row Constraints"),
				editor) )
			// apply new constraint
			setDimConstraint( editor.getConstraint( columnConstraint ), columnConstraint );
	}
}
