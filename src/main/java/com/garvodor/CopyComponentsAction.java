/*
 * Action on the selected components that copies them to the designer's clipboard as a
 * ComponentTransfer.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Copies the selected components to the clipboard of the designers.
 */
class CopyComponentsAction extends SelectedComponentsAction
{
	CopyComponentsAction( FormContext2 designer ) {
		super( designer, "copy-to-clipboard" ); //$NON-NLS-1$
		Messages.initAction( this, 8448 );
		// Icons are set only when the designer shows menu icons, so the menu item otherwise has
		// text alone.
		if( DesignerRegistry.getDesigner().showMenuIcons() ) {
			putValue( SMALL_ICON, TreeIcons.getNodeIcon( TreeIcons.COPY ) );
			putValue( "SmallDisabledIcon", TreeIcons.getCustomIcon( TreeIcons.COPY ) ); //$NON-NLS-1$
		}
	}

	@Override
	protected void d( FormComponent[] components ) {
		// The components are wrapped in one transfer, so a single clipboard entry holds all of
		// them.
		designer.copyToClipboard( ComponentTransfer.ofComponents( components ) );
	}
}
