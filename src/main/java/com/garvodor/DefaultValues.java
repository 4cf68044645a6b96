/*
 * Keeps the class name of the look and feel installed when this class is first initialized, and
 * returns it as a default value.
 */
package com.garvodor;

import javax.swing.UIManager;

/**
 * Defaults of the designer: the look and feel that it started with, which forms are shown in
 * unless they choose another one.
 */
final class DefaultValues
{
	private static final DefaultValues INSTANCE = new DefaultValues();

	/**
	 * Read once, when INSTANCE is created during class initialization; later look and feel changes
	 * do not alter it.
	 */
	private final String lookAndFeelClassName = UIManager.getLookAndFeel().getClass().getName();

	static DefaultValues getInstance() {
		return INSTANCE;
	}

	/**
	 * The class name of the default look and feel.
	 */
	static Object getDefaultValue() {
		return INSTANCE.lookAndFeelClassName;
	}
}
