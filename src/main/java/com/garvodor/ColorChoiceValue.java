package com.garvodor;

import java.awt.Color;
import java.util.Arrays;

/**
 * Constant property value with a color and a list of items.
 * 
 */
public class ColorChoiceValue
	extends PropertyBase
{
	/** The color. */
	private final Color color;

	/** The items for the submenu */
	private final BindingTreeNode[] items;

	/**
	 * Construct a property value.
	 * 
	 * @param title Title of the property
	 * @param info Detailed information, might be <code>null</code>
	 * @param color The color displayed in the list
	 * @param items The items in the submenu
	 */
	public ColorChoiceValue(String title, String info, Color color, BindingTreeNode[] items)
	{
		// Keeps the items in the given order.
		this(title, info, color, items, false);
	}

	/**
	 * Construct a property value.
	 * 
	 * @param title Title of the property
	 * @param info Detailed information, might be <code>null</code>
	 * @param color The color displayed in the list
	 * @param items The items in the submenu
	 * @param doSorting If <code>true</code>, sorting the items
	 */
	public ColorChoiceValue(String title, String info, Color color,
		BindingTreeNode[] items, boolean doSorting)
	{
		super(title, info, null);
		setConstant(true);

		// Sorts the caller's array in place.
		if (doSorting)
			sortItems(items);
		this.color = color;
		// The array is stored and returned without copying, so later changes by the caller are
		// visible.
		this.items = items;
	}

	/**
	 * Sort the items by display name, ignoring case.
	 * 
	 * @param items the array of property infos
	 */
	public static void sortItems(BindingTreeNode[] items) {
		// Display names must not be null. Arrays.sort on objects is stable, so names equal
		// ignoring case keep their order.
		Arrays.sort(items, (p0, p1) -> p0.getDisplayName().compareToIgnoreCase(p1.getDisplayName()));
	}

	/**
	 * Returns the color to be displayed.
	 */
	@Override
	public Color getForeground() {
		return color;
	}

	/**
	 * Always returns <code>null</code>.
	 */
	@Override
	public Object getValue() {
		// A constant has no value; setValue ignores its argument.
		return null;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void setValue(Object value) {
		// Do nothing here
	}

	/**
	 * Returns always <code>true</code>.
	 */
	@Override
	public boolean isConstant()
	{
		return true;
	}

	/**
	 * Returns the items.
	 */
	@Override
	public BindingTreeNode[] getChildren()
	{
		return items;
	}

	/**
	 * Returns <code>true</code>.
	 */
	@Override
	public boolean isModified()
	{
		return true;
	}

}
