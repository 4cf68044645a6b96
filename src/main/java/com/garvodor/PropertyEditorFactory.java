/*
 * Finds an in-place editor for a form component. It loads bean info by class name, tries each
 * property named in the in-place edit setting in order, then tries a border property. It returns
 * the first editor whose text is non-null, or null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;

import javax.swing.border.Border;

/**
 * Selects an appropriate PropertyEditor for an selected individual control.
 */
public class PropertyEditorFactory
{
	/** Attempt to find a PropertyEditor for an item */
	public static EditableProperty findEditor( FormContext2 context,
	                               FormComponent item, Component parent )
	{
		BeanInfoEx bi = context.getBeanInfoProvider()
		                       .getBeanInfoByName( item.getClassName() );
		// Without bean info for the class, no editor can be built.
		if( bi == null )
			return null;

		// Search for editors.
		String[] controlPropNames = StringUtils.split( DesignerSettings.getInPlaceEditProperties(), ", " );

		// The order in the setting decides priority; the first property whose editor yields text
		// wins.
		for( String controlName : controlPropNames )
		{
			PropertyDescriptor controlDescriptor =
				bi.getPropertyDescriptor( controlName );
			if( controlDescriptor != null )
			{
				EditableProperty controlEditor =
					new ComponentAlignmentProperty( context, item,
						controlDescriptor, parent );
				// A null text means this property cannot be edited here, so the search goes on.
				if( controlEditor.getAsText() != null )
					return controlEditor;
			}
		}

		// Search for a border.
		if( item.getProperty( "border" ) instanceof Border )
		{
			PropertyDescriptor borderDescriptor = bi.getPropertyDescriptor( "border" );
			// Both the stored value and the declared property type must be borders before the
			// titled border editor is tried.
			if( borderDescriptor != null &&
				Border.class.isAssignableFrom( borderDescriptor.getPropertyType() ) )
			{
				EditableProperty borderEditor =
					new TitledBorderEditor( context, item, "border", parent );
				if( borderEditor.getAsText() != null )
					return borderEditor;
			}
		}

		return null;
	}
}
