package com.garvodor;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of a ComboBoxBase.  This default implementation uses a JTextField
 * as the editor.
 */
class ComboBoxTextEditor
	extends BasicComboBoxEditor.UIResource
{
	final ComboBoxBase combo;

	ComboBoxTextEditor( ComboBoxBase combo ) {
		this.combo = combo;
	}

	@Override
	protected JTextField createEditorComponent() {
		// Empty text and 9 columns. The border is cleared after styling, so it overrides any
		// border the styling sets.
		JTextField tf = new ComboEditorTextField( this, "", 9 ); //$NON-NLS-1$
		TextField.install( tf );
		tf.setBorder( null );
		return tf;
	}
}
