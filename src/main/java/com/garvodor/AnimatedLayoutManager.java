/*
 * Wraps a container's existing layout manager in an AnimatedLayoutManager that stays disabled
 * except between enableAndRevalidate and the next TRANSITION_ENDED event, when its own listener
 * switches it off again. The static helpers read the container's current layout and cast it, so
 * install or installDefault must run first, and swapConstraints also needs the wrapped layout to
 * be a MigLayout.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

public class AnimatedLayoutManager
   extends AnimationLayoutBase
{
    public static void installDefault(Container container) {
        install(container, FontSizeScale.FAST_SCALE);
    }

    public static void install(Container container, FontSizeScale fontSizeScale) {
        LayoutManager delegate = container.getLayout();
        // Checking the current layout keeps a second install from wrapping the wrapper.
        if (!(delegate instanceof AnimatedLayoutManager)) {
            container.setLayout(new AnimatedLayoutManager(container, delegate, fontSizeScale));
        }
    }

    public static void enableAndRevalidate(JComponent container) {
        AnimatedLayoutManager alayout = (AnimatedLayoutManager) container.getLayout();
        alayout.setEnabled(true);
        container.revalidate();
    }

    public static LayoutManager getDelegate(Container container) {
        AnimatedLayoutManager alayout = (AnimatedLayoutManager) container.getLayout();
        return alayout.getWrappedLayout();
    }

    public static void swapConstraints(Container container, Component comp1, Component comp2) {
        MigLayout delegate = (MigLayout) getDelegate(container);
        // comp1's constraints are held in tag before they are overwritten, so the swap loses
        // neither value.
        Object tag = delegate.getComponentConstraints(comp1);
        delegate.setComponentConstraints(comp1, delegate.getComponentConstraints(comp2));
        delegate.setComponentConstraints(comp2, tag);
    }

    public AnimatedLayoutManager(
        Container container,
        LayoutManager delegate,
        FontSizeScale fontScale) {
        super(container, delegate, false);
        // disable again when the transition has ended
        addAnimationListener(e -> {
            if (e.getID() == ComponentValueEvent.TRANSITION_ENDED)
                setEnabled(false);
        });
        // Starts disabled; only enableAndRevalidate turns it on.
        setEnabled(false);

        if (container instanceof JComponent)
            ((JComponent) container).putClientProperty("lafwidgets.animationKind", fontScale);
    }

}
