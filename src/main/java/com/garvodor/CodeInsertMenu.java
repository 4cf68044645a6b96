/*
 * Builds a popup menu for a code text area from the component names of the form model that owns
 * the edited property. The names are sorted in place. Choosing an entry inserts that name at the
 * caret and gives the focus back to the text area. Without names, the menu holds one disabled
 * placeholder entry.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormObject;

import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Popup menu of the code editor that inserts the name of a component of the form at the caret.
 */
class CodeInsertMenu
	extends JPopupMenu
{
	CodeInsertMenu( CodeEditorPropertyEditor owner, JTextArea editor ) {
		FormObject object = owner.getValueModel().getFormObject();
		// Only auxiliary properties of a component that has a model yield names. Any other object
		// gives an empty array, which leads to the placeholder below.
		String[] names = (object instanceof FormAuxiliaryProperties && ((FormAuxiliaryProperties) object).getComponent().getModel() != null)
			? ((FormAuxiliaryProperties) object).getComponent().getModel().getNames()
			: new String[0];
		Arrays.sort( names );

		for( String name : names ) {
			JMenuItem item = new JMenuItem( name );
			item.addActionListener( e -> {
				// The caret position is read when the item is chosen, not when the menu is built,
				// so the name lands where the caret is at that moment.
				editor.insert( name, editor.getCaretPosition() );
				editor.requestFocusInWindow();
			} );
			add( item );
		}
		if( names.length == 0 ) {
			JMenuItem item = new JMenuItem( "(none available)" );
			item.setEnabled( false );
			add( item );
		}
	}
}
