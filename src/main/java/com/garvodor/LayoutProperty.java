/*
 * Property-sheet entry for a container's layout manager. Its value is the container's current
 * layout, and setting a layout name switches the layout later, on the event queue, once the
 * library is confirmed. Its children come from the container's component handler: either its
 * ready-made container properties or one wrapping property per property descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * The property controlling the layout of a container.
 * Provides the sub properties of the layout.
 */
public class LayoutProperty
	extends PropertyBase
{
	FormContext2 designer;
	private FormContainer container;
	private DesignContainer layoutHelper;

	public LayoutProperty( FormContext2 designer, FormContainer container, DesignContainer layoutHelper ) {
		super( "layout", Messages.getString( 1024 ), null ); //$NON-NLS-1$
		setPreferred( true );
		this.designer = designer;
		this.container = container;
		this.layoutHelper = layoutHelper;
	}

	/**
	 * Rebinds this property to another container and helper; getValue, getChildren and pending
	 * setValue work all read these fields when they run.
	 */
	void update( FormContainer container, DesignContainer layoutHelper ) {
		this.container = container;
		this.layoutHelper = layoutHelper;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new LayoutChoiceEditor( this );
	}

	@Override
	public Object getValue() {
		return container.getLayout();
	}

	@Override
	public void setValue( Object value ) {
		// assert value is a String
		String layout = (String) value;

		// Deferred to the event queue; the lambda reads the container field when it runs, so an
		// update call made before then redirects the change.
		EventQueue.invokeLater( () -> {
			// If the layout's library is not confirmed, the layout stays unchanged.
			if( !LibraryManager.confirmLibrary( layout, designer.getProject(), designer ) )
				return;

			// set layout manager
			LayoutManagerHelper.setLayoutManager( container, layout, designer, designer );
		});
	}

	@Override
	public boolean isCustomEditor() {
		return true;
	}

	@Override
	public BindingTreeNode[] getChildren() {
		FormLayoutManager layoutManager = container.getLayout();

		ComponentHandler handler = designer.getComponentHandler( container );
		BindingTreeNode[] ps = handler.getContainerProperties( new FormContainer[] { container } );
		// Handler-supplied properties take precedence; descriptors are used only when the handler
		// returns null.
		if( ps != null )
			return ps;

		PropertyDescriptor[] pds = handler.getPropertyDescriptors();
		// No descriptors means no children, reported as null rather than an empty array.
		if( pds == null )
			return null;

		BindingTreeNode[] props = new BindingTreeNode[pds.length];
		for( int i = 0; i < props.length; i++ )
			props[i] = new UnwrappingProperty( designer, layoutManager, layoutHelper, pds[i] );
		return props;
	}

	@Override
	public boolean isExpanded() {
		return true;
	}
}
