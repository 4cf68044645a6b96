/*
 * Plain holder whose fields are set and read directly within the package; subclasses implement
 * resetProperty to reset one property by name.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * State of a property reset that waits for the next action event of a component: the scheduled
 * task, the component, the properties and the target that resets them.
 */
abstract class ActionPropertyHandler
{
	Runnable resetTask;
	boolean resetScheduled;
	Object actionSource;
	FormObject properties;
	ActionPropertyHandler propertyTarget;

	abstract void resetProperty( String propertyName );
}
