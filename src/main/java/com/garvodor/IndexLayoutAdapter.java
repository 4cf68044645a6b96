/*
 * getLayoutClass returns null, so no layout manager class is tied to this definition.
 */
package com.garvodor;

/**
 * Handler of containers that keep their own layout manager and take their components by index
 * only.
 */
public class IndexLayoutAdapter
	extends BaseLayoutDefinition
{
	@Override
	public Class<?> getLayoutClass() {
		return null;
	}
}
