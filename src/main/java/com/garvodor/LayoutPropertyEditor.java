package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.LC;

/**
 * Base class for property editors that edit the layout constraints of containers.
 *
 * @param <V> the value type
 */
abstract class LayoutPropertyEditor<V>
	extends FormPropertyEditorBase
{
	LayoutPropertyEditor( FormContext2 formContext, FormComponent[] components,
		String propertyName, String displayName,
		Object[] enumValues, String[] enumDisplayValues, Object defaultEnumValue,
		boolean editable )
	{
		super( formContext, components, propertyName, displayName,
			   enumValues, enumDisplayValues, defaultEnumValue, editable );
	}

	@Override
	protected Object getLayoutProperty( FormComponent component, String name, Object index ) {
		// Every component passed in must be a FormContainer, or the cast throws. The index
		// argument is not used for layout constraints.
		return getConstraint( FormLayoutSupport.getLayoutConstraints( ((FormContainer) component).getLayout() ), name );
	}

	@Override
	protected void setLayoutProperty( FormComponent component, String name, Object index, Object value ) {
		FormLayoutManager layout = ((FormContainer) component).getLayout();
		// Each set parses the layout's current constraints, changes one named property and stores
		// the result back, so a change reaches the layout only through setLayoutConstraints.
		LC constraints = FormLayoutSupport.parseLayoutConstraints( layout );
		setConstraint( constraints, name, (V) value );
		FormLayoutSupport.setLayoutConstraints( layout, constraints );
	}

	/**
	 * Get the constraint property specified by name.
	 *
	 * @param constraints layout constraints
	 * @param propertyName name of the property to get
	 * @return the property value
	 */
	protected abstract V getConstraint( LC constraints, String propertyName );

	/**
	 * Set the constraint property specified by name.
	 */
	protected abstract void setConstraint( LC constraints, String propertyName, V value );
}
