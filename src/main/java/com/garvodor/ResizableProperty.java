/*
 * Boolean layout property that tells whether a cell is resizable, in dimension 0 (horizontal) or
 * otherwise vertical. It reads the cell's minimum and maximum sizes and writes through the group
 * editor.
 */
package com.garvodor;

class ResizableProperty
		extends FormItemBase {
	final GroupLayoutSupport owner;

	ResizableProperty(GroupLayoutSupport owner, int dimension) {
		super(owner, dimension == 0 ? "horizontalResizable" : "verticalResizable", Accelerators.getString(dimension == 0
																									 ? 7
																									 : 8), boolean.class, dimension);
		this.owner = owner;
	}

	@Override
	protected Object getValue(LayoutNode context) {
		int minW = context.getCell(dimension).getMinimumSize();
		int maxW = context.getCell(dimension).getMaximumSize();
		// Resizable when the maximum differs from the minimum and is not -2. For example, min 20
		// and max 20 give false.
		return maxW != minW && maxW != -2;
	}

	@Override
	protected void setValue(LayoutNode context, Object value) {
		boolean resizable;
		// A Boolean value is applied and the placeholder value counts as false. Any other value
		// leaves the layout untouched.
		if (value instanceof Boolean)
			resizable = ((Boolean) value).booleanValue();
		else if (value == FormPropertyEditor.placeholderValue)
			resizable = false;
		else
			return;

		ComponentRef component = context.getCell(dimension);
		owner.groupHelper.groupEditor.setResizable(component, dimension, component.getMinimumSize(), resizable);
	}

	@Override
	protected boolean hasValue(LayoutNode context) {
		// Autoboxed false is the canonical Boolean.FALSE, so this identity test reports a
		// non-resizable cell as having no value.
		return getValue(context) != Boolean.FALSE;
	}

	@Override
	public void reset() {
		setValue(Boolean.FALSE);
	}
}
