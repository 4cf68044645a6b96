package com.garvodor;

import java.beans.PropertyChangeListener;

/**
 * UIManager listener that stays attached while {@link LookAndFeelTheme} switches look and feels.
 */
public interface ThemeListener
	extends PropertyChangeListener
{
}
