/*
 * Runs the designer's "customize" action on a left-button double click, consuming the event only
 * when that action exists and is enabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Mediates the default action via double click on a component.
 *
 */
class DoubleClickActionListener extends CellEditor
{
	private final FormContext2 designer;

	DoubleClickActionListener(FormContext2 designer, DesignModel mainContext)
	{
		super(mainContext);
		this.designer = designer;
	}

	@Override
	public boolean isConsumingClicks()
	{
		// Returning false lets clicks reach other handlers unless mouseClicked consumes them
		// itself.
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
		{
			if (triggerAction())
				e.consume();
		}
	}

	private boolean triggerAction()
	{
		Action a = designer.getAction("customize");
		if (a != null && a.isEnabled())
		{
			a.actionPerformed(new ActionEvent(designer, ActionEvent.ACTION_PERFORMED, null));
			return true;
		}
		return false;
	}

}
