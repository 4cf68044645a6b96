/*
 * Exposes MiG layout's vertical flow as a boolean property by inverting the constraint's flow-x
 * flag. The generic overrides cast their arguments to LC and FormContainer and delegate to typed
 * helpers, which ignore the container.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * Layout property to set the flow direction to y (vertical).
 */
class FlowYProperty
	extends MigPropertyModel
{
	FlowYProperty() {
		super( "flowY", "Flow Y", boolean.class, null, null, null );
	}

	protected Boolean getFlowY( LC layoutInfo, FormContainer container ) {
		return !layoutInfo.isFlowX();
	}

	protected void setFlowY( LC layoutInfo, Boolean flowY ) {
		// Null resets the flow to horizontal.
		layoutInfo.setFlowX( (flowY != null) ? !flowY.booleanValue() : true );
	}

	protected boolean isFlowY( LC layoutInfo, FormContainer container ) {
		return !layoutInfo.isFlowX();
	}

	@Override
	protected boolean isSet( Object layoutInfo, Object container ) {
		// The property counts as set whenever flow is vertical, so horizontal flow counts as
		// unset.
		return isFlowY( (LC) layoutInfo, (FormContainer) container );
	}

	@Override
	protected void setValue( Object value, Object property ) {
		setFlowY( (LC) value, (Boolean) property );
	}

	@Override
	protected Object getValue( Object layoutInfo, Object container ) {
		return getFlowY( (LC) layoutInfo, (FormContainer) container );
	}
}
