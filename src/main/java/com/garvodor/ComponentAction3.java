/*
 * Menu action that writes one fixed value into the same bean property of every selected component.
 * The constructor turns the name into a display title, and performAction wraps all writes in
 * transactions on the components' handlers.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Semantic action capable of modifying component bean properties.
 *
 */
class ComponentAction3
	extends FormActionBase
{
	final FormPropertyEditorBase editor;
	private final Object value;

	public ComponentAction3(FormPropertyEditorBase editor, FormContext2 designContext, FormComponent[] components, String name, String description, Object value)
	{
		super( 2, designContext, components, null );

		this.editor = editor;

		if( name == null )
			name = DimensionFormatter.DEFAULT_NAME;

		// convert CONSTANT_NAME to "Constant Name"
		if( name.contains( "_" ) ) {
			// Names with underscores become title-cased words: "MAX_SIZE" becomes "Max Size".
			String[] parts = StringUtils.split( name, "_" );
			for( int i = 0; i < parts.length; i++ )
				parts[i] = StringUtils.capitalize( parts[i].toLowerCase() );
			name = StringUtils.join( parts, " " );
		} else
			name = StringUtils.capitalize( name.toLowerCase() );

		setTexts( name, null, null, description, null );

		this.value = value;
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components0)
	{
		return components0.length > 0;
	}

	@Override
	protected void performAction(ActionEvent e, FormComponent[] components0)
	{
		// begin transactions
		ComponentHandler[] parents = designer.getComponentHandlers( components0 );
		// Transactions are opened on all handlers before the first write and closed after the
		// last, so the edits are grouped.
		for( ComponentHandler parent : parents )
			parent.beginTransaction();

		// modify bean properties
		Object val = editor.isDefaultValue( value, editor.propertyType )
			? null
			: value;
		// A value equal to the editor's default is stored as null, so each component gets that
		// same null.
		for( FormComponent component : components0 )
			editor.setProperty( component, editor.propertyName, val, editor.propertyType );

		// end transactions
		for( ComponentHandler parent : parents )
			parent.endTransaction();
	}
}
