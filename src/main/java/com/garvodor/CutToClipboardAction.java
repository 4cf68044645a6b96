/*
 * Cuts the selected form components by copying them to the clipboard and then removing them from
 * the model, with the removals placed inside transactions on every handler involved.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class CutToClipboardAction extends SelectedComponentsAction
{
	CutToClipboardAction( FormContext2 designer ) {
		super( designer, "cut-to-clipboard" ); //$NON-NLS-1$
		Messages.initAction( this, 8192 );
		if( DesignerRegistry.getDesigner().showMenuIcons() ) {
			putValue( SMALL_ICON, TreeIcons.getNodeIcon( 100 ) );
			putValue( "SmallDisabledIcon", TreeIcons.getCustomIcon( 100 ) ); //$NON-NLS-1$
		}
	}

	@Override
	protected void d( FormComponent[] components ) {
		// copy components to clipboard
		designer.copyToClipboard( ComponentTransfer.ofComponents( components ) );

		// delete components from model
		ComponentHandler[] handlers = designer.getComponentHandlers( components );
		// All handlers begin their transaction before any component is removed, and all of them
		// end it only after every removal.
		for( ComponentHandler handler : handlers )
			handler.beginTransaction();

		for( FormComponent component : components ) {
			// Listeners are notified before the component's bindings are detached and before the
			// component is detached from the model.
			DesignerDelegates.notifyComponentRemoved( designer, component );
			ComponentDuplicator.detachBindings( component );
			ComponentDuplicator.detach( component );
		}

		for( ComponentHandler handler : handlers )
			handler.endTransaction();
	}
}
