/*
 * Builds Swing menus from ActionList models. Each LayoutMenu puts a PopupMenuRefresher on its
 * popup, and that listener fills the popup through buildMenu and addActions. Named nested lists
 * become nested LayoutMenus with their own listener, and unnamed nested lists are spliced into the
 * parent popup. addMacOsItems gives an empty menu a disabled placeholder.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu whose items come from an {@link ActionList}; it is rebuilt when shown and when the list's
 * actions change.
 */
class LayoutMenu
	extends JMenu
{
	/**
	 * The action list this menu shows; the refresher reads it when the popup is rebuilt.
	 */
	final ActionList menuModel;
	final PopupMenuRefresher modelListener;

	LayoutMenu( ActionList menuModel ) {
		// Passing the list as the menu's action gives the menu its text and enabled state from the
		// list.
		super( menuModel );
		this.menuModel = menuModel;
		modelListener = new PopupMenuRefresher( this );
		getPopupMenu().addPopupMenuListener( modelListener );
		// Run once at construction so the menu has items before its popup is shown for the first
		// time.
		modelListener.run();
	}

	static void buildMenu( LayoutMenu menu, ActionList menuModel ) {
		addActions( menu.getPopupMenu(), menuModel );
	}

	/**
	 * Adds an item for each action of the flattened list: a separator for null, a disabled
	 * heading for a {@link NoOpAction2}, a submenu for a named inline list, the actions of an
	 * unnamed inline list in place, and a check box
	 * item for a check box or radio button action.
	 */
	static void addActions( JPopupMenu popup, ActionList actions ) {
		// The checks run in order, so a named ActionList becomes a submenu before the generic
		// ActionList case can splice it in.
		for( Action action : actions.getFlattenedActions() ) {
			if( action == null )
				popup.addSeparator();
			else if( action instanceof ActionList && action.getValue( Action.NAME ) != null )
				popup.add( new LayoutMenu( (ActionList) action ) );
			else if( action instanceof ActionList ) {
				ActionList list = (ActionList) action;
				// Refreshes the unnamed list before its own actions are read. Those actions are
				// added as plain items, so any list nested inside becomes an item, not a submenu.
				list.update();
				for( Action a : list.getActions() )
					popup.add( createItem( a ) );
			} else
				popup.add( createItem( action ) );
		}
	}

	private static JMenuItem createItem( Action action ) {
		// A BaseAction with a style other than 0 gets a check box item. Its selected state is
		// copied once here, so later changes show up only when the menu is rebuilt.
		JMenuItem item = (action instanceof BaseAction && ((BaseAction)action).getStyle() != 0)
			? new FormCheckBoxMenuItem( action )
			: new JMenuItem( action );
		if( action instanceof BaseAction && ((BaseAction)action).getStyle() != 0 )
			item.setSelected( ((BaseAction)action).isSelected() );
		if( action instanceof NoOpAction2 )
			item.setEnabled( false );
		return item;
	}

	/**
	 * macOS hides empty menus in the screen menu bar, so an empty menu gets a disabled entry.
	 */
	static void addMacOsItems( LayoutMenu menu ) {
		// A menu that already has items is left unchanged, so calling this again adds no second
		// placeholder.
		if( menu.getMenuComponentCount() > 0 )
			return;

		JMenuItem item = new JMenuItem( "(empty)" );
		item.setEnabled( false );
		menu.add( item );
	}
}
