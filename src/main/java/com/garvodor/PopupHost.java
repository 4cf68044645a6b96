package com.garvodor;

/**
 * Owner of the popup menus shown in the design view.
 */
public interface PopupHost
{
	/**
	 * The panel that shows the popup menus.
	 */
	PopupHandler getPopupPanel();

	/**
	 * Shows or hides the popup menu of this host.
	 */
	void setPopupVisible( boolean visible );
}
