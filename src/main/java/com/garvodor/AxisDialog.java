/*
 * Builds the editor panel by reflection and places it in the content area. It forwards the index,
 * the column and row values and the equality checks to that panel. Calling setColumnInfo or
 * setRowInfo also picks the title. The navigator is handed to the panel, so the dialog and the
 * panel consult the same one. onOk asks the navigator before closing.
 */
package com.garvodor;

import java.awt.BorderLayout;

/**
 * Dialog that edits the properties of one column or row with a panel of the given class. With a
 * navigator, OK applies the values through it, and the panel steps to other lines.
 */
class AxisDialog
	extends ChangeNotifier
{
	private final LinePanelBase editor;
	private ToggleStateSource navigator;

	AxisDialog( FormContext2 designer, Class<? extends LinePanelBase> editorClass ) {
		super( designer.getWindow() );
		try {
			// setAccessible lets panel classes with non-public no-argument constructors be
			// created. Any reflective failure becomes an IllegalArgumentException that names the
			// class.
			java.lang.reflect.Constructor<? extends LinePanelBase> constructor = editorClass.getDeclaredConstructor();
			constructor.setAccessible( true );
			editor = constructor.newInstance();
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalArgumentException( editorClass.getName(), ex );
		}
		// A panel that provides a display name also supplies the help id. Other panels leave the
		// help id unset.
		if( editor instanceof DisplayNameProvider )
			setHelpId( ((DisplayNameProvider) editor).getDisplayName() );
		getContentPanel().setLayout( new BorderLayout() );
		getContentPanel().add( editor, BorderLayout.CENTER );
	}

	void setNavigator( ToggleStateSource navigator ) {
		this.navigator = navigator;
		editor.setNavigator( navigator );
	}

	int getIndex() {
		return editor.getIndex();
	}

	void setIndex( int index ) {
		editor.setIndex( index );
	}

	ValueTag getColumnInfo() {
		return editor.createColumnValue();
	}

	void setColumnInfo( ValueTag value ) {
		setTitle( "Column Properties" );
		editor.setColumnValue( value );
	}

	ValueTag getRowInfo() {
		return editor.createRowValue();
	}

	void setRowInfo( ValueTag value ) {
		setTitle( "Row Properties" );
		editor.setRowValue( value );
	}

	boolean isEqual( ValueTag value1, ValueTag value2 ) {
		return editor.equalValues( value1, value2 );
	}

	/**
	 * Stays open if the navigator cannot apply the values.
	 */
	@Override
	public void onOk() {
		if( navigator != null && !navigator.canUndo() )
			return;
		super.onOk();
	}
}
