/*
 * Mouse and item listener for the palette's item labels. Item selection drives the designer's mode
 * and a ComponentMenuHandler that targets the chosen item. A left drag that leaves the pressed
 * label selects that label and replays the mouse as synthetic events on the design canvas. Popup
 * triggers build an action list into a context menu.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Handles the items of a palette view: selecting an item lets the designer insert a component of
 * its class (one item at a time), dragging an item onto the design view inserts it at the drop
 * point as a click there would, and the popup trigger shows the context menu of the item or
 * category under the mouse.
 */
class PaletteEventHandler
	extends MouseAdapter
	implements ItemListener
{
	final ComponentHost2 owner;
	/**
	 * Created on the first selection after the designer has left mode 2 or after clearSelection,
	 * then retargeted while the mode stays 2.
	 */
	private ComponentMenuHandler menuHandler;
	/**
	 * Set while this code deselects items, so the item events that result are ignored.
	 */
	private boolean clearing;
	/**
	 * True from the moment the drag leaves the pressed label until the mouse is released.
	 */
	private boolean dragging;

	PaletteEventHandler( ComponentHost2 owner ) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {
		if( clearing || owner.designer == null )
			return;

		ItemLabel label = (ItemLabel) e.getItem();
		// Selecting one label deselects the others, so at most one item is chosen.
		if( e.getStateChange() == ItemEvent.SELECTED ) {
			clearing = true;
			try {
				for( ItemLabel item : owner.items ) {
					if( item != label )
						item.setSelected( false );
				}
			} finally {
				clearing = false;
			}

			if( menuHandler != null && owner.designer.getMode() == 2 )
				menuHandler.setTarget( label.node );
			else {
				owner.designer.setMode( 2 );
				menuHandler = new ComponentMenuHandler( owner.designer, label.node );
			}
		} else
			owner.designer.setMode( 0 );
	}

	/**
	 * Deselects all items, e.g. when the designer no longer inserts.
	 */
	void clearSelection() {
		// Dropping the handler makes the next selection set mode 2 and build a new handler.
		menuHandler = null;
		clearing = true;
		try {
			for( ItemLabel item : owner.items )
				item.setSelected( false );
		} finally {
			clearing = false;
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Both press and release are checked, because which of them is the popup trigger depends
		// on the platform.
		showPopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopup( e );
		if( dragging ) {
			dragging = false;
			// a drop outside the design view disarms the item, as a second click on it does
			if( !toDesignView( e, MouseEvent.MOUSE_PRESSED ) )
				((ItemLabel) e.getSource()).setSelected( false );
			// The release goes to the canvas too; outside the canvas, toDesignView dispatches
			// nothing.
			toDesignView( e, MouseEvent.MOUSE_RELEASED );
		}
	}

	/**
	 * Once the mouse leaves the pressed item, the item is chosen as by a click, and the design
	 * view follows the mouse as it does for a chosen item.
	 */
	@Override
	public void mouseDragged( MouseEvent e ) {
		// Only left-button drags from item labels, with a designer present, are handled.
		if( !(e.getSource() instanceof ItemLabel) || owner.designer == null || !SwingUtilities.isLeftMouseButton( e ) )
			return;
		ItemLabel label = (ItemLabel) e.getSource();
		// The first drag event outside the label starts the drag; later events only forward moves.
		if( !dragging && !label.contains( e.getPoint() ) ) {
			dragging = true;
			// released now, so that the focus that the design view takes (or the mouse coming back
			// over the item) does not toggle it off as the button's release would
			label.getModel().setPressed( false );
			label.setSelected( true );
		}
		if( dragging )
			toDesignView( e, MouseEvent.MOUSE_MOVED );
	}

	/**
	 * Hands the mouse event of the palette to the design view, where its point lies in the view.
	 *
	 * @return whether it lies in the view
	 */
	private boolean toDesignView( MouseEvent e, int id ) {
		DesignCanvas2 canvas = owner.designer.getFormPanel();
		Point p = SwingUtilities.convertPoint( (Component) e.getSource(), e.getPoint(), canvas );
		if( canvas.contains( p ) ) {
			// The synthetic event uses button 1 with a click count of 1, and only the press
			// carries the button-down mask.
			canvas.dispatchEvent( new MouseEvent( canvas, id, e.getWhen(), (id == MouseEvent.MOUSE_PRESSED) ? InputEvent.BUTTON1_DOWN_MASK : 0,
				p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
			return true;
		}
		return false;
	}

	private void showPopup( MouseEvent e ) {
		// a shown context menu is not shown twice
		if( !e.isPopupTrigger() || owner.popup != null || owner.designer == null || owner.model == null )
			return;

		Component c = (Component) e.getSource();
		PaletteItem item = (c instanceof ItemLabel) ? ((ItemLabel) c).node : null;
		TableScrollPanel panel = (c instanceof TableScrollPanel)
			? (TableScrollPanel) c
			: (TableScrollPanel) SwingUtilities.getAncestorOfClass( TableScrollPanel.class, c );
		// On an item, the item's category is used; on empty panel space, the panel's category is
		// used.
		FormElement category = (item != null) ? item.getOwner() : ((panel != null) ? panel.model : null);
		// Without an item, the move actions move the whole category; otherwise they move only the
		// item.
		FormElement movedCategory = (item == null) ? category : null;

		ActionList actions = new ActionList();
		actions.addAction( new NewItemAction( owner, category ) );
		actions.addAction( new DuplicateAction2( owner ) );
		actions.addAction( new PasteAction( owner, category ) );
		actions.addGroup( new Action[] {
			new MoveComponentAction( owner, true, movedCategory, item ),
			new MoveComponentAction( owner, false, movedCategory, item ) } );
		actions.addGroup( new SelectionToggleAction( owner ) );
		actions.addGroup( new BaseAction( "Choose Bean...", Icons.loadIcon( DesignerImages.CHOOSE_BEAN_ICON ) ) {
			@Override
			public void actionPerformed( ActionEvent ev ) {
				chooseBean();
			}
		} );
		actions.addGroup( new BaseAction( "Palette Manager..." ) {
			@Override
			public void actionPerformed( ActionEvent ev ) {
				new PaletteTreePanel( owner, owner.designer, owner.getModel() ).showDialog();
			}
		} );

		JPopupMenu popup = DesignerRegistry.getDesigner().getResourceHost().createPopupMenu( actions );
		popup.addPopupMenuListener( new PopupCloseListener( this ) );
		ComponentHost2.clearPopup( owner, popup );
		popup.show( c, e.getX(), e.getY() );
	}

	/**
	 * Lets the user choose a bean class, keeps it in the "Custom" category (created on first use,
	 * each class once) and selects its item, so that the designer inserts a component of it.
	 */
	void chooseBean() {
		ClassChooserDialog dialog = new ClassChooserDialog( owner, owner.designer );
		dialog.setTitle( "Choose Bean" );
		dialog.setHelpId( DesignerResourceKeys.CHOOSE_BEAN_KEY );
		if( dialog.showDialog() != 0 )
			return;

		PaletteItem item = dialog.getSelectedItem();
		// The category is looked up by the name "custom" and appended to the model if it is
		// absent.
		FormElement custom = owner.model.getItemByName( "custom" );
		if( custom == null ) {
			custom = new FormElement( "custom", PaletteMessages.getString( PaletteMessages.PALETTE_CUSTOM_TITLE ),
				null, PaletteMessages.getString( PaletteMessages.PALETTE_CUSTOM_MESSAGE ) );
			owner.model.insertItem( custom, -1 );
		}
		// An item of the same class already in the category replaces the chosen one, so each class
		// is kept once; the last match wins.
		for( PaletteItem chosen : custom.getChildren() ) {
			if( chosen.getItemClassName().equals( item.getItemClassName() ) )
				item = chosen;
		}
		// Only an item that is not yet in any category is added.
		if( item.getOwner() == null )
			custom.addChild( item, -1 );
		// Selecting the item's label is what makes the designer insert a component of that class.
		ComponentHost2.selectAndScroll( owner, ComponentListPanel2.findTablePanel( owner.componentPanel, custom ).findItem( item ) );
	}
}
