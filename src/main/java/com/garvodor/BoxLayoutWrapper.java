/*
 * Wraps a Swing BoxLayout behind DelegatingLayoutManager so the axis can be changed by swapping in
 * a new BoxLayout, and caches a BorderStyle built from the owning BoxLayoutDefinition. The cache
 * is dropped when the axis changes, when the layout is invalidated and before each layout pass, so
 * resolveLayout rebuilds it after any of those. Exceptions thrown while laying out are reported to
 * the owner's design context instead of propagating.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayoutWrapper extends DelegatingLayoutManager {

    private final Container container;
    private int axis;
    private BorderStyle cachedLayout;
    final BoxLayoutDefinition owner;

    BoxLayoutWrapper(BoxLayoutDefinition owner, Container container, int axis) {
        super(new BoxLayout(container,axis));
        this.owner = owner;
        this.container = container;
        this.axis = axis;
    }

    protected BoxLayoutWrapper(BoxLayoutDefinition outer, Container target) {
        // Starts with no delegate and leaves axis at 0 until setDelegate receives a BoxLayout.
        super(null);
        this.owner = outer;
        this.container = target;
    }

    @Override
    public void setDelegate(LayoutManager2 loMgr) {
        super.setDelegate(loMgr);
        // Keeps axis in step with a BoxLayout delegate; any other layout manager leaves the
        // previous axis unchanged.
        if(loMgr instanceof BoxLayout) axis = ((BoxLayout)loMgr).getAxis();
    }

    protected Container getContainer() { return container; }

    public int getAxis() { return axis; }

    public void setAxis(int axis) {
        if(this.axis == axis) return;
        this.axis = axis;
        cachedLayout = null;
        setDelegate(new BoxLayout(container,axis));
    }

    // **** java.awt.LayoutManager2 Implementation
    @Override
    public void layoutContainer(Container parent) {
        cachedLayout = null;
        try { super.layoutContainer(parent); }
        catch(Throwable ex) { owner.getContext().getDesignContext().reportError(owner.getFormContainer().getName(),"layoutContainer",ex); }
    }

    @Override
    public void invalidateLayout(Container parent) {
        cachedLayout = null;
        super.invalidateLayout(parent);
    }

    /**
      * Returns the cached value, computing it from the owner if needed.
      */
    BorderStyle resolveLayout() {
        if(cachedLayout == null) cachedLayout = owner.createBorderStyle(owner.getLayoutDescriptor());
        return cachedLayout;
    }
}
