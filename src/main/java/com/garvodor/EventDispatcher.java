/*
 * Runs fades for components in the event dispatch thread. schedule stores a fade per component and
 * id and starts an LafWidgetFadeTracker when none is running. Each tick of the tracker calls
 * refresh, which moves every fade one step and hands the position or the end state to the fade's
 * PropertyApplier. The tracker is told to stop once no fade is left.
 */
package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs fades. A fade moves a position between 0 and 10, one step each tick of a
 * {@link LafWidgetFadeTracker}, and reports it to its {@link PropertyApplier}; the step is the
 * factor of the component's animation kind ({@link LafAnimationSupport}). Used in the event
 * dispatch thread only.
 */
class EventDispatcher
{
	/** Step per tick at factor 1: 10 ticks (400 ms) from one end to the other. */
	private static final float STEP = 1f;

	/**
	 * Created on first use by getInstance.
	 */
	private static EventDispatcher instance;

	/** The thread that ticks while fades are running; null while there are none. */
	LafWidgetFadeTracker activeTracker;

	/**
	 * Keyed by component and id; the LinkedHashMap advances fades in the order they were started.
	 */
	private final Map<List<Object>, Fade> fades = new LinkedHashMap<>();

	static synchronized EventDispatcher getInstance() {
		if( instance == null )
			instance = new EventDispatcher();
		return instance;
	}

	/**
	 * Starts a fade of the component: from 0 to 10 if fadeIn is set, else from 10 to 0. It
	 * replaces a running fade with the same component and id. Where the component is not animated,
	 * the applier gets the end at once.
	 */
	void schedule( ComponentSize kind, Component comp, Object id, boolean fadeIn, PropertyApplier applier ) {
		// List.of rejects null elements, so both the component and the id must be non-null.
		List<Object> key = List.of( comp, id );
		// Any running fade for the same key is dropped first, so it stops even when the new one
		// ends at once.
		fades.remove( key );

		// true means no animation for this component and kind
		if( LafAnimationSupport.shouldAnimate( comp, kind ) ) {
			applier.applyDefaultProperty( kind );
			return;
		}

		fades.put( key, new Fade( kind, comp, fadeIn, applier ) );
		if( activeTracker == null ) {
			activeTracker = new LafWidgetFadeTracker( this );
			activeTracker.start();
		}
	}

	/**
	 * Advances every fade by one step; a fade that reaches its end is removed and its applier gets
	 * the end. The tracker stops when no fade is left.
	 */
	void refresh() {
		// Iterates over a copy, because appliers may schedule or remove fades while the loop runs.
		for( Map.Entry<List<Object>, Fade> entry : new ArrayList<>( fades.entrySet() ) ) {
			Fade fade = entry.getValue();
			if( fades.get( entry.getKey() ) != fade )
				continue; // replaced or removed by an applier meanwhile

			float step = LafAnimationSupport.getAnimationKind( fade.comp ).getFactor()
				.calculate( fade.kind, STEP, fade.fadeIn, false );
			// With step 1 a fade in reports positions 1 through 9; at 10 it is removed and its
			// applier gets the end state instead.
			fade.position += fade.fadeIn ? step : -step;
			if( fade.position >= 10 || fade.position <= 0 ) {
				fades.remove( entry.getKey() );
				fade.applier.applyDefaultProperty( fade.kind );
			} else
				fade.applier.applyProperty( fade.kind, fade.position );
		}

		// A tracker is only told to stop once the map is empty; starting a new one is left to
		// schedule.
		if( fades.isEmpty() && activeTracker != null )
			activeTracker.stopTracking();
	}

	//---- class Fade ----------------------------------------------------------

	private static class Fade
	{
		final ComponentSize kind;
		final Component comp;
		final boolean fadeIn;
		final PropertyApplier applier;
		float position;

		Fade( ComponentSize kind, Component comp, boolean fadeIn, PropertyApplier applier ) {
			this.kind = kind;
			this.comp = comp;
			this.fadeIn = fadeIn;
			this.applier = applier;
			// A fade in starts at 0 and a fade out at 10.
			position = fadeIn ? 0 : 10;
		}
	}
}
