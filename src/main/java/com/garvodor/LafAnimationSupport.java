/*
 * Finds the animation kind for a component. The nearest ancestor with that client property wins.
 * If none has it and a popup menu lies on the path, the search restarts from the menu's invoker.
 * Otherwise the UIManager value applies, and REGULAR_SCALE is the last fallback.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class LafAnimationSupport {
	public static final String PREVIEW_MODE_KEY = "lafwidgets.internal.previewMode";

	private LafAnimationSupport() { }

	public static FontSizeScale getAnimationKind(Component c) {
		JPopupMenu menu = null;
		while (c != null) {
			if (c instanceof JComponent) {
				JComponent jc = (JComponent) c;
				Object o = jc.getClientProperty("lafwidgets.animationKind");
				if (o instanceof FontSizeScale) {
					return (FontSizeScale) o;
				}
			}

			if (c instanceof JPopupMenu) {
				// Later assignments overwrite earlier ones, so after the walk this holds the
				// outermost popup menu on the path.
				menu = (JPopupMenu) c;
			}

			c = c.getParent();
		}

		if (menu != null) {
			return getAnimationKind(menu.getInvoker());
		}

		Object o = UIManager.get("lafwidgets.animationKind");
		if (o instanceof FontSizeScale) {
			return (FontSizeScale) o;
		}

		return FontSizeScale.REGULAR_SCALE;
	}

	public static boolean shouldAnimate(Component c, ComponentSize cff) {
		// Returns true when the kind is NONE_SCALE or when the filter registry does not accept the
		// component for the given size.
		return getAnimationKind(c) == FontSizeScale.NONE_SCALE || !ComponentFilterRegistry.getInstance().accepts(cff, c);
	}
}
