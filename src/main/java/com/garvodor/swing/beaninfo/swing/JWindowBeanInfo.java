/*
 * Supplies descriptive metadata for a Swing JWindow as static tables: one flat list of attributes
 * for the window bean itself, and one row per property that pairs the property name with its
 * attributes, all exposed through the two overridden accessors.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.FormDataProvider;

/**
 * JWindow bean descriptor.
 */
public class JWindowBeanInfo
    extends FormDataProvider
{
	/**
	 * Entries alternate name then value, so even indexes hold attribute names and odd indexes
	 * their values.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription", "A toplevel window which has no system border or controls.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
		"containerDelegate", "getContentPane"
	};

	// each row: property name followed by attribute name/value pairs
	private static final Object[][] propertyDescriptorValues = {
		{ "contentPane",
			"shortDescription", "The client area of the window where child components are normally inserted.",
			"hidden", Boolean.TRUE,
		},
		{ "glassPane",
			"shortDescription", "A transparent pane used for menu rendering.",
			"hidden", Boolean.TRUE,
		},
		{ "layeredPane",
			"shortDescription", "The pane which holds the various window layers.",
			"hidden", Boolean.TRUE,
		},
		{ "rootPane",
			"shortDescription", "the RootPane object for this window.",
			"hidden", Boolean.TRUE,
		},
		{ "transferHandler",
			"since", "6",
			"shortDescription", "Mechanism for transfer of data into the component.",
			"hidden", Boolean.TRUE,
			"bound", Boolean.TRUE,
		},
	};

	@Override
	public Object[] getColumnNames() {
		// Hands back the shared static array itself, so a caller changing it alters what every
		// later call sees.
		return beanDescriptorValues;
	}

	@Override
	public Object[][] getRowValues() {
		// Also the shared static array; each row begins with the property name, followed by
		// name/value pairs.
		return propertyDescriptorValues;
	}
}
