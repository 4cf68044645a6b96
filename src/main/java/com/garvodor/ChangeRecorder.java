/*
 * Declares what a container's layout handler may ask of the design view while it edits components.
 * The implementer supplies the designer, canvas model, bounds lookups, the origin of each
 * handler's container, the drag feedback calls and selection. All coordinate conversions here are
 * defaults built on getOrigin, so a container and the view differ only by a translation. During a
 * drag, feedback is set with setDragState and setDragDelta and removed with repaintFeedback.
 * selectComponents is the one path by which a handler reports the components it changed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * The design view as the layout handlers of its containers see it: the designer of the form, the
 * canvas with its figures, the bounds of the components, the conversion between the view and a
 * container, the feedback of drags and the selection of the components that a handler changed.
 */
public interface ChangeRecorder
{
	/**
	 * The designer of the form that the view shows.
	 */
	FormContext2 getDesignContext();

	/**
	 * The model of the canvas over the view: its layers of figures, selection and input handlers.
	 */
	DesignModel getView();

	/**
	 * The viewport that scrolls the view, or null.
	 */
	JViewport getViewport();

	/**
	 * The bounds of the component in the view, or null if it is not shown.
	 */
	Rectangle findBounds( FormComponent component );

	/**
	 * The live component of the form component, or null.
	 */
	default Component componentOf( FormComponent component ) {
		// The designer maps the form component to its live bean; a bean that is not an AWT
		// component, such as a non-visual one, gives null.
		Object bean = getDesignContext().getComponentBean( component );
		return (bean instanceof Component) ? (Component) bean : null;
	}

	/**
	 * The design component that shows the component, or null.
	 */
	DesignComponent getComponentHandle( FormComponent component );

	/**
	 * The location of the handler's container in the view.
	 */
	Point getOrigin( ComponentHandler handler );

	/**
	 * Converts a point of the handler's container to the view.
	 */
	default Point toPoint( ComponentHandler handler, int x, int y ) {
		Point origin = getOrigin( handler );
		// Origin (100, 40) and container point (5, 7) give view point (105, 47); there is no
		// scaling.
		return new Point( origin.x + x, origin.y + y );
	}

	/**
	 * Converts a rectangle of the handler's container to the view.
	 */
	default Rectangle computeBounds( ComponentHandler handler, Rectangle r ) {
		// Only the location is moved; width and height are kept.
		return new Rectangle( toPoint( handler, r.x, r.y ), r.getSize() );
	}

	/**
	 * Converts a point of the view to the handler's container.
	 */
	default Point convertPoint( Point p, ComponentHandler handler ) {
		Point origin = getOrigin( handler );
		// Inverse of toPoint: view point (105, 47) with origin (100, 40) gives (5, 7).
		return new Point( p.x - origin.x, p.y - origin.y );
	}

	/**
	 * Converts a rectangle of the view to the handler's container.
	 */
	default Rectangle convertRectangle( Rectangle r, ComponentHandler handler ) {
		// Only the location is converted; the size is kept.
		return new Rectangle( convertPoint( r.getLocation(), handler ), r.getSize() );
	}

	/**
	 * Shows the state of a drag with the cursor of the view: 0 no drag, 1 move, 2 copy or insert,
	 * 3 alternate insert, 4 no drop here.
	 */
	void setDragState( int state );

	/**
	 * Shows a hint, e.g. where the dragged components go, next to the given point of the view.
	 */
	void setDragDelta( String hint, Point location );

	/**
	 * Shows the hint of the drop target next to the given point of the view.
	 */
	default void setDropTarget( ConstraintBounds target, Point location ) {
		// A null target passes a null hint.
		setDragDelta( (target != null) ? target.getLabel() : null, location );
	}

	/**
	 * Removes the hint and repaints the feedback.
	 */
	void repaintFeedback();

	/**
	 * Selects the components that a handler inserted, moved or changed.
	 */
	void selectComponents( FormComponent[] components );

	default void notifyChanged( FormComponent component ) {
		// Has the same effect as selectComponent: the one component goes through selectComponents.
		selectComponents( new FormComponent[] { component } );
	}

	default void selectComponent( FormComponent component ) {
		selectComponents( new FormComponent[] { component } );
	}

	/**
	 * A name for a new component of the class that no component of the form has.
	 */
	default String uniqueName( String className ) {
		// The name is checked against the components of the form that the view's designer holds.
		return ComponentHost.createUniqueName( getDesignContext(), className );
	}
}
