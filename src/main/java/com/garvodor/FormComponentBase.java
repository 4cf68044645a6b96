/*
 * Abstract designer frame that exposes its parent container and layout holder through the
 * container and layout interface, and lets BaseLayout both veto supported types and see mouse
 * presses.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

abstract class FormComponentBase
    extends DesignerFrame
    implements ContainerLayoutHolder
{
    @Override
    public Container getContainer() {
	return ComponentUtils2.getContainer(getParentContainer());
    }

    @Override
    public LayoutManager getLayout() {
	  return ComponentUtils2.asLayout(getLayoutHolder());
    }

    @Override
    public boolean supportsType(Class<?> typeClass)
    {
        return super.supportsType(typeClass) &&
            BaseLayout.checkSupport(this, typeClass);
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent e)
    {
	// The layout handles the press before the frame's own handling runs.
	BaseLayout.onMousePressed(this, e);
	super.mousePressed(e);
    }
}
