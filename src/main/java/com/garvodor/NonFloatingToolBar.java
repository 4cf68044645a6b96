/*
 * Builds a tool bar that stays docked and has rollover buttons. Actions added through the
 * inherited add(Action) become ToolButton instances, or ActionButton for an ActionList, through
 * the createActionComponent override. addToggle adds toggle buttons, and addActions adds runs of
 * buttons split by separators.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A tool bar that can't float. Actions become icon buttons, and an action group a button with a
 * popup menu.
 */
public class NonFloatingToolBar
	extends JToolBar
{
	public NonFloatingToolBar() {
		setFloatable( false );
		setRollover( true );
	}

	@Override
	protected JButton createActionComponent( Action action ) {
		// JToolBar.add(Action) calls this method to make the button for each action.
		return (action instanceof ActionList)
			? new ActionButton( (ActionList) action )
			: new ToolButton( action );
	}

	/**
	 * Adds a toggle button that shows and changes the selected state of the action.
	 */
	public JToggleButton addToggle( Action action ) {
		JToggleButton button = new JToggleButton( action );
		// The toggle shows only its icon and never takes the keyboard focus.
		button.setHideActionText( true );
		button.setFocusable( false );
		add( button );
		return button;
	}

	/**
	 * Adds a button for each action; a null action adds a separator.
	 */
	public void addActions( Action[] actions ) {
		for( Action action : actions ) {
			if( action != null )
				add( action );
			else
				addSeparator();
		}
	}
}
