/*
 * Kinds of spacing: related, unrelated, indent and separate.
 */
package com.garvodor;

public enum SpacingType
{
	RELATED,
	UNRELATED,
	INDENT,
	SEPARATE,
}
