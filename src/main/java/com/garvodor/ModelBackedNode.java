package com.garvodor;

/**
 * Base action which holds a FormDesigner
 *
 */
public abstract class ModelBackedNode
	extends BaseAction
{
    /**
     * Fixed at construction; subclasses use it directly.
     */
    protected final FormDesigner model;
    
    /**
     * Create a new ModelBackedNode for the given designer
     * @param model The designer to use
     */
    public ModelBackedNode(FormDesigner model) {
        this.model = model;
    }

    public ModelBackedNode(FormDesigner model, int flags) {
        super(flags);
        this.model = model;
    }
}
