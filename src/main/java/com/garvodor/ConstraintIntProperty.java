/*
 * Reads and writes a start and a size value kept under two named integer properties of a form
 * layout constraints object, and treats null constraints as the defaults.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

public class ConstraintIntProperty
	implements ConstraintAccessor
{
	private final String primaryPropertyName;
	private final String secondaryPropertyName;
	private final int defaultValue;

	public ConstraintIntProperty( String primaryPropertyName, String secondaryPropertyName, int defaultValue ) {
		this.primaryPropertyName = primaryPropertyName;
		this.secondaryPropertyName = secondaryPropertyName;
		this.defaultValue = defaultValue;
	}

	@Override
	public int getStart( FormLayoutConstraints constraints ) {
		// Null constraints yield the configured default start, the same value that
		// getDefaultOffset reports.
		return (constraints != null) ? constraints.getPropertyInt( primaryPropertyName, defaultValue ) : defaultValue;
	}

	@Override
	public int getSize( FormLayoutConstraints constraints ) {
		// Size falls back to 1 both for null constraints and for an absent property.
		return (constraints != null) ? constraints.getPropertyInt( secondaryPropertyName, 1 ) : 1;
	}

	@Override
	public void setStart( FormLayoutConstraints constraints, int value ) {
		// Unlike the getters, the setters dereference constraints directly, so they need a
		// non-null argument.
		constraints.setPropertyInt( primaryPropertyName, value, defaultValue );
	}

	@Override
	public void setSize( FormLayoutConstraints constraints, int value ) {
		constraints.setPropertyInt( secondaryPropertyName, value, 1 );
	}

	@Override
	public int getDefaultOffset() {
		return defaultValue;
	}
}
