/*
 * Lets the user pick palette items in a dialog and adds them to the chosen form element. It then
 * saves the model and scrolls the new entries into view. The action is enabled only when a
 * selection model was supplied.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action for paste.
 */
class PasteAction
		extends BaseAction
	{
	final ComponentHost2 designer ;
	private final FormElement selectionModel ;
	
	public PasteAction( ComponentHost2 designer , FormElement selectionModel ) {
		this.designer = designer ;
		Messages.initAction( this , 15872 );
		
		this.selectionModel = selectionModel ;
		setEnabled( selectionModel != null );
	}

	
	@Override
	public void actionPerformed( ActionEvent e )
		{
		ComponentDialog dialog = new ComponentDialog( this.designer , this.designer.designer.getModel() ,
				this.designer.getSelection() , this.selectionModel );
		int result = dialog.showDialog();
		// Any dialog result other than 0 ends the action without changes.
		if( result != 0 ) {
			return ;
		}

		PaletteItem[] items = dialog.getSelectedItems();
		FormElement targetElement = dialog.getTargetElement();
		
		for( PaletteItem r : items ) {
			targetElement.addChild( r , -1 );
		}
		// Saving happens once, after all items have been added.
		ResourceLoader.getInstance().save( this.designer.designer.getClassContext() , this.designer.getModel() );
		
        TableScrollPanel panel = ComponentListPanel2.findTablePanel( this.designer.componentPanel , targetElement );
        panel.setVerticalBarForced( true );
        
        // With several items, the last item is selected and scrolled to first, then the first. The
        // view passes over the pasted run and ends on its first entry.
        if( 1 < items.length ) {
        	ComponentHost2.selectAndScroll( this.designer , panel.findItem( items[ items.length - 1 ] ) );
        }
        ComponentHost2.selectAndScroll( this.designer , panel.findItem( items[ 0 ] ) );
        this.designer.refresh();
		}
	}
