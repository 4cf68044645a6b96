/*
 * The first container and its node stand in for the whole selection in the base property. The
 * arrays keep all of them, both for setting the layout and for building shared child editors.
 * setValue hands its work to the event queue, so every container's layout is changed later, and
 * only after the library check passes.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Property editor for setting a layout manager to multiple containers
 * and editing the properties of that layout manager.
 */
public class MultiSelectionEditor
	extends LayoutProperty
	implements Checkable
{
	private final FormContainer[] containers;
	private final DesignContainer[] nodes;

	public MultiSelectionEditor( FormContext2 designer, FormContainer[] containers,
								 DesignContainer[] nodes )
	{
		// Both arrays must hold at least one element, or this indexing throws.
		super( designer, containers[0], nodes[0] );
		this.containers = containers;
		this.nodes = nodes;
	}

	@Override
	public void setValue( Object value ) {
		String layoutClass = (String) value;

		EventQueue.invokeLater( () -> {
			if( !LibraryManager.confirmLibrary( layoutClass, designer.getProject(), designer ) )
				return;

			// set layouts
			for( FormContainer container : containers )
				LayoutManagerHelper.setLayoutManager( container, layoutClass, designer, designer );
		} );
	}

	@Override
	public BindingTreeNode[] getChildren() {
		ComponentHandler handler = designer.getComponentHandler( containers[0] );
		// If the handler supplies its own multi-container properties, those are used. Otherwise
		// one editor per descriptor is built over the layouts of all containers.
		BindingTreeNode[] subProperties = handler.getContainerProperties( containers );
		if( subProperties != null )
			return subProperties;

		PropertyDescriptor[] propertyDescriptors = handler.getPropertyDescriptors();
		if( propertyDescriptors == null )
			return null;

		FormLayoutManager[] layouts = new FormLayoutManager[containers.length];
		for( int i = 0; i < containers.length; i++ )
			layouts[i] = containers[i].getLayout();

		ArrayList<BindingTreeNode> props = new ArrayList<>( propertyDescriptors.length );
		for( PropertyDescriptor propD : propertyDescriptors ) {
			// Descriptors flagged notMultiSelection with Boolean.TRUE are left out. If that
			// removes every one, null is returned instead of an empty array.
			if( propD.getValue( "notMultiSelection" ) == Boolean.TRUE ) //$NON-NLS-1$
				continue;
			props.add( new ComponentPropertyEditor( this, designer,
				layouts, nodes, propD ) );
		}
		if( props.size() == 0 )
			return null;

		return props.toArray(new BindingTreeNode[props.size()]);
	}

	@Override
	public boolean isComplete() {
		return true;
	}
}
