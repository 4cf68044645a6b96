/*
 * Lists the layout managers offered to designed containers, keyed by fully qualified class name.
 * getLayoutItems filters a fixed list of class names by whether each class can be loaded.
 * getDefaultLayoutName answers with FlowLayout for every toolkit. getHandler passes a layout class
 * to LayoutLookup to find its handler.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * The layout managers that the designer offers for containers, by class name.
 */
class LayoutManagers
{
	/**
	 * The layouts that {@link LayoutLookup} has handlers for and {@link ConstraintUtil} converts
	 * to.
	 */
	private static final String[] LAYOUT_CLASS_NAMES = {
		"java.awt.BorderLayout",
		"javax.swing.BoxLayout",
		"java.awt.CardLayout",
		"java.awt.FlowLayout",
		"com.jgoodies.forms.layout.FormLayout",
		"java.awt.GridBagLayout",
		"java.awt.GridLayout",
		"org.jdesktop.layout.GroupLayout",
		"net.miginfocom.swing.MigLayout",
		"info.clearthought.layout.TableLayout",
		"com.intellij.uiDesigner.core.GridLayoutManager",
		"org.jdesktop.swingx.HorizontalLayout",
		"org.jdesktop.swingx.VerticalLayout",
		"com.garvodor.runtime.NullLayout",
	};

	/**
	 * Only static members, so no instances are made.
	 */
	private LayoutManagers() {
	}

	/**
	 * The Swing layouts, named by their unqualified class names; none for JavaFX. Unless showAll
	 * is set, layouts whose class the designer can not load are left out.
	 */
	static NamedValue[] getLayoutItems( ClassContext toolkit, boolean showAll ) {
		ArrayList<NamedValue> items = new ArrayList<>();
		// A null toolkit counts as Swing; only the JavaFX toolkit from the registry gets an empty
		// list.
		if( toolkit == null || toolkit != ToolkitRegistry.getJavaFxToolkit() ) {
			for( String className : LAYOUT_CLASS_NAMES ) {
				// The class is loaded through this class's own loader, so a layout library missing
				// from that class path drops its entry unless showAll is set. The display name is
				// the unqualified class name and the value is the full name.
				if( showAll || ClassLoaderUtil.loadClass( LayoutManagers.class.getClassLoader(), className ) != null )
					items.add( new NamedValue( StringUtils.unqualifiedClassName( className ), className ) );
			}
		}
		// The result follows the order of LAYOUT_CLASS_NAMES.
		return items.toArray( new NamedValue[items.size()] );
	}

	/**
	 * The layout that new containers get unless another one is chosen: the one of JPanel.
	 */
	static String getDefaultLayoutName( ClassContext toolkit ) {
		// The toolkit argument is not used.
		return "java.awt.FlowLayout";
	}

	static ComponentHandler getHandler( Class<?> layoutClass ) {
		return LayoutLookup.INSTANCE.findLayoutAdapter( layoutClass );
	}
}
