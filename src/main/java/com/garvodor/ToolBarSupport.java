/*
 * Design-time support for `JToolBar`. It installs a box layout that follows the tool bar's
 * orientation and keeps `JToolBar.Separator` children perpendicular to it. While the tool bar is
 * empty, it shows a disabled placeholder button. `setupContainer` wraps the layout, registers two
 * orientation listeners and adds the placeholder. `addComponent` removes the placeholder before
 * adding a child, and `onComponentRemoved` restores it when the container empties. For code
 * generation, separators whose variable is local become `addSeparator` calls and are not
 * serialized. Other separators get setup code for size and orientation, and `getImportClasses`
 * reports the classes that code needs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Support for JToolBar.
 */
public class ToolBarSupport
    extends BoxLayoutDefinition
{
	private static final String placeholderText = "add buttons here";

	/**
	 * The one current placeholder; `hasOnlyPlaceholder` and `addComponent` recognize it by
	 * identity, so it must always reference the button actually in the container.
	 */
	private JButton placeholderButton;

	@Override
	public PropertyHolder createLayoutConstraints(DesignContainer container,
		FormLayoutManager layoutManager)
	{
		return null;
	}

	@Override
	public void setupContainer(DesignContainer designContainer,
		FormContainer container, PropertyHolder layoutConstraints)
	{
		Container c = ComponentUtils2.getContainer(designContainer);

		super.setupContainer(designContainer, container, ComponentUtils2.wrapValue(new ToolBarBoxLayout(this, c)));

		LayoutManager lm = c.getLayout();
		ToolBarBoxLayout dg = (ToolBarBoxLayout) getLayoutWrapper();
		// Reuses the container's own `BoxLayout` when it has one; otherwise a horizontal
		// `BoxLayout` on the same container becomes the delegate.
		dg.setDelegate(lm instanceof BoxLayout ?
			(BoxLayout) lm :
			new BoxLayout(c, BoxLayout.LINE_AXIS));

		dg.setHorizontal(((JToolBar)c).getOrientation() == JToolBar.HORIZONTAL);

		c.setLayout(wrapLayout(c, dg));

		// Keeps the wrapper's axis, and any listening delegate, in step with later orientation
		// changes.
		c.addPropertyChangeListener("orientation", dg);

		//---- also adjust separators when orientation changes ----

		c.addPropertyChangeListener("orientation", e -> {
			JToolBar container1 = (JToolBar) getContainer();
			// Separators run across the tool bar: a vertical tool bar gets horizontal separators,
			// and a horizontal one gets vertical separators.
			int orientation = container1.getOrientation() == JToolBar.VERTICAL ?
				JSeparator.HORIZONTAL : JSeparator.VERTICAL;
			for(Component comp : container1.getComponents()) {
				if(comp instanceof JToolBar.Separator)
					((JToolBar.Separator) comp).setOrientation(orientation);
			}
		});

		//---- add placeholder (button) ----

		addPlaceholder(c);
	}

	@Override
	public Class<?> getLayoutClass() {
			return null;
	}

	@Override
	protected boolean isAxisHorizontal() {
		return ((JToolBar) getContainer()).getOrientation() == JToolBar.HORIZONTAL;
	}

	@Override
	public void addComponent(DesignContainer parentComponent,
		DesignComponent newComponent, Object layoutConstraints, int insertIndex)
	{
		Container container = ComponentUtils2.getContainer(parentComponent);
		Component child = ComponentUtils2.unwrap(newComponent);

		// remove placeholder (button)
		if(container.getComponentCount() == 1 && container.getComponent(0) == placeholderButton)
			removePlaceholder(container);

		// if added JToolBar.Separator, apply orientation
		if(child instanceof JToolBar.Separator) {
			// Assumes the parent is a `JToolBar`; the separator's orientation is set before the
			// superclass adds it.
			JToolBar toolBar = (JToolBar) container;
			((JToolBar.Separator)child).setOrientation(toolBar.getOrientation() == JToolBar.VERTICAL ?
				JSeparator.HORIZONTAL : JSeparator.VERTICAL);
		}

		super.addComponent(parentComponent, newComponent, layoutConstraints, insertIndex);
	}

	@Override
	public void onComponentRemoved(DesignContainer parentComponent,
		DesignComponent removedComponent)
	{
		super.onComponentRemoved(parentComponent, removedComponent);

		// add placeholder (button) if container is empty
		if(parentComponent.getComponentCount() == 0)
			addPlaceholder(ComponentUtils2.getContainer(parentComponent));
	}

	private void addPlaceholder(Container container) {
		// Each call creates a new button and replaces the field; disabled so it cannot be pressed
		// in the designer.
		placeholderButton = new JButton(placeholderText);
		placeholderButton.setEnabled(false);
		container.add(placeholderButton);
	}

	private void removePlaceholder(Container container) {
		container.remove(placeholderButton);
		// Clearing the field stops `hasOnlyPlaceholder` from matching a button that is no longer
		// shown.
		placeholderButton = null;
	}

	@Override
	protected boolean hasOnlyPlaceholder() {
		Container container = getContainer();
		return container.getComponentCount() == 1 && container.getComponent(0) == placeholderButton;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	@Override
	public boolean allowsChildren() {
		return true;
	}

	@Override
	public boolean isBorderless() {
		return false;
	}

	/**
	 * Checks if given component instance should be serialized.<br/>
	 * Separators with default layout are created with addSeparator() (see {@link #getAddCode})
	 * and are not serialized; all other components are serialized.
	 *
	 * @param component component instance to be serialized
	 * @return <code>true</code> - component should be serialized; <code>false</code> - component should <b>not</b> be serialized
	 */
	@Override
	public boolean isSerializable(FormComponent component) {
		// A separator with a local variable is emitted by `getAddCode` as `addSeparator(...)`, so
		// serializing it too would add it twice.
		if(isSeparator(component) && hasDefaultLayout(component))
			return false;

		return true;
	}

	@Override
	public String getAddCode(FormComponent component, String parentContainer) {
		if(isSeparator(component) && hasDefaultLayout(component)) {
			Dimension separatorSize = (Dimension) component.getProperty("separatorSize");
			// With a separator size of 10 by 20, this yields "addSeparator(new Dimension(10,
			// 20))"; without a size, the plain call is used.
			if(separatorSize != null)
				return "addSeparator(new Dimension(" + separatorSize.width + ", " + separatorSize.height + "))";
			else
				return "addSeparator()";
		} else
			return null;
	}

	@Override
	public String getSetupCode(FormComponent component, String componentVar, String parentContainer) {
		// Only separators with a non-local variable need explicit setup, since `addSeparator`
		// handles the rest.
		if(isSeparator(component) && !hasDefaultLayout(component)) {
			StringBuilder code = new StringBuilder(150);

			Dimension separatorSize = (Dimension) component.getProperty("separatorSize");
			if(separatorSize != null) {
				code.append(componentVar).append(".setSeparatorSize(new Dimension(").append(separatorSize.width)
					.append(", ").append(separatorSize.height).append("));\n");
			}

			code.append(componentVar).append(".setOrientation(");
			// With componentVar "sep" and parent "toolBar1", this emits
			// "sep.setOrientation(toolBar1.getOrientation() == ..."; for "this" the call stays
			// unqualified.
			if (!parentContainer.equals("this"))
				code.append(parentContainer).append('.');
			code.append("getOrientation() == JToolBar.VERTICAL\n\t? JSeparator.HORIZONTAL : JSeparator.VERTICAL);");

			return code.toString();
		}

		return null;
	}

	@Override
	public String[] getImportClasses(FormLayoutManager layout) {
		// check for components with separatorSize property and for separators without default layout
		boolean hasSeparatorSize = false;
		boolean hasNonDefaultSeparator = false;
		FormContainer container = layout.getContainer();
		for(int i = 0, count = container.getComponentCount(); i < count; i++) {
			FormComponent component = container.getComponent(i);
			// Checks `separatorSize` on every child, not only on separators, so any sized child
			// brings in `Dimension`.
			if(((Dimension)component.getProperty("separatorSize")) != null)
				hasSeparatorSize = true;
			if(isSeparator(component) && !hasDefaultLayout(component))
				hasNonDefaultSeparator = true;
		}

		// Returns null when the generated code uses none of the extra classes.
		if(!hasSeparatorSize && !hasNonDefaultSeparator)
			return null;

		ArrayList<String> classes = new ArrayList<>(3);
		if(hasSeparatorSize)
			classes.add(Dimension.class.getName());
		if(hasNonDefaultSeparator) {
			// These match the names written by `getSetupCode` for non-default separators.
			classes.add(JToolBar.class.getName());
			classes.add(JSeparator.class.getName());
		}

		return classes.toArray(new String[classes.size()]);
	}

	private boolean isSeparator(FormComponent component) {
		// Compares against the binary name of the nested `JToolBar.Separator` class.
		return component.getClassName().equals("javax.swing.JToolBar$Separator");
	}

	private boolean hasDefaultLayout(FormComponent component) {
		// A separator counts as having the default layout exactly when the code generator treats
		// its variable as local.
		return CodeGeneratorProperties.isVariableLocal(component.getModel(), component, null);
	}

	@Override
	public String getComponentClassName() {
		return "javax.swing.JToolBar";
	}

	@Override
	public FormContainer createDefaultContainer() {
		FormContainer container = new FormContainer(getComponentClassName());
		container.setLayout(new FormLayoutManager(JToolBar.class));
		return container;
	}
}
