/*
 * Singleton Lookup that maps a class to a newly created ComponentHandler for known layout managers
 * and containers. findLayoutAdapter tries the class's exact name first, then each superclass up to
 * Object, and returns the first hit or null; interfaces are not consulted. Every successful call
 * constructs a fresh handler, and lookup just delegates to findLayoutAdapter.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

public class LayoutLookup
	extends Lookup
{
	/**
	 * Private constructor, so INSTANCE is the only instance.
	 */
	private LayoutLookup() {}

	public static final LayoutLookup INSTANCE = new LayoutLookup();

	public ComponentHandler findLayoutAdapter(Class<? extends Object> clazz) {
		// look for exact adapter
		ComponentHandler ca = exactLayoutAdapter(clazz);
		if (ca != null)
			return ca;

		// search adapter for superclasses
		for (Class<?> parent = clazz.getSuperclass();
				parent != null;
				parent = parent.getSuperclass())
		{
			ca = exactLayoutAdapter(parent);
			if (ca != null)
				return ca;
		}

		return null;
	}

	private ComponentHandler exactLayoutAdapter(Class<? extends Object> clazz) {
		// Interning lets == compare against the string literals, which the JVM also interns;
		// getName gives the binary name, hence the '$' in the nested TabbedPaneLayout.
		String name = clazz.getName().intern();
		if (name == "java.awt.BorderLayout") {
			return new BorderLayoutHandler();
		} else if (name == "javax.swing.BoxLayout") {
			return new BoxLayoutDefinition();
		} else if (name == "java.awt.CardLayout") {
			return new CardLayoutAdapter();
		} else if (name == "java.awt.FlowLayout") {
			return new FlowLayoutAdapter();
		} else if (name == "java.awt.GridBagLayout") {
			return new GridBagLayoutAdapter();
		} else if (name == "java.awt.GridLayout") {
			return new GridLayoutAdapter();
		} else if (name == "com.garvodor.runtime.NullLayout") {
			return new ComponentCopier();
		} else if (name == "org.jdesktop.layout.GroupLayout") {
			return new GroupLayoutSupport();
		} else if (name == "com.jgoodies.forms.layout.FormLayout") {
			return new FormLayoutAdapter();
		} else if (name == "info.clearthought.layout.TableLayout") {
			return new TableLayoutAdapter();
		} else if (name == "com.intellij.uiDesigner.core.GridLayoutManager") {
			return new GridManagerAdapter();
		} else if (name == "net.miginfocom.swing.MigLayout") {
			return new FormMigLayoutContainer();
		} else if (name == "org.jdesktop.swingx.HorizontalLayout") {
			return new HorizontalLayoutHandler();
		} else if (name == "org.jdesktop.swingx.VerticalLayout") {
			return new VerticalLayoutSupport();
		} else if (name == "javax.swing.JDesktopPane") {
			return new DesktopPaneAdapter();
		} else if (name == "javax.swing.JLayeredPane") {
			return new LayeredPaneSupport();
		} else if (name == "javax.swing.JMenu") {
			return new MenuComponentHandler();
		} else if (name == "javax.swing.JMenuBar") {
			return new DesignerContext();
		} else if (name == "javax.swing.JPopupMenu") {
			return new MenuContainerSupport();
		} else if (name == "javax.swing.JScrollPane") {
			return new ScrollPaneLayoutHandler();
		} else if (name == "javax.swing.JSplitPane") {
			return new SplitPaneLayout();
		} else if (name == "javax.swing.JTabbedPane") {
			return new TabbedPaneAdapter();
		} else if (name == "javax.swing.JToolBar") {
			return new ToolBarSupport();
		} else if (name == "javax.swing.JViewport") {
			return new ViewportLayoutAdapter();
		} else if (name == "com.garvodor.runtime.GenericIndexLayout") {
			return new IndexLayoutAdapter();
		} else if (name == "javax.swing.ScrollPaneLayout") {
			// Container and layout-manager classes can share a handler: JScrollPane and
			// ScrollPaneLayout both map to ScrollPaneLayoutHandler, as JTabbedPane and its
			// TabbedPaneLayout map to TabbedPaneAdapter.
			return new ScrollPaneLayoutHandler();
		} else if (name == "javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout") {
			return new TabbedPaneAdapter();
		} else
			return null;
	}

	@Override
	public Object lookup(Class clazz) {
		return findLayoutAdapter(clazz);
	}
}
