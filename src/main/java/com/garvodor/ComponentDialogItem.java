/*
 * Hover-colored panel item bound to a host, which builds the item's content from the given
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentDialogItem
	extends ComponentPanel
{
	final ComponentHost owner;

	ComponentDialogItem( ComponentHost owner, FormComponent component ) {
		super( DesignerSettings.getHoverColor(), DesignerSettings.getHoverTreeColor() );

		this.owner = owner;
		// A null component leaves the item without content.
		if( component == null )
			return;

		setContent( owner.createContent( component ) );
	}
}
