/*
 * Labels a non-visual object in the design view with a name and a leading icon. It keeps the
 * object so TargetProvider callers can get it back, and setLabelText can rename it later.
 */
package com.garvodor;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Shows a non-visual bean of the form in the design view: its name and icon.
 */
public class TargetLabel
	extends JLabel
	implements TargetProvider
{
	private final Object target;

	public TargetLabel( Object target, String name, Icon icon ) {
		super( name, icon, LEADING );
		this.target = target;
	}

	@Override
	public Object getTarget() {
		return target;
	}

	public void setLabelText( String text ) {
		setText( text );
	}
}
