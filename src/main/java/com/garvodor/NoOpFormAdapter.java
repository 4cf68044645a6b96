/*
 * Abstract ActionHandler with empty drag, drop and release methods, so subclasses override only
 * the callbacks they need.
 */
package com.garvodor;

public abstract class NoOpFormAdapter
	implements ActionHandler
{
	@Override
	public void startDrag(ActionEventInfo e) {}

	@Override
	public void updateDrag(ActionEventInfo e, LayerNames eventAttributes) {}

	@Override
	public void endDrag(ActionEventInfo e, LayerNames eventAttributes) {}

	@Override
	public void dropComponents(ActionEventInfo e) {}

	@Override
	public void release(ActionEventInfo e) {}
}
