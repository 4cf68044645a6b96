/*
 * Box layout wrapper whose axis follows a tool bar's orientation. It maps an "orientation"
 * property change to LINE_AXIS or PAGE_AXIS. It then forwards every event to the delegate layout
 * whenever that delegate is itself a `PropertyChangeListener`.
 */
package com.garvodor;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;

/**
 * Box layout wrapper for tool bars that follows the tool bar orientation.
 */
class ToolBarBoxLayout
	extends BoxLayoutWrapper
	implements PropertyChangeListener
{
	final ToolBarSupport owner2;

	ToolBarBoxLayout(ToolBarSupport owner, Container parent) {
		super(owner, parent);
		this.owner2 = owner;
		// Starts horizontal; `ToolBarSupport.setupContainer` then sets the axis from the real
		// orientation once the delegate is assigned.
		setHorizontal(true);
	}

	void setHorizontal(boolean horizontal) {
		setAxis(horizontal ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if(e.getPropertyName().equals("orientation"))
			setHorizontal(((Integer)e.getNewValue()) == JToolBar.HORIZONTAL);

		if(getDelegate() instanceof PropertyChangeListener)
			 ((PropertyChangeListener)getDelegate()).propertyChange(e);
	}
}
