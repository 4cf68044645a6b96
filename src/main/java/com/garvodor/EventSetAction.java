/*
 * Builds a submenu titled with the listener type's unqualified class name. It holds one event item
 * per listener method, sorted by EventActionMenu.METHOD_NAME_ORDER.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Sub menu of the event menu for a listener with several methods: one item per method.
 */
class EventSetAction
	extends ActionList
{
	EventSetAction( EventActionMenu menu, EventSetDescriptor eventSet ) {
		super( StringUtils.unqualifiedClassName( eventSet.getListenerType() ) );

		// Sorting a clone leaves the descriptor's own method array in its order.
		Method[] methods = eventSet.getListenerMethods().clone();
		Arrays.sort( methods, EventActionMenu.METHOD_NAME_ORDER );
		for( Method method : methods )
			addAction( new EventListenerMenuItem( menu, eventSet, method, false ) );
	}
}
