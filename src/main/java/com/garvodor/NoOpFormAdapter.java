package com.garvodor;

/**
 * Every handler method is empty, so subclasses override only the callbacks they need.
 */
public abstract class NoOpFormAdapter
	implements ActionHandler
{
	@Override
	public void beforeAction(ActionEventInfo e) {}

	@Override
	public void beforeAction(ActionEventInfo e, LayerNames eventAttributes) {}

	@Override
	public void afterAction(ActionEventInfo e, LayerNames eventAttributes) {}

	@Override
	public void afterAction(ActionEventInfo e) {}

	@Override
	public void onFailure(ActionEventInfo e) {}
}
