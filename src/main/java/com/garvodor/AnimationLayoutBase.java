/*
 * Wraps a delegate layout manager and animates what each layout changes. layoutContainer records
 * every child's old bounds, lets the delegate lay out, and then puts moved children back at their
 * old bounds. It schedules one animation per moved child. The shared counter running counts the
 * moves, and then the fade-ins. finishAnimation and commit must be called once per scheduled move
 * and once per fade-in; otherwise the phase never ends and later layouts stay unanimated.
 * LayoutManager2 calls are passed through to the delegate, with fixed defaults when it lacks them.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * Layout manager that wraps another one and, while enabled, animates what a layout changes:
 * first the components move from their old to their new bounds, then components laid out for the
 * first time fade in. Listeners get {@link ComponentValueEvent}s: 100 when a transition starts,
 * 104 when a component starts moving, 110, 103 (value = alpha) and 111 while a new component
 * fades in, and 101 when the transition has ended.
 */
public abstract class AnimationLayoutBase
	implements LayoutManager2
{
	/** Animation kind of layout transitions; it applies to all components. */
	public static final ComponentSize DEFAULT_TYPE = new ComponentSize( "layout" );

	static {
		// Registered once, when the class loads, so that the layout animation kind is never
		// filtered.
		ComponentFilterRegistry.getInstance().addUnfilteredKey( DEFAULT_TYPE );
	}

	private final Container container;
	private LayoutManager delegate;
	private boolean enabled;
	private final EventListenerList listeners = new EventListenerList();

	/** Last state event sent for each moving component. */
	private final Map<Component, Integer> states = new HashMap<>();
	/** Components that fade in once the moves have ended. */
	private List<Component> pendingFadeIns = new ArrayList<>();
	/** Number of running moves, or of running fade-ins after them. */
	private int running;
	/**
	 * Incremented for every scheduled animation, so each request gets its own number.
	 */
	private int requestCounter;

	protected AnimationLayoutBase( Container container, LayoutManager delegate, boolean enabled ) {
		this.container = container;
		this.delegate = delegate;
		this.enabled = enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	public void addAnimationListener( TransitionLayoutListener l ) {
		listeners.add( TransitionLayoutListener.class, l );
	}

	public LayoutManager getDelegate() {
		return delegate;
	}

	public LayoutManager getWrapped() {
		return delegate;
	}

	/**
	 * Returns the same delegate as getDelegate and getWrapped.
	 */
	public LayoutManager getWrappedLayout() {
		return delegate;
	}

	//---- transition ----------------------------------------------------------

	void notifyComponent( Component c, int id ) {
		notifyComponent( c, id, 0 );
	}

	void notifyComponent( Component c, int id, float value ) {
		// The container is the event's source for every event, including those about a single
		// child.
		ComponentValueEvent e = new ComponentValueEvent( container, c, id, value );
		for( TransitionLayoutListener l : listeners.getListeners( TransitionLayoutListener.class ) )
			l.onTransitionLayoutEvent( e );
	}

	/**
	 * Sends the event only when the component's state changes, e.g. once when it starts moving.
	 */
	void markComponent( Component c, int id ) {
		Integer old = states.put( c, id );
		// The Integer is unboxed for the comparison, so equal ids in different boxes still count
		// as no change.
		if( old == null || old != id )
			notifyComponent( c, id );
	}

	/**
	 * Repaints the container of the component at once, posted to the event queue.
	 */
	void updateComponent( Component c ) {
		Container parent = c.getParent();
		if( parent instanceof JComponent )
			EventQueue.invokeLater( new RepaintRunnable( this, (JComponent) parent ) );
		else if( parent != null )
			parent.repaint();
	}

	/**
	 * A move has ended; after the last one the new components fade in.
	 */
	void finishAnimation() {
		// Shared with commit: the count of moves runs down first, and reaching 0 switches the
		// counter to the fade-ins.
		if( --running == 0 )
			startFadeIns();
	}

	/**
	 * A fade-in has ended; after the last one the transition ends.
	 */
	void commit() {
		if( --running == 0 )
			endTransition();
	}

	private void startFadeIns() {
		// The list is swapped before scheduling, so components collected by a later layout start a
		// new batch.
		List<Component> fadeIns = pendingFadeIns;
		pendingFadeIns = new ArrayList<>();
		running = fadeIns.size();
		// With no new components, the transition ends right after the moves.
		if( running == 0 ) {
			endTransition();
			return;
		}

		for( Component c : fadeIns ) {
			notifyComponent( c, ComponentValueEvent.EVENT_110 );
			EventDispatcher.getInstance().schedule( DEFAULT_TYPE, c, requestCounter++, true,
				new ComponentEventAdapter( this, c ) );
		}
	}

	private void endTransition() {
		// Clearing the states lets the next transition send the start-moving event again for the
		// same components.
		states.clear();
		notifyComponent( container, ComponentValueEvent.TRANSITION_ENDED );
		container.repaint();
	}

	//---- LayoutManager2 ------------------------------------------------------

	@Override
	public void layoutContainer( Container parent ) {
		if( delegate == null )
			return;

		// while disabled or in a transition, lay out directly
		if( !enabled || running > 0 ) {
			delegate.layoutContainer( parent );
			return;
		}

		// components that were never laid out have no size yet
		Component[] children = parent.getComponents();
		// getBounds returns a new Rectangle, so these snapshots are not changed by the delegate's
		// layout.
		Rectangle[] oldBounds = new Rectangle[children.length];
		for( int i = 0; i < children.length; i++ )
			oldBounds[i] = children[i].getBounds();

		delegate.layoutContainer( parent );

		List<Component> moved = new ArrayList<>();
		List<Rectangle[]> movedBounds = new ArrayList<>();
		for( int i = 0; i < children.length; i++ ) {
			Component c = children[i];
			Rectangle newBounds = c.getBounds();
			// Invisible children and children whose bounds did not change are not animated.
			if( !c.isVisible() || newBounds.equals( oldBounds[i] ) )
				continue;

			if( oldBounds[i].isEmpty() )
				pendingFadeIns.add( c );
			else {
				// start at the old bounds
				c.setBounds( oldBounds[i] );
				moved.add( c );
				// Stored as a pair of new bounds then old bounds, the order in which
				// BoundsAnimation receives them.
				movedBounds.add( new Rectangle[] { newBounds, oldBounds[i] } );
			}
		}

		// Sent even when nothing changed. In that case running is 0 and startFadeIns with an empty
		// list ends the transition at once, so listeners see 100 followed directly by 101.
		notifyComponent( parent, ComponentValueEvent.TRANSITION_STARTED );
		running = moved.size();
		if( running == 0 ) {
			startFadeIns();
			return;
		}
		for( int i = 0; i < moved.size(); i++ ) {
			Rectangle[] bounds = movedBounds.get( i );
			EventDispatcher.getInstance().schedule( DEFAULT_TYPE, moved.get( i ), requestCounter++, true,
				new BoundsAnimation( this, moved.get( i ), bounds[0], bounds[1] ) );
		}
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		// A delegate that is not a LayoutManager2 only receives null or String constraints; any
		// other constraints object is dropped.
		if( delegate instanceof LayoutManager2 )
			((LayoutManager2) delegate).addLayoutComponent( comp, constraints );
		else if( delegate != null && (constraints == null || constraints instanceof String) )
			delegate.addLayoutComponent( (String) constraints, comp );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		if( delegate != null )
			delegate.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		// A removed component no longer fades in, and it is no longer tracked for state events.
		pendingFadeIns.remove( comp );
		states.remove( comp );
		if( delegate != null )
			delegate.removeLayoutComponent( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		// Without a delegate, the container's current size serves as its preferred and minimum
		// size.
		return (delegate != null) ? delegate.preferredLayoutSize( parent ) : parent.getSize();
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return (delegate != null) ? delegate.minimumLayoutSize( parent ) : parent.getSize();
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		// Without a LayoutManager2 delegate, the maximum size is unlimited and the alignments are
		// centred (0.5).
		return (delegate instanceof LayoutManager2)
			? ((LayoutManager2) delegate).maximumLayoutSize( target )
			: new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return (delegate instanceof LayoutManager2) ? ((LayoutManager2) delegate).getLayoutAlignmentX( target ) : 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return (delegate instanceof LayoutManager2) ? ((LayoutManager2) delegate).getLayoutAlignmentY( target ) : 0.5f;
	}

	@Override
	public void invalidateLayout( Container target ) {
		if( delegate instanceof LayoutManager2 )
			((LayoutManager2) delegate).invalidateLayout( target );
	}
}
