/*
 * Immutable holder for one custom unit: its id, the value it stands for and a description.
 */
package com.garvodor;

/**
 * A MigLayout custom unit: its identifier, the unit value it stands for and a description.
 */
class CustomUnitEntry
{
	final String id;
	final String value;
	final String description;

	CustomUnitEntry( String id, String value, String description ) {
		this.id = id;
		this.value = value;
		this.description = description;
	}
}
