/*
 * Adds access to a container and its layout manager to ComponentHandler.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

interface FormLayoutContainer
    extends ComponentHandler
{
    public Container getContainer();

    public LayoutManager getLayout();
}
