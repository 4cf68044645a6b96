/*
 * Declares one factory method that builds a ContentComponent.
 */
package com.garvodor;

import java.awt.Component;

public interface ComponentFactory2
{
	ContentComponent create( Component parent, String content, boolean visualDesign, Component designer );
}
