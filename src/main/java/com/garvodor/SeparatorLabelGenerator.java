/*
 * Generates Java source fragments for a separator component: its declared type is JComponent, its
 * creation is a createSeparator call on the given name, and a follow-up statement sets text and
 * mnemonic on the separator's first child, cast to JLabel.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SeparatorLabelGenerator
	implements GridEditorContext
{
	@Override
	public NameSource getSettings() {
		return ComponentFactoryCodeInfo.getInstance();
	}

	@Override
	public String getComponentName( FormComponent comp ) {
		return JComponent.class.getName();
	}

	@Override
	public String formatComponentName( FormComponent comp, String name,
			boolean anchorBuilder, FormProject project )
	{
		Object text = comp.getProperty( "text" );
		int alignment = comp.getPropertyInt( "alignment", SwingConstants.LEFT );
		String alignmentStr;
		// LEFT, also used when the property is unset, adds no argument; for name "f", CENTER gives
		// f.createSeparator(<text>, SwingConstants.CENTER), and any other value such as 7 is
		// written as the raw number ", 7".
		switch( alignment ) {
			case SwingConstants.LEFT:
				alignmentStr = "";
				break;
			case SwingConstants.CENTER:
				alignmentStr = ", SwingConstants.CENTER";
				break;
			case SwingConstants.RIGHT:
				alignmentStr = ", SwingConstants.RIGHT";
				break;
			default:
				alignmentStr = ", " + alignment;
				break;
		}

		// With anchorBuilder the call gets the literal string " " instead of the formatted text
		// property.
		return anchorBuilder
			? name + ".createSeparator(\" \"" + alignmentStr + ")"
			: name + ".createSeparator(" + JavaValueFormatter.format( text, comp.getModel(), project ) + alignmentStr + ")";
	}

	@Override
	public String formatComponentName( FormComponent comp, String name, FormProject project ) {
		Object text = comp.getProperty( "text" );
		return "DefaultComponentFactory.setTextAndMnemonic((JLabel)"
			+ name + ".getComponent(0)"
			+ ", " + JavaValueFormatter.format( text, comp.getModel(), project )
			+ ");";
	}

	@Override
	public String[] getComponentAliases( FormComponent comp ) {
		// The SwingConstants alias is listed whenever the property yields a non-negative value, so
		// an explicit LEFT (2) adds it even though no constant is written for LEFT.
		int alignment = comp.getPropertyInt( "alignment", -1);
		return (alignment < 0) ? null : new String[] { SwingConstants.class.getName() };
	}
}
