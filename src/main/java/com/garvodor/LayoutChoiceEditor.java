/*
 * Property editor that offers the layout items of the designer's class context as sorted tags.
 * getAsText reduces a FormLayoutManager, or a class name, to the unqualified class name, and
 * setAsText maps a chosen tag back to that item's value.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyEditorSupport;
import java.util.Arrays;

/**
 * Editor of the layout property of containers: shows the name of the layout manager and offers
 * the layout managers of the form's toolkit; the chosen one gives its class name as the value.
 */
class LayoutChoiceEditor
	extends PropertyEditorSupport
{
	private final NamedValue[] layouts;

	LayoutChoiceEditor( LayoutProperty property ) {
		layouts = LayoutManagers.getLayoutItems( property.designer.getClassContext(), false );
		// Sorted once here, so getTags and setAsText both see the order given by NamedValue's
		// natural ordering.
		Arrays.sort( layouts );
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormLayoutManager ) {
			Class<?> layoutClass = ((FormLayoutManager) value).getLayoutClass();
			// A manager without a layout class shows no text.
			value = (layoutClass != null) ? layoutClass.getName() : null;
		}
		return (value != null) ? StringUtils.unqualifiedClassName( (String) value ) : null;
	}

	@Override
	public String[] getTags() {
		String[] names = new String[layouts.length];
		for( int i = 0; i < layouts.length; i++ )
			names[i] = layouts[i].name;
		return names;
	}

	@Override
	public void setAsText( String text ) {
		for( NamedValue layout : layouts ) {
			if( layout.name.equals( text ) ) {
				setValue( layout.value );
				return;
			}
		}
		// A text that names none of the offered layouts is refused with IllegalArgumentException.
		throw new IllegalArgumentException( text );
	}
}
