/*
 * One shared instance, made through the private constructor, describes a JPanel container to the
 * designer: its display name, its BorderLayout, and how a component is placed into it in the
 * model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.BorderLayout;

/**
 * The Swing toolkit's container that a component can be put into: a JPanel with a BorderLayout,
 * which holds the component in its center.
 */
public class ComponentFactoryImpl
	implements ComponentFactory
{
	public static final ComponentFactoryImpl INSTANCE = new ComponentFactoryImpl();

	private ComponentFactoryImpl() {
	}

	@Override
	public String getDisplayName() {
		return "javax.swing.JPanel";
	}

	/**
	 * The layout of the container.
	 */
	@Override
	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public void addComponent( FormContainer parent, FormComponent comp ) {
		// The constraint carries a String value because that is the constraint type BorderLayout
		// takes, and every component added goes to CENTER.
		parent.add( comp, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
	}
}
