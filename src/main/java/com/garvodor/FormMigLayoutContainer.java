/*
 * Holds a MigLayout container in the form designer: it builds a DesignMigLayout from layout,
 * column and row constraints, pushes later constraint property changes into that layout, and turns
 * other layouts' constraints into MigLayout CC constraints. The container and layout come from the
 * parent container and the layout holder through ComponentUtils2. Property changes go to the base
 * class first, and then the matching constraint field is handed to MigLayout before the design
 * layout refreshes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingComponentWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

public class FormMigLayoutContainer
	extends MigLayoutContainerBase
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
	public Class<?> getLayoutClass() {
		return MigLayout.class;
	}

	@Override
	protected PropertyHolder createLayout(final DesignContainer node,
										 net.miginfocom.layout.LC layoutConstraints,
										 net.miginfocom.layout.AC columnConstraints,
										 net.miginfocom.layout.AC rowConstraints)
	{
		// The new DesignMigLayout gets this container and all three constraint objects, and is
		// wrapped for the base class.
		return ComponentUtils2.wrapValue(new DesignMigLayout(this, layoutConstraints, columnConstraints, rowConstraints));
	}

	private DesignMigLayout getFormLayout() {
		// getLayout() must return an object that is both a DesignMigLayout and a MigLayout, or
		// these casts fail.
		return (DesignMigLayout) getLayout();
	}

	private MigLayout getMigLayout() {
		return (MigLayout) getLayout();
	}

	@Override
	protected ContainerWrapper createContainerWrapper(Object container) {
		return new SwingContainerWrapper((Container) container);
	}

	@Override
	public boolean supportsType(Class<?> cls) {
		// A class is supported only when both the base class and BaseLayout.checkSupport accept
		// it.
		return super.supportsType(cls) && BaseLayout.checkSupport(this, cls);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// BaseLayout sees the press before the base class handles it.
		BaseLayout.onMousePressed(this, e);
		super.mousePressed(e);
	}

	@Override
	public void setProperty(String name, Object value) {
		// The base class handles the name first; each constraint case then passes its field to
		// MigLayout and refreshes, and any other name needs nothing more.
		super.setProperty(name, value);

		switch (name) {
			case "$layoutConstraints":
				getMigLayout().setLayoutConstraints(layoutConstraints);
				getFormLayout().refresh();
				break;
			case "$columnConstraints":
				getMigLayout().setColumnConstraints(columnConstraints);
				getFormLayout().refresh();
				break;
			case "$rowConstraints":
				getMigLayout().setRowConstraints(rowConstraints);
				getFormLayout().refresh();
				break;
		}
	}

	@Override
	public IdeGridLayout getGridLayout() {
		return getFormLayout().getGridLayout();
	}

	@Override
	protected Insets getVisualInsets(FormComponent formComp) {
		DesignComponent comp = getContext().getComponentHandle(formComp);
		// A form component without a designer handle has no visual insets.
		if (comp == null)
			return null;

		int[] vp = new SwingComponentWrapper((Component) comp.getComponent()).getVisualPadding();
		// The four padding values go in order to top, left, bottom and right; no padding gives
		// null.
		return (vp != null) ? new Insets(vp[0], vp[1], vp[2], vp[3]) : null;
	}

	@Override
	protected FormLayoutConstraints adaptConstraints(FormLayoutConstraints cc, boolean clone) {
		// handle null
		if (cc == null)
			return null;

		// handle MigLayout constraints
		if (cc.getConstraintsClass() == net.miginfocom.layout.CC.class)
			return clone ? (FormLayoutConstraints) cc.clone() : cc;

		// convert to CC
		GridCell cell = ConstraintUtil.convertConstraints(cc);
		// Other constraints pass through a GridCell; a failed conversion gives null.
		return (cell != null) ? MigLayoutHandler.toConstraints(cell) : null;
	}

	@Override
	public Object getContainerObject() {
		return getContainer();
	}

	@Override
	public BorderStyle getBorderStyle() {
		// The grid layout also serves as the border style.
		return getGridLayout();
	}
}
