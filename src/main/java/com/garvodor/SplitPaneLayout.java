/*
 * Design-time layout for a JSplitPane, which holds at most two children stored with the string
 * constraints "left" and "right" (named Top and Bottom when stacked). An empty side shows a
 * disabled placeholder label. leftComponent and rightComponent record which real child sits on
 * each side, so removal, side lookup and drop targets can tell an empty side from an occupied one.
 * Drops, pastes and inserts with bounds fill only free slots, and they relabel the existing child
 * as right when something lands on the left. Generated code maps the constraint and orientation to
 * the matching setter call.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Design-time layout handling for JSplitPane.
 */
public class SplitPaneLayout
	extends BaseLayout
{
	private static final String LEFT_TEXT = "Left";
	private static final String RIGHT_TEXT = "Right";
	private static final String TOP_TEXT = "Top";
	private static final String BOTTOM_TEXT = "Bottom";
	
	/**
	 * Null means the side is empty and shows a placeholder. These fields hold the unwrapped Swing
	 * components and are compared by identity.
	 */
	Component leftComponent;
	Component rightComponent;
	
	/**
	 * These placeholders are non-null only while their side is empty, so updateLabels touches only
	 * labels that are still shown.
	 */
	private JLabel leftLabel;
	private JLabel rightLabel;
	
	@Override
	public PropertyHolder createLayoutState(DesignContainer node,
			FormLayoutManager layout) {
		// No layout state is kept, and getLayoutClass also returns null, because the sides are set
		// through setLeftComponent and setRightComponent.
		return null;
	}
	
	@Override
	public void initContainer(DesignContainer node,
			FormContainer container,
			PropertyHolder layoutState) {
		super.initContainer(node, container, layoutState);
		JSplitPane pane = (JSplitPane) node.getObject();
		// Both sides start as placeholders, and children added later replace them through
		// addComponent.
		placeLeftComponent(pane, null);
		placeRightComponent(pane, null);

		// When the orientation flips, the placeholders are relabelled, so an empty side reads Top
		// instead of Left.
		pane.addPropertyChangeListener(JSplitPane.ORIENTATION_PROPERTY, (e) -> updateLabels());
	}

	private JLabel createSideLabel(boolean left)
	{
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(InsetsBorder.DEFAULT_INSETS);
		label.setEnabled(false);
		// Side-by-side panes use Left and Right, stacked panes Top and Bottom, and the left flag
		// picks the first of each pair.
		label.setText(isSideBySide() ? left ? LEFT_TEXT : RIGHT_TEXT : left ? TOP_TEXT : BOTTOM_TEXT);
		return label;
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return String.class;
	}

	@Override
	public void addComponent(DesignContainer parentNode,
			DesignComponent childNode,
			Object constraints,
			int index) {
		Container parent = ComponentUtils2.getContainer(parentNode);
		Component child = ComponentUtils2.unwrap(childNode);

		JSplitPane pane = (JSplitPane) parent;
		// "top" and "bottom" are accepted as synonyms of "left" and "right". Any other constraint
		// falls back to a plain Container.add at the given index.
		if("left".equals(constraints) || "top".equals(constraints)) placeLeftComponent(pane, child);
		else if("right".equals(constraints) || "bottom".equals(constraints)) placeRightComponent(pane, child);
		else parent.add(child, constraints, index);
	}

	@Override
	public void removeComponent(DesignContainer parentNode, DesignComponent childNode) {
		Container parent = ComponentUtils2.getContainer(parentNode);
		Component child = ComponentUtils2.unwrap(childNode);

		JSplitPane pane = (JSplitPane) parent;
		// Identity with the recorded side decides the slot. Removing a side child puts a fresh
		// placeholder back in the pane.
		if(child == leftComponent) placeLeftComponent(pane, null);
		else if(child == rightComponent) placeRightComponent(pane, null);
		else parent.remove(child);
	}
	
	/**
	 * Records the child on this side. For null it installs a new placeholder, and when a real
	 * child arrives it clears leftLabel so updateLabels skips it.
	 */
	private void placeLeftComponent(JSplitPane pane, Component comp)
	{
		leftComponent = comp;
		if(comp != null) {
			leftLabel = null;
			pane.setLeftComponent(comp);
		} else {
			leftLabel = createSideLabel(true);
			pane.setLeftComponent(leftLabel);
		}
	}

	private void placeRightComponent(JSplitPane pane, Component comp)
	{
		rightComponent = comp;
		if(comp != null) {
			rightLabel = null;
			pane.setRightComponent(comp);
		} else {
			rightLabel = createSideLabel(false);
			pane.setRightComponent(rightLabel);
		}
	}

	/**
	 * Reports "left" or "right" by identity, and null for any component not recorded on a side,
	 * such as a placeholder.
	 */
	@Override
	public Object getSideValue(DesignComponent node) {
		Component child = ComponentUtils2.unwrap(node);
		if(child == leftComponent) return "left";
		if(child == rightComponent) return "right";
		return null;
	}

	@Override
	public void setComponentSide(DesignComponent childNode, Object newSide) {
		// Changing side is a remove followed by an add with newSide as the constraint and index
		// -1, so the child takes the same placement path as addComponent.
		removeComponent(getParentContainer(), childNode);
		addComponent(getParentContainer(), childNode, newSide, -1);
	}

	@Override
	public ActionEventInfo adjustOperation(ActionEventInfo act) {
		if("move".equals(act.getOperation())) {
			// count is the number of free sides, so one occupied side gives 1. A full pane is
			// treated as two slots rather than none.
			int count = (leftComponent == null ? 1 : 0) + (rightComponent == null  ? 1 : 0);
			if(count == 0) count = 2;
			return MoveOperations.create(count, (PropertyMoveInfo) act);
		} else
			return act;
	}

	@Override
	public ActionHandler createOperationHandler(ActionEventInfo act) {
		// Move gestures use a MoveDragHandler2 bound to this layout, and other operations use the
		// base handler.
		if("move".equals(act.getOperation())) return new MoveDragHandler2(this);
		else return super.createOperationHandler(act);
	}

	@Override
	public ConstraintBounds findDropTarget(DropLocation dropLocation) {
		Point pt = dropLocation.getLocation();
		// Hit testing uses the halves from computeCellBounds(false), while the returned highlight
		// uses the includeInsets version. A point on an occupied side, or outside both halves,
		// yields no drop target.
		Rectangle[] aabounds = computeCellBounds(false);
		Rectangle[] bounds = computeCellBounds(true);
		String constraint = null;

		int index = -1;
		Rectangle b = null;
		String label;

		if(aabounds[0].contains(pt)) {
			if(leftComponent != null) return null;
			constraint = "left";
			b = bounds[0];
			index = 0;
			label = isSideBySide() ? "Left" : "Top";
		}
		else if(aabounds[1].contains(pt)) {
			if(rightComponent != null) return null;
			constraint = "right";
			b = bounds[1];
			label = isSideBySide() ? "Right" : "Bottom";
		}
		else
			return null;

		FormLayoutConstraints cst = new FormLayoutConstraints(String.class, constraint);
		return new ConstraintBounds(cst, index, b, label);
	}
	
	@Override
	public ConstraintBounds findDropTargetForComponents(ComponentSelection2 selection)
	{
		FormContainer c = getFormContainer();
		FormComponent[] comps = selection.getComponents();
		int index = selection.getIndex();

		// A negative index means appending after the existing children.
		if(index < 0)
			index = c.getComponentCount();

		// A full pane accepts only a single child of its own, and only where that child changes
		// side. The first child dropped at index 0 or 1, or the second at 1 or higher, stays where
		// it is and is refused.
		if(c.getComponentCount() >= 2) {
			if(selection.isMultiple() || comps == null || comps.length > 1)
				return null;
			if(comps[0].getParent() != c)
				return null;
			if( comps[0] == c.getComponent(0) && index <= 1)
				return null;
			if( comps[0] == c.getComponent(1) && index >= 1)
				return null;
		}
		else if(comps != null) {
			// Otherwise, the dropped components plus the existing ones must fit in two slots. When
			// the selection is not multiple, a component already in this pane is refused.
			if(comps.length + c.getComponentCount() > 2)
				return null;
			if(!selection.isMultiple()) {
				for(FormComponent f: comps) {
					if(f.getParent() == c)
						return null;
				}
			}
		}

		// The index is clamped to the two slots: 0 maps to "left" and anything higher to "right".
		// For example, appending to a pane with one child gives index 1, which is "right".
		if(index > 1) index = 1;
		String cst = index == 0 ? "left" : "right";
		Rectangle b = computeCellBounds(true)[index];
		FormLayoutConstraints cons = new FormLayoutConstraints(String.class, cst);
		return new ConstraintBounds(cons, index, b, null);
	}
	
	@Override
	public boolean addComponents(FormComponent target, int action, int index, FormComponent[] comps, boolean ctrlDown)
	{
		ChangeRecorder recorder = getContext();
		FormContainer container = getFormContainer();
		final int count = container.getComponentCount();
		// A full pane accepts only one of its own children, and that swaps the two: the second is
		// removed and reinserted at 0 as "left", while the first becomes "right". Any other drop
		// on a full pane returns false.
		if(count == 2 && comps.length == 1 && comps[0].getParent() == container) {
			FormComponent first = container.getComponent(0);
			FormComponent second = container.getComponent(1);

			container.remove(second);
			first.getConstraints().setProperty("value", "right");
			container.add(second, new FormLayoutConstraints(String.class, "left"), 0);
			recorder.selectComponents(comps);
		}
		else if(count == 2)
			return false;
		else {
			if(index < 0) index = container.getComponentCount() - 1;
			// Inserting at slot 0 while a child exists relabels that child as right, so the two
			// constraints stay distinct.
			if(count > 0 && index == 0)
				container.getComponent(0)
						.getConstraints()
						.setProperty("value", "right");

			FormContext2 dc = recorder.getDesignContext();
			// Only free slots are filled. For example, one existing child and three dropped
			// components add just the first of them.
			int max = Math.min(comps.length, 2 - count);
			FormComponent[] appendedComps = new FormComponent[max];
			for(int i = 0; i < max; i++) {
				FormComponent toAdd = comps[i];
				// With Ctrl held, a copy is added and the original stays. Otherwise, a transfer of
				// the component is added to the design context when it has a parent, and the
				// component is detached before it is added here.
				if(ctrlDown)
					toAdd = ComponentDuplicator.duplicate(toAdd, dc);
				else {
					if(toAdd.getParent() != null)
						dc.add(ComponentTransfer.ofComponent(toAdd));
					ComponentDuplicator.detach(toAdd);
				}
				// A component takes "left" only at slot 0, and the index advances afterwards, so a
				// second component in the same call gets "right".
				String strConstraint = index == 0 ? "left" : "right";
				container.add(toAdd, new FormLayoutConstraints(String.class, strConstraint), index++);
				appendedComps[i] = toAdd;
			}
			recorder.selectComponents(appendedComps);
		}
		
		return true;
	}
	
	@Override
	public FormComponent prepareInsertion(FormComponent comp, ConstraintBounds dropTarget)
	{
		FormContainer container = getFormContainer();
		// Dropping on the left side of a non-empty pane relabels the current first child as right
		// before the base class inserts the new one.
		if(container.getComponentCount() > 0) {
			if("left".equals(dropTarget.getConstraints().getProperty("value")))
				container.getComponent(0)
						.getConstraints()
						.setProperty("value", "right");
		}
		return super.prepareInsertion(comp, dropTarget);
	}
	
	@Override
	public void addComponentsWithBounds(FormComponent[] comps, FormLayoutConstraints[] constraints, Rectangle[] bounds, int mode)
		{
		FormContainer container = getFormContainer();
		// Free slots limit the count. Each component becomes "left" while the pane is empty and
		// "right" after that, so two components added to an empty pane become left and then right.
		int max = Math.min(comps.length, 2 - container.getComponentCount());
		if(max == 0)
			return;

		FormComponent[] appendedComps = new FormComponent[max];
		for(int i = 0; i < max; i++) {
			String cst = container.getComponentCount() == 0 ? "left" : "right";
			FormLayoutConstraints cons = new FormLayoutConstraints(String.class, cst);
			container.add(comps[i], cons);
			appendedComps[i] = comps[i];
		}
		getContext().selectComponents(appendedComps);
	}
	
	@Override
	public Figure createResizeState(Point pt, boolean fast) {
		// Resize gestures show a SelectionOverlay2, and updateResizeState refreshes its bounds
		// from the point and always returns true.
		return new SelectionOverlay2(this, pt, getContainer());
	}
	@Override
	public boolean updateResizeState(Figure f, Point pt) {
		if(f instanceof SelectionOverlay2) ((SelectionOverlay2)f).updateBounds(pt, getContainer());
		return true;
	}

	@Override
	public Figure createDragFeedback()
	{
		// Drag feedback is a SplitDividerOverlay placed at this layout's origin in the context.
		return new SplitDividerOverlay(this, getContext().getOrigin(this), getContainer());
	}

	final boolean isSideBySide()
	{
		// The orientation is read from the live JSplitPane on each call, so callers follow
		// orientation changes.
		return ((JSplitPane) getContainer()).getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
	}

	private void updateLabels()
	{
		if(leftLabel != null) leftLabel.setText(isSideBySide() ? LEFT_TEXT : TOP_TEXT);
		if(rightLabel != null) rightLabel.setText(isSideBySide() ? RIGHT_TEXT : BOTTOM_TEXT);
	}

	final Rectangle[] getChildBounds()
	{
		Container container = getContainer();
		// An empty pane has no side components yet, so the computed halves are returned instead.
		// Otherwise the actual bounds of whatever sits on each side, placeholder or child, are
		// returned.
		if(container.getComponentCount() == 0)
			return computeCellBounds(true);

		JSplitPane p = (JSplitPane) container;
		return new Rectangle[] {
			p.getLeftComponent().getBounds(),
			p.getRightComponent().getBounds(),
		};
	}

	final Rectangle[] computeCellBounds(boolean includeInsets)
	{
		Container container = getContainer();

		// Splits the pane's inner area into two halves at the midpoint along the orientation,
		// using insets taken for the design context's look and feel.
		Insets insets = LookAndFeelTheme.getInsetsWithLaf(container, getContext().getDesignContext().getLookAndFeel());

		int x0 = 0;
		int y0 = 0;
		// One is subtracted from the width and height so the rectangles end on the last pixel. For
		// example, a width of 202 gives w0 = 201.
		int w0 = container.getWidth() - 1;
		int h0 = container.getHeight() - 1;

		x0 += insets.left;
		y0 += insets.top;
		w0 -= insets.left + insets.right;
		h0 -= insets.top + insets.bottom;
		
		Rectangle[] r = new Rectangle[2];
		if(isSideBySide()) {
			// With w0 = 201 and no insets, x1 = 100, so the left half is 100 wide and the right
			// half, starting at 100, is 101 wide. An odd span puts the extra pixel on the right or
			// bottom.
			int x1 = x0 + w0 / 2;
			r[0] = new Rectangle(x0, y0, x1 - x0, h0);
			r[1] = new Rectangle(x1, y0, x0 + w0 - x1, h0);
		}
		else {
			int y1 = y0 + h0 / 2;
			r[0] = new Rectangle(x0, y0, w0, y1 - y0);
			r[1] = new Rectangle(x0, y1, w0, y0 + h0 - y1);
		}
		
		if(!includeInsets) {
			x0 -= insets.left;
			y0 -= insets.top;
			w0 += insets.left + insets.right;
			h0 += insets.top + insets.bottom;
		}

		return r;
	}

	private static PropertyDescriptor[] sideBySideDescriptors;
	private static PropertyDescriptor[] stackedDescriptors;
	
	/**
	 * The entries come in threes: display text, stored constraint value and JSplitPane constant
	 * name. Stacked panes store the same "left" and "right" values under Top and Bottom, so
	 * switching orientation leaves saved constraints unchanged.
	 */
	private static final Object[] values = {
		LEFT_TEXT, "left", "JSplitPane.LEFT",
		RIGHT_TEXT, "right", "JSplitPane.RIGHT",
	};
	private static final Object[] valuesStack = {
		TOP_TEXT, "left", "JSplitPane.TOP",
		BOTTOM_TEXT, "right", "JSplitPane.BOTTOM",
	};
	
	@Override
	public PropertyDescriptor[] getConstraintDescriptors()
	{
		int orientation = ((JSplitPane) getContainer()).getOrientation();
		
		// Both descriptor arrays are built together on the first call and shared statically by all
		// instances. If descriptor creation fails, both become empty arrays.
		if(sideBySideDescriptors == null) {
			try {
				FormPropertyDescriptor constraintDesc = new FormPropertyDescriptor("constraints");
				constraintDesc.setPropertyType(String.class);
				constraintDesc.setValue("enumerationValues", values);
				constraintDesc.setValue ("swapConstraints", Boolean.TRUE);
				sideBySideDescriptors = new PropertyDescriptor[] {constraintDesc };

				constraintDesc = new FormPropertyDescriptor("constraints");
				constraintDesc.setPropertyType(String.class);
				constraintDesc.setValue("enumerationValues", valuesStack);
				constraintDesc.setValue ("swapConstraints", Boolean.TRUE);
				stackedDescriptors = new PropertyDescriptor[] {constraintDesc };
			} catch (IntrospectionException e) {
				sideBySideDescriptors = new PropertyDescriptor[0];
				stackedDescriptors = new PropertyDescriptor[0];
			}
		}

		// The orientation read at call time picks the array, so the offered names match the
		// current pane.
		return orientation == JSplitPane.HORIZONTAL_SPLIT ? sideBySideDescriptors : stackedDescriptors;
	}

	@Override
	public boolean supportsNesting() {
		return true;
	}

	@Override
	public boolean isResizable()
	{
		return false;
	}

	@Override
	public String getSourceCode(FormComponent child, String instanceName)
	{
		FormContainer parent = child.getParent();
		// The orientation comes from the model property and defaults to horizontal. For example, a
		// vertical pane with the constraint "left" yields setTopComponent(name). Any other
		// constraint falls through to an add call with the constraint quoted.
		int orientation = parent.getPropertyInt("orientation", JSplitPane.HORIZONTAL_SPLIT);
		String constraints = child.getConstraints().getPropertyString("value");
		if(orientation == JSplitPane.HORIZONTAL_SPLIT) {
			if("left".equals(constraints))
				return "setLeftComponent(" + instanceName + ")";
			else if("right".equals(constraints))
				return "setRightComponent(" + instanceName + ")";
		} else {
			if("left".equals(constraints))
				return "setTopComponent(" + instanceName + ")";
			else if("right".equals(constraints))
				return "setBottomComponent(" + instanceName + ")";
		}
		return "add(" + instanceName + ", \"" + constraints + "\")";
	}
}
