/*
 * Has a single abstract method, so a lambda can implement it.
 */
package com.garvodor;

/**
 * Told by a {@link PropertyCombo} whether its path is an EL expression or a bean property path.
 */
interface PropertyValueModel
{
	void setElMode( boolean elMode );
}
