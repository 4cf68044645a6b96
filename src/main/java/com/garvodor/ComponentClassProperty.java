/*
 * Exposes, as a tree node, the form components the property stands for.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The class property of components in the property sheet; a change of the class morphs them.
 */
interface ComponentClassProperty
	extends BindingTreeNode
{
	FormComponent[] getComponents();
}
