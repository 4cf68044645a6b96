/*
 * Base for editor components that switch on menu provision as soon as they are constructed.
 */
package com.garvodor;

public abstract class
AbstractEditorBase
		extends MenuProvidingComponent {
	protected AbstractEditorBase() {
		setProvidesMenu(true);
	}
}
