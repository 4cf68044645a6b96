/*
 * Gives Swing code the container and the layout manager of a layout handler.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * A layout handler of the Swing toolkit, which gives its container and layout manager.
 */
public interface ContainerLayoutHolder
{
	Container getContainer();

	LayoutManager getLayout();
}
