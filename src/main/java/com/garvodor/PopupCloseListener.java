package com.garvodor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Clears the popup state of the owner when the popup menu closes.
 */
class PopupCloseListener implements PopupMenuListener {

  final PaletteEventHandler owner;

  PopupCloseListener(PaletteEventHandler owner) {
    this.owner = owner;
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    // Clearing happens on every hide, so a cancelled popup, which is hidden as well, needs no
    // separate handling.
    ComponentHost2.clearPopup(owner.owner, null);
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
  }
}
