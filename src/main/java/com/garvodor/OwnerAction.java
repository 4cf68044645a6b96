/*
 * Applies the owner's pending changes, but only while the owner's window is visible and its
 * canApply check passes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction {
   final ArrayUtils owner;

   OwnerAction(ArrayUtils owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      if(this.owner.window.isVisible() && this.owner.canApply()) {
         this.owner.apply();
      }

   }
}
