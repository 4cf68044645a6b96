package com.garvodor;

import javax.swing.JPopupMenu;

/**
 * Callbacks for one popup menu's life: populating, checking, showing, updating at a new position,
 * and hiding.
 */
public interface PopupHandler
{
	/**
	 * Populate a popup menu for a given position.
	 */
	public abstract void populateAt(final JPopupMenu popupMenu, final int x, final int y);

	/**
	 * Called when a popup menu was hidden.
	 */
	public abstract void onPopupHidden(final JPopupMenu popupMenu);

	/**
	 * Check whether a popup menu can be shown.
	 */
	public abstract boolean canShowPopup(final JPopupMenu popupMenu);

	/**
	 * Show a popup menu at a given position.
	 */
	public abstract void showPopupAt(final JPopupMenu popupMenu, final int x, final int y);

	/**
	 * Update a visible popup menu for a given position.
	 */
	public abstract void updatePopupAt(final JPopupMenu popupMenu, final int x, final int y);

}
