package com.garvodor;

import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component which keeps a figure in the handle layer of the view in sync
 * with the visible area of the viewport.
 */
public abstract class ViewportTrackingComponent extends GridPanel implements ChangeListener {
	/** The figure that tracks the viewport; may be {@code null}. */
	private final Figure viewport;


	/**
	 * Creates a viewport tracking component with the given parameters.
	 */
	protected ViewportTrackingComponent(
			CellSpec spec, Class<? extends SelectionHandleComponent> component,
			Figure viewport) {
		super(spec, component);
		this.viewport = viewport;
	}


	/** Overridden to register this component as a viewport listener. */
	@Override
	protected void addNotify() {
		super.addNotify();
		// Subscribes after the superclass has added the component. removeNotify undoes this.
		subscribe();
	}

	/** Overridden to unregister this component as a viewport listener. */
	@Override
	protected void removeNotify() {
		super.removeNotify();
		unsubscribe();
	}


	/** Subscribes this component to receive updates. */
	private void subscribe() {
		// Without a viewport figure, no tracking happens at all.
		if (viewport == null)
			return;

		ChangeRecorder recorder = model.getContext();
		LayerNames handles = recorder.getView().getHandles();

		// Bounds are set before the figure is added, so it appears at the current view rectangle.
		updateViewRect();
		handles.add(viewport);

		// Paired with the removal in unsubscribe.
		recorder.getViewport().addChangeListener(this);
	}

	/** Unsubscribes this component. */
	private void unsubscribe() {
		if (viewport == null)
			return;

		ChangeRecorder recorder = model.getContext();
		recorder.getView().getHandles().removeChild(viewport);
		recorder.getViewport().removeChangeListener(this);
	}


	/** Overridden to receive updates. */
	@Override
	protected void layout() {
		super.layout();
		updateViewRect();
	}

	/** Updates the view rectangle, if a viewport figure is available. */
	private void updateViewRect() {
		if (viewport == null)
			return;

		// The viewport figure must implement BoundsListener, or this cast throws
		// ClassCastException.
		Rectangle visible = model.getContext().getViewport().getViewRect();
		((BoundsListener) viewport).boundsChanged(visible);
	}


	/** Overridden to handle scroll pane updates. */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Scroll changes are ignored while the model is modified; layout still updates the figure.
		if (model.isModified())
			return;

		updateViewRect();
	}
}
