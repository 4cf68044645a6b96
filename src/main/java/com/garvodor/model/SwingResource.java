/*
 * Common contract of look and feel values: each reports its defaults key.
 */
package com.garvodor.model;

/**
 * A property value taken from the look and feel defaults (UIManager) by key, so it follows the
 * look and feel.
 */
public interface SwingResource
{
	String getKey();
}
