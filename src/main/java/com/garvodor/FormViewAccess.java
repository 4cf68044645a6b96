/*
 * Queries that layout conversions make about a form's design view: the tree model and view
 * context, and, per form component, its design component, bounds and insets. Each per-component
 * lookup may return null when the view has no answer.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * What layout conversions may ask about the design view of a form.
 */
public interface FormViewAccess
{
	FormProject getTreeModel();

	FormContext2 getDesignView();

	/**
	 * The design component that shows the given form component, or null.
	 */
	DesignComponent getComponentLocation( FormComponent component );

	/**
	 * The bounds of the given component in the form's coordinates, or null.
	 */
	Rectangle getComponentBounds( FormComponent component );

	/**
	 * The insets of the given container, or null if not known.
	 */
	Insets getComponentInsets( FormComponent component );

	/**
	 * The design component that stands for the given one in the view.
	 */
	DesignComponent convertLocation( DesignComponent location );
}
