/*
 * Values set here go into the key-value table of AbstractAction, so bound menu items and buttons
 * pick them up. setTexts fills those values from string table entries. setSelected fires a
 * "selected" property change for check box and radio items. getInstance hands out one shared
 * object per class from a synchronized cache. The static helpers find the component and the window
 * behind an event, climbing through nested popup menus to their invokers.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of the designer's actions: texts from the string tables, a selected state for check box
 * and radio button actions, and shared instances.
 */
public abstract class BaseAction
	extends AbstractAction
{
	/** Style of an action shown as check box. */
	public static final int STYLE_CHECK = 1;
	/** Style of an action shown as radio button. */
	public static final int STYLE_RADIO = 2;

	/**
	 * Shared instances keyed by class. Only the synchronized getInstance reads or writes this map.
	 */
	private static final HashMap<Class<?>, Object> instances = new HashMap<>();

	private final int style;
	/**
	 * Only setSelected assigns this field, so every change goes through the property event.
	 */
	private boolean selected;

	protected BaseAction() {
		this( 0 );
	}

	protected BaseAction( int style ) {
		this.style = style;
	}

	protected BaseAction( String name ) {
		this( name, null, 0 );
	}

	protected BaseAction( String name, Icon icon ) {
		this( name, icon, 0 );
	}

	protected BaseAction( String name, Icon icon, int style ) {
		super( name, icon );
		this.style = style;
	}

	/**
	 * 0, {@link #STYLE_CHECK} or {@link #STYLE_RADIO}; menus and tool bars show the selected
	 * state of the latter two.
	 */
	public int getStyle() {
		return style;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean selected ) {
		boolean oldSelected = this.selected;
		this.selected = selected;
		// AbstractAction fires nothing when the old and new values are equal, so setting the same
		// state again stays quiet.
		firePropertyChange( "selected", oldSelected, selected );
	}

	/**
	 * Takes the five entries that the string tables hold for an action: the text (an '&amp;'
	 * marks the mnemonic), the description, the key stroke, the icon path and the path of the
	 * disabled icon. Null entries leave the values as they are; a missing icon gives none.
	 */
	public void setTexts( String text, String description, String keyStroke, String icon, String disabledIcon ) {
		if( text != null ) {
			MnemonicText parsed = ColorUtils.parseMnemonic( text );
			putValue( NAME, parsed.text );
			// On macOS no mnemonic is set, but the name still has the marker removed.
			if( parsed.index >= 0 && !JavaVersion.IS_MAC_OS_X ) {
				// MNEMONIC_KEY holds an Integer, so the mnemonic char is widened before boxing.
				putValue( MNEMONIC_KEY, (int) parsed.mnemonic );
				putValue( DISPLAYED_MNEMONIC_INDEX_KEY, parsed.index );
			}
		}
		if( description != null )
			putValue( SHORT_DESCRIPTION, description );
		if( keyStroke != null )
			putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke( keyStroke ) );
		if( icon != null )
			putValue( SMALL_ICON, Icons.loadIcon( icon ) );
		// The disabled icon is stored under the key "SmallDisabledIcon" rather than a standard
		// Action key. It is skipped wherever useDisabledIcons returns false.
		if( disabledIcon != null && useDisabledIcons() )
			putValue( "SmallDisabledIcon", Icons.loadIcon( disabledIcon ) );
	}

	/**
	 * Creates a new action of the given class with its no-argument constructor.
	 */
	public static <T extends Action> T create( Class<T> actionClass ) {
		try {
			return actionClass.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalArgumentException( actionClass.getName(), ex );
		}
	}

	/**
	 * Returns the shared instance of the given class, created on first use.
	 */
	public static synchronized <T> T getInstance( Class<T> cls ) {
		Object instance = instances.get( cls );
		// A missing instance is created with the declared no-argument constructor and then cached.
		// If creation fails, nothing is cached, so the next call tries again.
		if( instance == null ) {
			try {
				instance = cls.getDeclaredConstructor().newInstance();
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalArgumentException( cls.getName(), ex );
			}
			instances.put( cls, instance );
		}
		return cls.cast( instance );
	}

	/**
	 * The component that fired the event; for a popup menu item the component that invoked
	 * the popup. Null if the source is no component.
	 */
	public static Component getSourceComponent( ActionEvent e ) {
		Object source = (e != null) ? e.getSource() : null;
		if( !(source instanceof Component) )
			return null;

		Component c = (Component) source;
		JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass( JPopupMenu.class, c );
		// A popup's invoker may itself sit inside another popup, as with submenus. The loop
		// therefore climbs until it reaches a popup without an invoker or a component outside any
		// popup.
		while( popup != null && popup.getInvoker() != null ) {
			c = popup.getInvoker();
			popup = (c instanceof JPopupMenu)
				? (JPopupMenu) c
				: (JPopupMenu) SwingUtilities.getAncestorOfClass( JPopupMenu.class, c );
		}
		return c;
	}

	/**
	 * The window of the component that fired the event.
	 */
	public static Window getWindow( ActionEvent e ) {
		Component c = getSourceComponent( e );
		// A null component gives null, and a window source is its own window.
		if( c == null || c instanceof Window )
			return (Window) c;
		return SwingUtilities.getWindowAncestor( c );
	}

	/**
	 * Menu items without icon get an empty one so that the texts line up; not on macOS, where
	 * menus show no icons.
	 */
	public static boolean useEmptyIcons() {
		return !JavaVersion.IS_MAC_OS_X;
	}

	/**
	 * Whether buttons use the disabled icons of the actions; not on macOS, where menus and tool
	 * bars show no action icons of their own.
	 */
	public static boolean useDisabledIcons() {
		return !JavaVersion.IS_MAC_OS_X;
	}
}
