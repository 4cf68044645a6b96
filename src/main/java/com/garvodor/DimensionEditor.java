/*
 * Property editor for Dimension values that shows them as joined width and height strings, parses
 * text or two tag strings back into a new Dimension, and offers a custom panel. Text and tag input
 * first go to setFromText or setFromTags, and only when those decline is the input split and
 * parsed as exactly two values.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Property editor for java.awt.Dimension properties.
 */
public class DimensionEditor
	extends ObjectPropertyEditor
{
	private final static String[] SHORT_NAMES = { "w", "h" };
	private final static String[] LONG_NAMES = { "width", "height" };

	public final
	Dimension getDimensionValue()
	{
		Object value = getValue();
		return (value instanceof Dimension) ? (Dimension)value : null;
	}

	@Override
	public
	String getJavaInitializationString()
	{
		Dimension value = getDimensionValue();
		if (value == null)
			return "null";
		// A 100 by 20 value yields the source text new Dimension(100, 20).
		return "new Dimension(" + value.width + ", " + value.height + ")";
	}

	@Override
	public
	String[] getItemTitles()
	{
		// class name of the current value
		Dimension value = getDimensionValue();
		// The runtime class name is used, so a Dimension subclass reports its own name.
		return (value != null) ? new String[] {value.getClass().getName()} : null;
	}

	@Override
	public
	String getAsText()
	{
		Dimension value = getDimensionValue();
		if (value == null)
			return getNullText();

		String[] values = DimensionFormatter.toStrings(value.width, value.height);
		return DimensionFormatter.join(values);
	}


	@Override
	public
	void setAsText(String text)
	{
		text = text.trim();
		if (setFromText(text))
			return;

		// parse text
		String[] tokens = DimensionFormatter.split(text);

		// out: [width,height]
		int[] values = DimensionFormatter.parseValues(tokens, null, 2, MessageCatalog.getMessage( 256 ), LONG_NAMES);

		setValue(new Dimension(values[0], values[1]));
	}

	@Override
	public
	String[] getChoiceLabels()
	{
		// The shared static arrays are returned as they are, so writes by a caller change them for
		// every editor.
		return SHORT_NAMES;
	}

	@Override
	public
	String[] getChoiceValues()
	{
		return LONG_NAMES;
	}

	@Override
	public
	String[] getChoiceCodes()
	{
		Dimension value = getDimensionValue();
		if (value == null)
			return getNullTags();

		return DimensionFormatter.toStrings(value.width, value.height);
	}

	@Override
	public
	void setChoiceCodes(String[] tags)
	{
		if (setFromTags(tags))
			return;

		// in: [width,height]
		int[] values = DimensionFormatter.parseValues(tags, null, 2, null, LONG_NAMES);

		setValue(new Dimension(values[0], values[1]));
	}

	@Override
	public
	boolean supportsCustomEditor()
	{
		return true;
	}

	@Override
	public
	Component getCustomEditor()
	{
		return new DimensionEditorPanel(this);
	}
}
