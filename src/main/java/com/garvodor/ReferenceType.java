/*
 * Six reference kinds, from names and class names to bundles.
 */
package com.garvodor;

enum ReferenceType {
	NAME,
	CLASS_NAME,
	PROPERTY_VALUE,
	AUX_PROPERTY_VALUE,
	EVENT_HANDLER,
	BUNDLE
}
