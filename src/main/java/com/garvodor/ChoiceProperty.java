/*
 * Adapts a property of MigLayout layout constraints to the multi-component property base.
 * lookupValue finds each container's LC, and readValue and writeValue hand it to the subclass
 * accessors. storeValue puts a changed LC back into the container's layout.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Property of the layout constraints of MigLayout containers that is chosen from values.
 * Subclasses read and write it in the constraints.
 */
abstract class ChoiceProperty
	extends MultiComponentProperty2<LC, Object, FormContainer>
{
	ChoiceProperty( String name, String prefix, Class<?> type, String displayName, Object[] choices, String[] choiceIcons ) {
		super( name, prefix, type, displayName, choices, choiceIcons );
	}

	protected abstract Object getTargetValue( Object targetAccess, Object formContainer );

	protected abstract void setTargetValue( Object targetAccess, Object value );

	/**
	 * The constraints of a MigLayout container; parsed anew if they will be changed.
	 */
	@Override
	protected LC lookupValue( FormContainer target, boolean forWrite ) {
		FormLayoutManager layout = target.getLayout();
		// A container with no layout or another layout class gives null.
		if( layout == null || layout.getLayoutClass() != MigLayout.class )
			return null;
		// Writes get a freshly parsed LC, which storeValue then stores; reads use the current
		// constraints.
		return forWrite
			? FormLayoutSupport.parseLayoutConstraints( layout )
			: FormLayoutSupport.getLayoutConstraints( layout );
	}

	@Override
	protected void storeValue( FormContainer target, LC value ) {
		FormLayoutSupport.setLayoutConstraints( target.getLayout(), value );
	}

	@Override
	protected Object readValue( LC value, FormContainer target ) {
		return getTargetValue( value, target );
	}

	/**
	 * An empty field gives the editors' placeholder, which stands for no value.
	 */
	@Override
	protected void writeValue( LC value, Object newValue ) {
		// The placeholder is compared by identity and passed on as null, so the subclass receives
		// null for no value.
		setTargetValue( value, (newValue != FormPropertyEditor.placeholderValue) ? newValue : null );
	}
}
