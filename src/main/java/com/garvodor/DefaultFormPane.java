/*
 * Creates a FormPaneBase, passing true to its superclass constructor.
 */
package com.garvodor;

public class DefaultFormPane
	extends FormPaneBase
{
	public DefaultFormPane() {
		super( true );
	}
}
