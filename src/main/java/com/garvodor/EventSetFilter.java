/*
 * Splits event set descriptors into three disjoint menu groups: preferred non-expert,
 * non-preferred non-expert, and expert. Overrides are applied to the array first. Every non-hidden
 * set lands in exactly one group, because filter drops hidden ones first and the three predicates
 * cover every preferred/expert combination.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Sorts the event sets of components into the groups of the event menu: the preferred ones,
 * the common ones and the expert ones. Hidden event sets are in no group.
 */
class EventSetFilter
{
	/**
	 * Puts the descriptors that override event sets in place of the event sets with the same
	 * listener type.
	 */
	static void applyOverrides( EventSetDescriptor[] overrides, EventSetDescriptor[] events ) {
		if( overrides == null )
			return;
		for( EventSetDescriptor override : overrides ) {
			for( int i = 0; i < events.length; i++ ) {
				// Listener types are compared by identity. An override replaces every entry with
				// its type, and it is ignored if no entry matches.
				if( events[i].getListenerType() == override.getListenerType() )
					events[i] = override;
			}
		}
	}

	static EventSetDescriptor[] nonExpert( EventSetDescriptor[] events ) {
		return filter( events, e -> e.isPreferred() && !e.isExpert() );
	}

	static EventSetDescriptor[] common( EventSetDescriptor[] events ) {
		return filter( events, e -> !e.isPreferred() && !e.isExpert() );
	}

	static EventSetDescriptor[] expert( EventSetDescriptor[] events ) {
		// Expert sets are kept whether or not they are preferred.
		return filter( events, EventSetDescriptor::isExpert );
	}

	private static EventSetDescriptor[] filter( EventSetDescriptor[] events, Predicate<EventSetDescriptor> accept ) {
		ArrayList<EventSetDescriptor> result = new ArrayList<>();
		for( EventSetDescriptor e : events ) {
			if( !e.isHidden() && accept.test( e ) )
				result.add( e );
		}
		return result.toArray( new EventSetDescriptor[result.size()] );
	}
}
