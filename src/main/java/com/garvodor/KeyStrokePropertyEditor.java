/*
 * Edits KeyStroke values, turning them into display text such as "Ctrl+S", into Java source that
 * recreates them, and parsing text back. A private marker bit in the modifiers flags a stroke
 * bound to the platform menu shortcut key; whenever it is set, the Ctrl and Meta bits are cleared
 * before output and shown as "Menu+" or as a Toolkit call instead. Key names come from the public
 * static final VK_ fields of KeyEvent, read once by reflection into a shared map.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
* Editor for key strokes.
*/
public class KeyStrokePropertyEditor
	extends ObjectPropertyEditor
{
	/**
	 * Not a KeyEvent mask; it is combined with the real modifiers and tested only inside this
	 * class.
	 */
	private static final int MASK_MENU_SHORTCUT = 0x1000;
	private static final int MASK_MENU_CLEAR = KeyEvent.CTRL_MASK | KeyEvent.META_MASK;

	final KeyStroke getKeyStroke() {
		Object value = getValue();
		return value instanceof KeyStroke ? (KeyStroke) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		KeyStroke keyStroke = getKeyStroke();
		if( keyStroke == null )
			return "null";
		int key = keyStroke.getKeyCode();
		int modifiers = keyStroke.getModifiers();
		boolean onKeyRelease = keyStroke.isOnKeyRelease();
		StringBuilder buf = new StringBuilder();
		// Example: Ctrl+Shift+S without the marker gives "KeyStroke.getKeyStroke(KeyEvent.VK_S,
		// KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK)"; with the marker the Toolkit call comes first
		// and Ctrl is dropped.
		if( (modifiers & MASK_MENU_SHORTCUT) != 0 ) {
			modifiers &= ~MASK_MENU_CLEAR;
			buf.append( "Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()" );
		}
		appendModifier( modifiers, KeyEvent.META_MASK, "KeyEvent.META_MASK", buf );
		appendModifier( modifiers, KeyEvent.CTRL_MASK, "KeyEvent.CTRL_MASK", buf );
		appendModifier( modifiers, KeyEvent.ALT_MASK, "KeyEvent.ALT_MASK", buf );
		appendModifier( modifiers, KeyEvent.SHIFT_MASK, "KeyEvent.SHIFT_MASK", buf );
		appendModifier( modifiers, KeyEvent.ALT_GRAPH_MASK, "KeyEvent.ALT_GRAPH_MASK", buf );
		// No modifiers at all produces the literal 0 as the modifiers argument; a key without a
		// VK_ name is written as its decimal code.
		if( buf.length() == 0 )
			buf.append( '0' );

		String keyName = getKeyName( key );
		return "KeyStroke.getKeyStroke(" +
			(keyName != null ? ("KeyEvent." + keyName) : Integer.toString( key )) + ", " +
			buf.toString() + (onKeyRelease ? ", true" : "") + ")";
	}

	private void appendModifier( int modifiers, int mask, String name, StringBuilder buf ) {
		if( (modifiers & mask) != 0 ) {
			if( buf.length() > 0 )
				buf.append( '|' );
			buf.append( name );
		}
	}

	@Override
	public String[] getItemTitles() {
		KeyStroke keyStroke = getKeyStroke();
		// Returns the names of the classes the generated initializer mentions, adding Toolkit only
		// when the menu marker is set.
		if( keyStroke == null )
			return null;
		else if( (keyStroke.getModifiers() & MASK_MENU_SHORTCUT) != 0 )
			return new String[] { KeyStroke.class.getName(), KeyEvent.class.getName(), Toolkit.class.getName() };
		else
			return new String[] { KeyStroke.class.getName(), KeyEvent.class.getName() };
	}

	@Override
	public String getAsText() {
		KeyStroke keyStroke = getKeyStroke();
		if( keyStroke == null )
			return getNullText();
		else
			return toDisplayText( keyStroke );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();

		// setFromText may consume the text itself; only otherwise is it parsed as a key stroke,
		// which throws IllegalArgumentException on bad input.
		if( setFromText( text ) )
			return;

		setValue( parseKeyStroke( text ) );
	}

	/** converts key stroke to the form "[released ][Menu+][Ctrl+][Alt+][Shift+][Meta+][AltGr+](key name | 0x code)" */
	static String toDisplayText( KeyStroke keyStroke ) {
		if( keyStroke == null )
			return "";
		int modifiers = keyStroke.getModifiers();
		int key = keyStroke.getKeyCode();
		StringBuilder buf = new StringBuilder();
		if( keyStroke.isOnKeyRelease() )
			buf.append( "released " );
		if( (modifiers & MASK_MENU_SHORTCUT) != 0 ) {
			buf.append( "Menu+" );
			modifiers &= ~MASK_MENU_CLEAR;
		}
		if( (modifiers & KeyEvent.CTRL_MASK) != 0 )
			buf.append( "Ctrl+" );
		if( (modifiers & KeyEvent.ALT_MASK) != 0 )
			buf.append( "Alt+" );
		if( (modifiers & KeyEvent.SHIFT_MASK) != 0 )
			buf.append( "Shift+" );
		if( (modifiers & KeyEvent.META_MASK) != 0 )
			buf.append( "Meta+" );
		if( (modifiers & KeyEvent.ALT_GRAPH_MASK) != 0 )
			buf.append( "AltGr+" );
		// substring(3) strips the VK_ prefix, so VK_ENTER shows as ENTER; unnamed codes show as
		// lowercase hex, e.g. 0x0 for VK_UNDEFINED, which initKeyNames removes from the map.
		String keyName = getKeyName( key );
		if( keyName != null )
			buf.append( keyName.substring( 3 ) );
		else
			buf.append( "0x" ).append( Integer.toString( key, 16 ) );
		return buf.toString();
	}

	/** parses key stroke like "[Menu+][Ctrl+][Alt+][Shift+][Meta+][AltGr+](key name | 0x code)" */
	private KeyStroke parseKeyStroke( String text ) {
		int modifiers = 0;
		int key = 0;
		StringTokenizer st = new StringTokenizer( text, "+" );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken().trim();
			if( token.equalsIgnoreCase( "Menu" ) ) {
				// Menu first drops any Ctrl or Meta already parsed, then adds the marker plus the
				// toolkit's real shortcut mask, so the stroke both fires on that key and displays
				// as Menu.
				modifiers = (modifiers & ~MASK_MENU_CLEAR) |
					(MASK_MENU_SHORTCUT | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			} else if( token.equalsIgnoreCase( "Ctrl" ) )
				modifiers |= KeyEvent.CTRL_MASK;
			else if( token.equalsIgnoreCase( "Alt" ) )
				modifiers |= KeyEvent.ALT_MASK;
			else if( token.equalsIgnoreCase( "Shift" ) )
				modifiers |= KeyEvent.SHIFT_MASK;
			else if( token.equalsIgnoreCase( "Meta" ) )
				modifiers |= KeyEvent.META_MASK;
			else if( token.equalsIgnoreCase( "AltGr" ) )
				modifiers |= KeyEvent.ALT_GRAPH_MASK;
			else {
				try {
					String fieldName = "VK_" + token.toUpperCase();
					try {
						// Key names are case-insensitive, so "s" becomes VK_S; if several key
						// tokens appear, the last one wins.
						Field f = KeyEvent.class.getField( fieldName );
						key = f.getInt( null );
					} catch( Exception ex ) {
						if( token.toLowerCase().startsWith( "0x" ) )
							key = Integer.parseInt( token.substring( 2 ), 16 );
						else
							throw new IllegalArgumentException( Messages.formatMessage( 2817, token ) );
					}
				} catch( NumberFormatException ex ) {
					// Catches a malformed hex code such as "0xzz" from the inner block and reports
					// it like an unknown key name.
					throw new IllegalArgumentException( Messages.formatMessage( 2817, token ) );
				}
			}
		}
		// Text with only modifiers, like "Ctrl+", leaves key at 0 and is rejected.
		if( key == 0 )
			throw new IllegalArgumentException( Messages.getMessage( 2816 ) );
		return KeyStroke.getKeyStroke( key, modifiers );
	}

	/** cache key names */
	static HashMap<Integer,String> keyNames;

	private static String getKeyName( int key ) {
		initKeyNames();
		return keyNames.get( key );
	}

	/** init key names */
	static void initKeyNames() {
		if( keyNames != null )
			return;
		keyNames = new HashMap<>();
		for( Field f : KeyEvent.class.getFields() ) {
			int mod = f.getModifiers();
			String name = f.getName();
			if( name.startsWith( "VK_" ) &&
				Modifier.isStatic( mod ) &&
				Modifier.isFinal( mod ) &&
				Modifier.isPublic( mod ) )
			{
				try {
					// When two VK_ fields share a value, whichever getFields lists later
					// overwrites the earlier name.
					Integer value = (Integer) f.get( name );
					keyNames.put( value, name );
				} catch( IllegalAccessException ex ) {
					// ignore
				}
			}
		}
		keyNames.remove( KeyEvent.VK_UNDEFINED );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new KeyStrokeEditorPanel( this );
	}
}
