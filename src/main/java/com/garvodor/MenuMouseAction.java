/*
 * Mouse action that tracks which container handler would take a component, switching handlers when
 * the container under the pointer changes. Press and drag run the same update. Release does a
 * final update and, if a handler accepted, ends its drag, drops and releases. Each handler gets
 * startDrag once, then updateDrag on every move, then endDrag and release when it is left.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Inserts a new component, e.g. from the palette: while the mouse moves over the design view, the
 * handler of the container under it shows where the component would go, and the release of the
 * mouse inserts it there.
 */
public class MenuMouseAction
	implements MouseAction
{
	private final FormContext2 designer;
	private final LayerNames layer;
	private final ComponentDragEvent request;

	/** The handler of the container under the mouse, and what it does with the request. */
	private ComponentHandler target;
	private ActionHandler handler;

	public MenuMouseAction( FormContext2 designer, LayerNames layer, ValueSource2 payload ) {
		this.designer = designer;
		this.layer = layer;
		// One request object serves the whole gesture; location and modifiers are overwritten on
		// every event.
		request = new ComponentDragEvent( payload );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// A press is handled like a first drag, so the target is found at once.
		mouseDragged( e );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		request.setLocation( e.getPoint() );
		request.setModifiers( e.getModifiers() );

		ComponentHandler newTarget = findTarget( e.getPoint() );
		if( newTarget != target ) {
			// The old handler is finished before the new one is asked, so at most one handler has
			// an active drag.
			leaveTarget();
			target = newTarget;
			// map may return null when the container cannot take the request. The target is still
			// remembered, so map is not retried until the pointer moves to another target.
			handler = (target != null) ? target.map( request ) : null;
			if( handler != null )
				handler.startDrag( request );
		}

		if( handler != null )
			handler.updateDrag( request, layer );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		mouseDragged( e );
		if( handler == null )
			return;

		ActionHandler h = handler;
		// The fields are cleared before the handler's calls, so a later cancel finds no handler
		// and does not end the drag twice.
		handler = null;
		target = null;
		h.endDrag( request, layer );
		h.dropComponents( request );
		h.release( request );
	}

	@Override
	public void cancel() {
		leaveTarget();
	}

	private void leaveTarget() {
		if( handler != null ) {
			handler.endDrag( request, layer );
			handler.release( request );
		}
		handler = null;
		target = null;
	}

	/**
	 * The handler of the innermost container under the point that accepts the request for the
	 * component under the point; null outside the form.
	 */
	private ComponentHandler findTarget( Point p ) {
		FormComponent hit = designer.getFormView().findFormComponentAt( p );
		// Walks from the component under the point outward through its parents. The first
		// container whose handler accepts the request with that child wins; non-containers and
		// refusing containers pass on to their parent.
		for( FormComponent c = hit; c != null; c = c.getParent() ) {
			ComponentHandler h = (c instanceof FormContainer) ? designer.getComponentHandler( (FormContainer) c ) : null;
			if( h != null )
				h = h.withChild( request, hit );
			if( h != null )
				return h;
		}
		return null;
	}
}
