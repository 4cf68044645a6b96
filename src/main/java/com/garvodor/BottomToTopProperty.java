/*
 * Exposes MigLayout's top-to-bottom flag as the boolean "bottom-to-top" property by inverting it
 * on read and on write; the Object-typed overrides only cast and delegate to the typed helpers.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

class BottomToTopProperty
	extends MigPropertyModel
{
	BottomToTopProperty() {
		super( "bottomToTop", "bottom-to-top", boolean.class, null, null, null );
	}

	protected Boolean getBottomToTop( LC lc, FormContainer owner ) { return !lc.isTopToBottom(); }
	/**
	 * A null value restores top-to-bottom, as false does; only true stores false.
	 */
	protected void setBottomToTop( LC lc, Boolean newValue ) { lc.setTopToBottom( (newValue != null) ? !newValue : true ); }
	protected boolean isBottomToTop( LC lc, FormContainer owner ) { return !lc.isTopToBottom(); }

	@Override
	protected boolean isSet( Object lc, Object owner ) { return isBottomToTop( (LC) lc, (FormContainer) owner ); }
	@Override
	protected void setValue( Object lc, Object newValue ) { setBottomToTop( (LC) lc, (Boolean) newValue ); }
	@Override
	protected Object getValue( Object lc, Object owner ) { return getBottomToTop( (LC) lc, (FormContainer) owner ); }
}
