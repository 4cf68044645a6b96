/*
 * Action that has the node's model activate the error log; its entry is added to ComponentFlags
 * under ID_ACTIVATE_ERROR_LOG.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ActivateErrorLogAction extends ModelBackedNode {
  public ActivateErrorLogAction(FormDesigner app) {
    super(app);
    ComponentFlags.addActionEntry(this, ComponentFlags.ID_ACTIVATE_ERROR_LOG);
    // Starts disabled, so it cannot fire until some caller enables it.
    setEnabled(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    model.activateErrorLog();
  }
}
