package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Mirrors the BindingTreeNode hierarchy. Children are built eagerly and are null when the property
 * has none.
 */
class PropertyNode
{
	final BindingTreeNode property;
	private PropertyEditor editor;
	final PropertyNode parent;
	final PropertyNode[] children;
	final PropertyEditorRegistry context;

	PropertyNode(PropertyEditorRegistry context, BindingTreeNode property) {
		this(context, property, null);
	}

	private PropertyNode( PropertyEditorRegistry context, BindingTreeNode property,
		PropertyNode parent )
	{
		this.context = context;
		// The NOT_LOADED sentinel separates "not looked up yet" from a null result, so the lookup
		// runs only once even when it finds nothing.
		this.editor = PropertyEditorRegistry.NOT_LOADED;
		this.property = property;
		this.parent = parent;

		BindingTreeNode[] propertyChildren = property.getChildren();
		if( propertyChildren != null) {
			children = new PropertyNode[propertyChildren.length];
			for( int i = 0; i < propertyChildren.length; i++ )
				children[i] = new PropertyNode( context, propertyChildren[i], this );
		} else
			children = null;
	}

	/**
	 * Get property editor (may be <code>null</code>).
	 */
	PropertyEditor getEditor() {
		if( editor == PropertyEditorRegistry.NOT_LOADED ) {
			editor = PropertyEditorRegistry.findEditor( context, property,
				(property instanceof FormObjectSource)
					? ((FormObjectSource)property).getFormObject()
					: null );

			// Properties with actions still get an editor when the registry has none.
			if( editor == null && property.getActions() != null )
				editor = new CustomPropertyEditor( this );
		}
		return editor;
	}

	/**
	 * Get whether property value is editable in property editor.
	 */
	boolean isEditable() {
		return property.isEditable() && !isReadOnly();
	}

	/**
	 * Get whether property editor value can only be displayed,
	 * but not changed in property editor.
	 */
	boolean isReadOnly() {
		// Calling this can trigger the lazy editor lookup.
		return property.isReadOnly() || (getEditor() == null);
	}
}
