/*
 * Every step gets the request's ActionEventInfo; only updateDrag and endDrag also get the layers
 * where the feedback figures are placed.
 */
package com.garvodor;

/**
 * Carries out a request of the design view in a container, e.g. a move of components: it is
 * started, updated while the mouse moves (showing its feedback figures in the given layer), ended
 * (removing them), dropped (changing the form) unless cancelled, and released.
 */
public interface ActionHandler
{
	void startDrag( ActionEventInfo info );

	void updateDrag( ActionEventInfo info, LayerNames layers );

	void endDrag( ActionEventInfo info, LayerNames layers );

	void dropComponents( ActionEventInfo info );

	void release( ActionEventInfo info );
}
