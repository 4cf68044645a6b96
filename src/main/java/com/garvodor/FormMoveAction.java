/*
 * Action that moves the selected components through the drop logic of their own parent container.
 * It is enabled only for a non-empty selection that shares one parent, contains no non-visual or
 * window objects, and is accepted by the parent's meta model; its label then names the target.
 * Performing it repeats the handler lookup and inserts the components inside a handler
 * transaction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public
class FormMoveAction
	extends FormActionBase
{
	public
	FormMoveAction( FormContext2 context ) {
		super( context, null );
		LocalizedText.apply( this, 2816 );
	}

	@Override
	protected
	boolean isEnabledFor( FormComponent[] selectedComponents ) {
		// allow only when targets are available
		if( selectedComponents.length == 0 || !ComponentDuplicator.haveSameParent( selectedComponents ) )
			return false;

		// only components can be moved
		for( FormComponent component : selectedComponents ) {
			if( component instanceof FormNonVisual || component instanceof FormWindow )
				return false;
		}

		// check whether components can be dropped at parent container
		FormContainer parent = selectedComponents[0].getParent();
		DropTarget2 propertyMetaModel = findContainerHandler( parent );
		if( propertyMetaModel == null || !propertyMetaModel.canDrop( selectedComponents ) )
			return false;

		String targetName = propertyMetaModel.getTargetName();
		// The display name is rebuilt on every enablement check, so it always names the current
		// target.
		putValue( Action.NAME, LocalizedText.format( 2822, new Object[] { StringUtils.toDisplayString( targetName ) } ) );
		return true;
	}

	@Override
	protected
	void performAction( ActionEvent e, FormComponent[] selectedComponents ) {
		// determine container that is target for drop
		FormContainer container = selectedComponents[0].getParent();

		// find meta model containing drop logic
		DropTarget2 propertyMetaModel = findContainerHandler( container );
		if( propertyMetaModel == null )
			return;

		// get handler for container
		ComponentHandler handler;
		// A meta model that is itself a ComponentHandler brackets the transaction; otherwise the
		// container's handler does.
		if( propertyMetaModel instanceof ComponentHandler )
			handler = (ComponentHandler) propertyMetaModel;
		else
			handler = DesignSession.getHandler( container );

		// insert components
		handler.beginTransaction();
		// The event's modifier keys are passed on to the insertion.
		propertyMetaModel.insertAt( ComponentDuplicator.prepareForMove( selectedComponents ), e.getModifiers() );
		handler.endTransaction();
	}

	private
	DropTarget2 findContainerHandler( FormContainer container ) {
		ComponentHandler handler = DesignSession.getHandler( container );
		// Returns null when the container has no handler.
		return (handler != null) ? handler.getMetaModel() : null;
	}
}
