/*
 * Contract for localized values: exposes only the message key.
 */
package com.garvodor.model;

/**
 * A localized property value, looked up by key in a resource bundle.
 */
public interface IFormMessage
{
	String getKey();
}
