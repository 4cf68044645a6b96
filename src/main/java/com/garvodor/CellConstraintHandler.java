/*
 * Edits a MigLayout component's cell position as one "cell" property with the two parts x and y.
 * The generic Object methods cast their arguments and forward to typed helpers: getCell and
 * setCell read and write the CC, cellToStrings and stringsToCell convert for text editing, and
 * cellsEqual compares values. After the base class applies a value, applyToComponent also moves
 * the component's stored grid bounds to the new cell.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Arrays;

/**
 * This is a custom handler for the grouped properties x and y to be combined into one property "cell".
 */
class CellConstraintHandler
	extends AbstractPropertyEditor
{
	CellConstraintHandler() {
		super("cell", "Cell", null, null, null, null);
	}

	/**
	 * Yields a cell only when both coordinates are non-negative; for example x=2, y=-1 gives null,
	 * meaning no cell is set.
	 */
	protected int[] getCell(net.miginfocom.layout.CC cc, FormComponent target)
	{
		int x = cc.getCellX();
		int y = cc.getCellY();
		return (x >= 0 && y >= 0) ? new int[] { x, y } : null;
	}

	/**
	 * A null value writes -1 to both coordinates. A real cell clears the dock side and the
	 * position, so the explicit cell is what places the component.
	 */
	protected void setCell(net.miginfocom.layout.CC cc, int[] value)
	{
		cc.setCellX((value != null) ? value[0] : -1);
		cc.setCellY((value != null) ? value[1] : -1);
		if(value != null) {
			cc.setDockSide(-1);
			cc.setPos(null);
		}
	}

	@Override
	protected void applyToComponent(FormComponent target, net.miginfocom.layout.CC cc)
	{
		super.applyToComponent(target, cc);

		// also change gridBounds
		FormLayoutConstraints constr = target.getConstraints();
		GridBounds b = (GridBounds) constr.getClientProperty("gridBounds");
		if(b != null)
		{
			// Builds a new GridBounds from the stored one and changes only its x and y, leaving
			// the stored instance unchanged until setCellBounds writes the new one back.
			b = new GridBounds(b);
			b.x = cc.getCellX();
			b.y = cc.getCellY();
			MigLayoutContainerBase.setCellBounds(constr, b);
		}
	}

	protected boolean cellsEqual(int[] value0, int[] value1)
	{
		return Arrays.equals(value0, value1);
	}

	//---- AbstractPropertyEditor ----

	@Override protected String[] getPartNames()    { return new String[] { "x",      "y"      }; }
	@Override protected String[] getDisplayNames() { return new String[] { "cell x", "cell y" }; }

	protected String[] cellToStrings(int[] value)
	{
		return (value != null) ? DimensionFormatter.toStrings(value) : null;
	}

	protected int[] stringsToCell(String[] strings)
	{
		if(strings == null)
			return null;

		// Parses exactly two integers with 0 as the default, using "cell x" and "cell y" as the
		// part labels.
		return DimensionFormatter.parseValues(strings, Integer.valueOf(0), 2, null, getDisplayNames());
	}

	@Override
	protected Object fromStrings(String[] strings)
	{
		return stringsToCell(strings);
	}

	@Override
	protected String[] toStrings(Object value)
	{
		return cellToStrings((int[])value);
	}

	@Override
	protected boolean valuesEqual(Object value0, Object value1)
	{
		return cellsEqual((int[])value0, (int[])value1);
	}

	@Override
	protected void setValue(Object target, Object value)
	{
		setCell((net.miginfocom.layout.CC)target, (int[])value);
	}

	@Override
	protected Object getValue(Object target, Object value)
	{
		return getCell((net.miginfocom.layout.CC)target, (FormComponent) value);
	}

	@Override
	protected void applyToComponent(Object target, Object value)
	{
		applyToComponent((FormComponent)target, (net.miginfocom.layout.CC)value);
	}
}
