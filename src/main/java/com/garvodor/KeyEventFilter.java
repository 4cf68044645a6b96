package com.garvodor;

import java.awt.event.KeyEvent;

/**
 * Text field that passes pressed keys with their modifiers on to the key stroke
 * editor panel. Tab keeps its normal handling.
 */
class KeyEventFilter extends TextField
{
	final KeyStrokeEditorPanel	target;

	KeyEventFilter(KeyStrokeEditorPanel target2)
	{
		target = target2;
	}

	@Override
	protected void processKeyEvent(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_TAB)
			super.processKeyEvent(e);
		else if(e.getID() == KeyEvent.KEY_PRESSED)
		{
			int key = e.getKeyCode();
			// Modifier keys pressed alone are swallowed without updating the target, so a stroke
			// is only recorded once its main key arrives.
			if ((key != KeyEvent.VK_CONTROL) && (key != KeyEvent.VK_ALT) &&
				(key != KeyEvent.VK_SHIFT) && (key != KeyEvent.VK_META))
			{
				target.setKeyCodeAndModifiers(key, e.getModifiers());
			}
			e.consume();
		}
	}
}
