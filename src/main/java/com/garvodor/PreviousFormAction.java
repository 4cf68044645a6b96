/*
 * Action that asks its model to select the previous form, registered under the previous-form
 * action ID.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class PreviousFormAction extends ModelBackedNode {
  public PreviousFormAction(FormDesigner app) {
    super(app);
    // Ties this action to the previous-form ID in ComponentFlags.
    ComponentFlags.addActionEntry(this, ComponentFlags.ID_PREVIOUS_FORM);
    // Starts disabled, so it cannot fire until some caller enables it.
    setEnabled(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // model comes from ModelBackedNode; this action only delegates to it.
    model.selectPreviousForm();
  }
}
