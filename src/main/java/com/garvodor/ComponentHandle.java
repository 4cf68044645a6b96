/*
 * Adapts one AWT component to the designer's component and container interfaces by passing each
 * query on to it. Geometry, visibility and hit tests read the component directly, while the
 * parent, children and hit results are wrapped again through ComponentUtils2, so callers only ever
 * see design handles. Container operations cast the component to Container; getComponentCount and
 * componentAt check first and treat a plain component as an empty leaf. Layouts cross the boundary
 * as property holders: a LayoutManager is wrapped on read and turned back into one on write.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The Swing implementation of {@link DesignComponent} and {@link DesignContainer}: wraps an AWT
 * component. Get instances with {@link ComponentUtils2#wrapHandle(Component)}, which gives the
 * same handle for the same component; two handles are equal if they wrap the same component.
 */
public class ComponentHandle
	implements DesignContainer
{
	private final Component component;

	ComponentHandle( Component component ) {
		this.component = component;
	}

	@Override
	public Object getObject() {
		return component;
	}

	@Override
	public DesignContainer getParent() {
		Container parent = component.getParent();
		return (parent != null) ? ComponentUtils2.wrap( parent ) : null;
	}

	@Override
	public int getX() {
		return component.getX();
	}

	@Override
	public int getY() {
		return component.getY();
	}

	@Override
	public int getWidth() {
		return component.getWidth();
	}

	@Override
	public int getHeight() {
		return component.getHeight();
	}

	@Override
	public Rectangle getBounds() {
		return component.getBounds();
	}

	@Override
	public Point getLocation() {
		return component.getLocation();
	}

	@Override
	public Dimension getPreferredSize() {
		return component.getPreferredSize();
	}

	@Override
	public boolean isVisible() {
		return component.isVisible();
	}

	@Override
	public boolean isDisplayed() {
		// Showing, unlike visible, also needs every ancestor to be showing, so a visible component
		// in a hidden window reports false here.
		return component.isShowing();
	}

	@Override
	public boolean containsPoint( int x, int y ) {
		return component.contains( x, y );
	}

	@Override
	public DesignComponent findLeafAt( int x, int y ) {
		// This handle never looks into children here; componentAt does the deep lookup.
		return containsPoint( x, y ) ? this : null;
	}

	//---- container ----

	@Override
	public int getComponentCount() {
		return (component instanceof Container) ? ((Container)component).getComponentCount() : 0;
	}

	@Override
	public DesignComponent getChild( int index ) {
		return ComponentUtils2.wrapHandle( ((Container)component).getComponent( index ) );
	}

	@Override
	public DesignComponent componentAt( int x, int y ) {
		// findComponentAt descends to the deepest visible child under the point and can return the
		// container itself; x and y are relative to this component.
		Component c = (component instanceof Container)
			? ((Container)component).findComponentAt( x, y )
			: (component.contains( x, y ) ? component : null);
		// A point outside the component gives null rather than a handle.
		return (c != null) ? ComponentUtils2.wrapHandle( c ) : null;
	}

	@Override
	public void add( DesignComponent child, Object constraints, int index ) {
		((Container)component).add( ComponentUtils2.unwrap( child ), constraints, index );
	}

	@Override
	public void remove( DesignComponent child ) {
		((Container)component).remove( ComponentUtils2.unwrap( child ) );
	}

	@Override
	public PropertyHolder getPropertyHolder() {
		LayoutManager layout = ((Container)component).getLayout();
		return (layout != null) ? ComponentUtils2.wrapValue( layout ) : null;
	}

	@Override
	public void setPropertyHolder( PropertyHolder layoutHolder ) {
		((Container)component).setLayout( ComponentUtils2.getLayoutManager( layoutHolder ) );
	}

	@Override
	public boolean isLeftToRight() {
		return component.getComponentOrientation().isLeftToRight();
	}

	@Override
	public void revalidate() {
		component.revalidate();
	}

	@Override
	public boolean equals( Object obj ) {
		// Identity of the wrapped component decides equality, not the handle object, so two
		// handles for one component compare and hash alike in maps and sets.
		return obj instanceof ComponentHandle && ((ComponentHandle)obj).component == component;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode( component );
	}
}
