package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Point;

/**
 * Mediates the insertion of a new component.
 *
 */
public class DragController2
	extends DragControllerBase
{
	/**
	 * Proxy figure created at drag start, added to the grid layer at drag end if still unparented,
	 * and removed on finish.
	 */
	private Figure pendingTarget;

	final InsertTool host;

	protected DragController2(InsertTool host)
	{
		this.host = host;
	}

	@Override
	protected Figure createHandler(ActionEventInfo e)
	{
		return new DefaultLayoutPanel();
	}

	protected Figure createTarget(ActionEventInfo i)
	{
		return host.getCurrentSite();
	}

	protected ConstraintBounds findDropTarget(DropLocation location)
	{
		return host.createDropTarget(location);
	}

	/**
	 * Metadata payloads are checked by building a throwaway model object of the matching kind and
	 * asking the host. An unloadable class or an unknown kind rejects the drop. Other payloads
	 * allow windows and non-visuals only on the form root and accept everything else.
	 */
	protected boolean canDrop( ActionEventInfo e)
	{
		// check, that container supports dropped component
		ValueSource2 w = ((ComponentDragEvent) e).getPayload();
		if (w instanceof ComponentMetadata) {
			ComponentMetadata desc = (ComponentMetadata) w;
			Class<?> compClass = desc.getComponentClass();
			if(compClass == null)
				return false;

			Object compType = w.getDefaultValue();

			FormComponent compAttr;
			String className = compClass.getName();
			if (compType == FormComponent.class)
				compAttr = new FormComponent( className);
			else if (compType == FormContainer.class)
				compAttr = new FormContainer( className);
			else if (compType == FormWindow.class)
				compAttr = new FormWindow( className);
			else if (compType == FormNonVisual.class)
				compAttr = new FormNonVisual( className);
			else
				return false;
			return host.isContainerOf( compAttr);
		}
		else {
			Object compType = w.getDefaultValue();
			if (compType == FormWindow.class || compType == FormNonVisual.class)
				return host.getFormContainer() instanceof FormRoot;
			else {
				return true;
			}
		}
	}

	@Override
	public void startDrag(ActionEventInfo e)
	{
		super.startDrag(e);

		// allocate new proxy
		pendingTarget = createTarget(e);
	}

	/**
	 * The base class shows the tracker first; only then is the proxy attached.
	 */
	@Override
	public void updateDrag(ActionEventInfo e, LayerNames origin)
	{
		super.updateDrag(e, origin);

		// add proxy if it has no parent yet
		if(pendingTarget != null && pendingTarget.getParent() == null)
			host.getGridLayerType().add(pendingTarget);
	}

	/**
	 * The proxy is removed and selection stopped before the base ends the drag; the mode reset comes
	 * last.
	 */
	@Override
	public void endDrag(ActionEventInfo e, LayerNames origin)
	{
		// remove proxy
		if(pendingTarget != null)
			host.getGridLayerType().removeChild(pendingTarget);

		host.stopSelection();

		super.endDrag(e, origin);

		// restore default mode
		ChangeRecorder context = host.getContext();
		context.setDragState(0);
		context.repaintFeedback();
	}

	@Override
	protected void updateDrag(ActionEventInfo e)
	{
		// get parent container and bounds where new component may be placed
		Point point = host.toLocalPoint(e);
		// The modifiers are passed on so the host can pick the drop location.
		int badge = ((ComponentDragEvent) e).getModifiers();
		ConstraintBounds dropTarget = null;
		if (canDrop(e))
		{
			dropTarget = findDropTarget(new DropLocation( point, badge, null));
		}

		// show feedback
		showDropFeedback(e, dropTarget);
	}

	protected void showDropFeedback(ActionEventInfo e, ConstraintBounds target)
	{
		// update tracker bounds
		ChangeRecorder context = host.getContext();
		// Without a target the tracker is hidden and no hint is shown.
		if(target == null)
		{
			highlightTracker.setVisible(false);

			// no drop target
			context.setDragState( 4);
			context.repaintFeedback();
			return;
		}
		else if( target.getBounds()!=null ){
			// Target bounds are converted into the host's local coordinates for the tracker.
			highlightTracker.setBounds2(context.computeBounds( host, target.getBounds()));
		} else
		{
			// no target bounds, use default tracker bounds
			super.updateDrag(e);
		}

		highlightTracker.setVisible(true);
		// Alternate drags use a different mode than plain ones.
		context.setDragState( ((ComponentDragEvent) e).isAlternate() ? 3 : 2);
		context.setDragDelta(target.getLabel(), ((ComponentDragEvent) e).getLocation());
	}

	@Override
	public void dropComponents( ActionEventInfo e)
	{
		// check, that container supports dropped component
		if(!canDrop(e))
			return;

		ComponentDragEvent de = (ComponentDragEvent) e;

		// find parent container at drop point
		Point point = host.toLocalPoint(e);
		int badge = de.getModifiers();
		// The drop target is recomputed at the drop point rather than taken from the last
		// feedback.
		ConstraintBounds dropTarget = findDropTarget(new DropLocation( point, badge, null));
		if(dropTarget == null)
			return;

		// create component
		FormComponent component = (FormComponent) de.getPayload().getValue();
		// A null component inserts nothing and starts no undo transaction.
		if(component == null)
			return;

		// start undo
		host.beginTransaction();

		// insert component
		host.insertComponent(component, dropTarget);
		// Runs inside the transaction, so its changes undo together with the insert.
		host.onInsertFinished();

		// end undo
		host.endTransaction();
	}

	@Override
	public void release( ActionEventInfo e)
	{
		// Selection is stopped before the base class cancels the drag.
		host.stopSelection();

		super.release(e);
	}
}
