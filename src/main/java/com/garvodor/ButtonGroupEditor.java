/*
 * Edits a reference to a button group. The text is the referenced name, the "none" message for a
 * non-reference, or the unknown-reference message when the form has no component of that name.
 * getItems visits the form model and lists the choices as flat triples of display name, value and
 * code. The comparator matches choices by the name they reference.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;

/**
 * Property editor of the button group of a button: one of the button groups of the form, or none.
 */
public class ButtonGroupEditor
	extends ObjectPropertyEditor
{
	@Override
	public String getAsText() {
		Object value = getValue();
		if( !(value instanceof FormReference) )
			return ErrorMessages.getMessage( ErrorMessages.NONE_REFERENCE );
		String name = ((FormReference) value).getName();
		FormModel model = getValueModel().getFormModel();
		// Without a form model the name is shown unchecked.
		return (model == null || model.getFormComponent( name ) != null)
			? name
			: ErrorMessages.getMessage( ErrorMessages.UNKNOWN_REFERENCE );
	}

	/**
	 * Triples of name, value and code: none, then the button groups of the form.
	 */
	@Override
	public Object[] getItems() {
		ArrayList<Object> items = new ArrayList<>();
		items.add( ErrorMessages.getMessage( ErrorMessages.NONE_REFERENCE ) );
		items.add( null );
		// The none entry has value null and code "null".
		items.add( "null" );

		FormModel model = getValueModel().getFormModel();
		if( model != null ) {
			model.accept( c -> {
				if( ButtonGroup.class.getName().equals( c.getClassName() ) ) {
					items.add( c.getName() );
					items.add( new FormReference( c.getName() ) );
					// The code of a group is its generated variable name.
					items.add( GeneratorSettings.variableName( c ) );
				}
				return true;
			} );
		}
		return items.toArray();
	}

	/**
	 * References are equal if they name the same component.
	 */
	@Override
	public Comparator<Object> getComparator() {
		return (o1, o2) -> {
			String name1 = (o1 instanceof FormReference) ? ((FormReference) o1).getName() : null;
			String name2 = (o2 instanceof FormReference) ? ((FormReference) o2).getName() : null;
			// References compare by name. Two non-references give 0, and a reference against a
			// non-reference gives 1, so "none" matches only "none".
			return (name1 != null && name2 != null) ? name1.compareTo( name2 ) : ((name1 == name2) ? 0 : 1);
		};
	}
}
