/*
 * Singleton bean-info filter that sorts a class into one of four kinds: window, other container,
 * other AWT component, or non-component. It answers property flags, order values and support from
 * that kind.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanInfo;

import javax.swing.JComponent;

public class ComponentVisibilityPolicy implements BeanInfoFilter {
	public final static ComponentVisibilityPolicy INSTANCE = new ComponentVisibilityPolicy();

	private ComponentVisibilityPolicy() { }

	@Override
	public Boolean getPropertyFlag(Class<?> forClass, BeanInfo bi) {
		if (Window.class.isAssignableFrom(forClass))
			return Boolean.TRUE;

		if (Container.class.isAssignableFrom(forClass))
			return AlignmentNames.readFlag(bi);

		return Boolean.FALSE;
	}

	@Override
	public int getPropertyOrder(Class<?> forClass, BeanInfo bi, boolean defaultFlag) {
		// Order values are 2 for windows, 1 or 0 for containers and plain components, and 3 for
		// everything else. A container's null flag falls back to defaultFlag.
		if (Window.class.isAssignableFrom(forClass))
			return 2;

		if (Container.class.isAssignableFrom(forClass)) {
			Boolean flag = AlignmentNames.readFlag(bi);
			return (flag != null ? flag : defaultFlag) ? 1 : 0;
		}

		if (Component.class.isAssignableFrom(forClass))
			return defaultFlag ? 1 : 0;

		return 3;
	}

	@Override
	public boolean isSupported(Class<?> forClass) {
		// Rejects only AWT components that are neither Swing components nor windows, such as
		// java.awt.Button.
		return !Component.class.isAssignableFrom(forClass) ||
			   JComponent.class.isAssignableFrom(forClass) || Window.class.isAssignableFrom(forClass);
	}

	@Override
	public void clearCache() {
		LookAndFeelTheme.purgeComponentUIs();
	}
}
