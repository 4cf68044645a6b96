package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Holds back unmodified printable key presses in components inside a {@link ChangeNotifier}
 * and redispatches them, together with the matching key release, when the key is released.
 */
class KeyRedispatcher
	implements KeyEventDispatcher, KeyEventPostProcessor
{
	private KeyEvent pendingKeyEvent;	// for KeyEvent.KEY_PRESSED
	private static boolean installed;

	static void initialize() {
		if( installed )
			return;
		installed = true;

		if( !JavaVersion.IS_MAC_OS_X ) {
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			KeyRedispatcher keyRedispatcher = new KeyRedispatcher();

			manager.addKeyEventDispatcher( keyRedispatcher );
			manager.addKeyEventPostProcessor( keyRedispatcher );
		}
	}

	@Override
	public boolean postProcessKeyEvent( KeyEvent e ) {
		Object source = e.getSource();

		// ignore key events for text components
		if( source instanceof JTextComponent )
			return false;

		// ignore consumed events
		if( e.isConsumed() ) {
			pendingKeyEvent = null;
			return false;
		}

		// handle unmodified printable key pressed events only (no dead keys)
		if( e.getID() != KeyEvent.KEY_PRESSED ||
			(e.getKeyCode() >= KeyEvent.VK_DEAD_GRAVE && e.getKeyCode() <= KeyEvent.VK_DEAD_SEMIVOICED_SOUND) ||
			e.getKeyChar() == KeyEvent.CHAR_UNDEFINED ||
			e.getKeyChar() < 32 ||
			e.getModifiers() != 0 ||
			e.getModifiersEx() != 0 )
		{
			return false;
		}

		// ignore if not inside a ChangeNotifier
		Component comp = e.getComponent();
		if( !(comp instanceof ChangeNotifier) &&
			SwingUtilities.getAncestorOfClass( ChangeNotifier.class, comp ) == null )
		{
			pendingKeyEvent = null;
			return false;
		}

		// remember a copy of the event without modifiers
		pendingKeyEvent = withId( e, 0 );
		e.consume();
		return true;
	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent e ) {
		Object source = e.getSource();

		// ignore key events for text components
		if( source instanceof JTextComponent )
			return false;

		if( pendingKeyEvent != null &&
			!e.isConsumed() &&
			e.getID() == KeyEvent.KEY_RELEASED &&
			(e.getKeyCode() < KeyEvent.VK_DEAD_GRAVE || e.getKeyCode() > KeyEvent.VK_DEAD_SEMIVOICED_SOUND) &&
			e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
			e.getKeyChar() >= 32 &&
			e.getModifiers() == 0 &&
			e.getModifiersEx() == 0 )
		{
			// ignore if not inside a ChangeNotifier
			Component comp = e.getComponent();
			if( !(comp instanceof ChangeNotifier) &&
				SwingUtilities.getAncestorOfClass( ChangeNotifier.class, comp ) == null )
			{
				pendingKeyEvent = null;
				return false;
			}

			// redispatch pending event
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			manager.redispatchEvent( pendingKeyEvent.getComponent(), withId( pendingKeyEvent, InputEvent.ALT_DOWN_MASK ) );
			pendingKeyEvent = null;

			// redispatch current event later to the current focus owner
			KeyEvent finalEvent = withId( e, InputEvent.ALT_DOWN_MASK );
			EventQueue.invokeLater( () -> {
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if( focusOwner != null )
					manager.redispatchEvent( focusOwner, copyEventFor( finalEvent, focusOwner, InputEvent.ALT_DOWN_MASK ) );
			} );

			// consume current event to avoid that Swing processes it too
			e.consume();
			return true;
		}

		if( e.getID() == KeyEvent.KEY_RELEASED )
			pendingKeyEvent = null;

		return false;
	}

	private KeyEvent withId( KeyEvent e, int modifiers ) {
		return copyEventFor( e, e.getComponent(), modifiers );
	}

	// copies the event for the given component, replacing its modifiers
	private KeyEvent copyEventFor( KeyEvent e, Component comp, int modifiers ) {
		return new KeyEvent( comp, e.getID(), e.getWhen(), modifiers, e.getKeyCode(), e.getKeyChar(), e.getKeyLocation() );
	}
}
