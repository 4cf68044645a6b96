/*
 * Moves and resizes one component between two rectangles as an animation callback. Each frame
 * interpolates the bounds, re-lays out the component and reports it to the owning layout. The
 * resting call puts the component back at startBounds and tells the owner the animation is over.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

class BoundsAnimation
	implements PropertyApplier
{
	final Component component;
	final Rectangle startBounds;
	final Rectangle endBounds;
	final AnimationLayoutBase owner;

	BoundsAnimation( AnimationLayoutBase owner, Component component, Rectangle startBounds, Rectangle endBounds ) {
		this.owner = owner;
		this.component = component;
		this.startBounds = startBounds;
		this.endBounds = endBounds;
	}

	@Override
	public void applyDefaultProperty( ComponentSize size ) {
		// startBounds matches pos 10 in applyProperty. finishAnimation runs only after the
		// component has been validated at those bounds.
		component.setBounds( startBounds );
		component.validate();
		owner.finishAnimation();
	}

	@Override
	public void applyProperty( ComponentSize size, float pos ) {
		// pos runs on a 0 to 10 scale, from endBounds at 0 to startBounds at 10. For example, with
		// end x 100, start x 0 and pos 5, the result is 100 + 5*(0-100)/10 = 50. The int cast
		// truncates toward zero.
		Rectangle bounds = new Rectangle(
			(int) (endBounds.x + pos * (startBounds.x - endBounds.x) / 10.0),
			(int) (endBounds.y + pos * (startBounds.y - endBounds.y) / 10.0),
			(int) (endBounds.width + pos * (startBounds.width - endBounds.width) / 10.0),
			(int) (endBounds.height + pos * (startBounds.height - endBounds.height) / 10.0) );

		component.setBounds( bounds );
		owner.markComponent( component, 104 );
		component.validate();
		owner.updateComponent( component );
	}
}
