package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Trigger the customize action when a component is double-clicked.
 */
class CustomizeMouseListener extends CellEditor {

	private final FormContext2 designer;

	CustomizeMouseListener(FormContext2 designer, DesignModel model) {
		super(model);
		this.designer = designer;
	}

	@Override
	public boolean shouldConsumeClick() {
		// False lets clicks pass on to other handlers.
		return false;
	}

	/** Triggers the customize action on left double-clicks. */
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			// The click is consumed only when the action is still enabled after it has run.
			if(openCustomizer()) {
				e.consume();
			}
		}
	}

	/**
	 * Performs the customize action and returns whether it is enabled.
	 */
	private boolean openCustomizer() {
		Action action = designer.getActionMap().get("customize");
		// Only a FormActionBase registered as "customize" is run; any other action type is
		// ignored.
		if(action != null && action instanceof FormActionBase) {
			((FormActionBase)action).actionPerformed(new ActionEvent(designer, ActionEvent.ACTION_PERFORMED, null));
			return action.isEnabled();
		}
		return false;
	}
}
