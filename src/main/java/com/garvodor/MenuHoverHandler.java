package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Switches an open menu of the same parent to the owner menu when the mouse enters it.
 */
class MenuHoverHandler
	extends MouseAdapter
{
	final MenuButton owner;

	MenuHoverHandler(MenuButton button) {
		owner = button;
	}

	@Override
	public void mouseEntered( MouseEvent e )
	{
		// get selection path
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] selectedPath = msm.getSelectedPath();
		// Nothing happens if no menu is open.
		if( selectedPath.length <= 0 )
			return;

		// if another menu in the menu bar is currently opened
		int menuIndex = MenuButton.findInPath( selectedPath, owner.getParent() );
		if( menuIndex >= 0 )
		{
			// then replace that menu in selection
			msm.setSelectedPath( MenuButton.buildPathTo( selectedPath, menuIndex, owner ) );
		}
	}
}
