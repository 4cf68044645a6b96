/*
 * Makes Ctrl+Up and Ctrl+Down, and plain Up and Down in single-line fields, raise or lower by one
 * the run of decimal digits at the caret or selection of a text component. installKeyBindings
 * registers two shared instances under fixed action keys. actionPerformed finds the digits,
 * replaces them in the document and selects the new number.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * An action that increments a number in a text component.
 */
public class IncrementAction
	extends TextAction
{
	private static final String INCREMENT_KEY = "increment";
	private static final String DECREMENT_KEY = "decrement";

	private static final IncrementAction INCREMENT = new IncrementAction( INCREMENT_KEY, 1 );
	private static final IncrementAction DECREMENT = new IncrementAction( DECREMENT_KEY, -1 );

	public static void installKeyBindings( JTextComponent c ) {
		ActionMap am = c.getActionMap();
		am.put( INCREMENT_KEY, INCREMENT );
		am.put( DECREMENT_KEY, DECREMENT );

		InputMap im = c.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK ), INCREMENT_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK ), DECREMENT_KEY );
		if( c instanceof JTextField ) {
			// only for text field, not for text area
			im.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), INCREMENT_KEY );
			im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), DECREMENT_KEY );
		}
	}

	private final int step;

	private IncrementAction( String name, int step ) {
		super( name );
		this.step = step;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		JTextComponent c = getTextComponent( e );
		if( c == null )
			return;

		String s = c.getText();

		// find integer beginning
		int selectionStart = c.getSelectionStart();
		int selectionEnd = c.getSelectionEnd();
		int pos = selectionStart;
		// With a selection, the last digit inside the selection becomes the anchor; if the
		// selection holds no digit, the anchor stays at the selection start.
		if( selectionEnd > selectionStart ) {
			for( int i = selectionEnd - 1; i >= selectionStart; i-- ) {
				if( isDigit( s.charAt( i ) ) ) {
					pos = i;
					break;
				}
			}
		}
		// Expands left and right from the anchor over digits only, so a minus sign is never part
		// of the number. For example, in "width 12px" with the caret at 7, start becomes 6 and end
		// becomes 8, "12" becomes "13", and the new number is selected.
		int start = pos;
		for( int i = pos - 1; i >= 0 && isDigit( s.charAt( i ) ); i-- )
			start--;

		// find integer end
		int end = pos;
		for( int i = pos; i < s.length() && isDigit( s.charAt( i ) ); i++ )
			end++;

		// check for empty integer
		if( start == end )
			return;

		try {
			// parse integer and increment
			int number = Integer.parseInt( s.substring( start, end ) ) + step;
			// Keeps results non-negative: "0" is left as is by decrement, and 2147483647 plus one
			// wraps to a negative int and is refused. Digit runs too long for an int throw
			// NumberFormatException, which is ignored.
			if( number < 0 )
				return;

			// replace old number with new number
			String newNumber = Integer.toString( number );
			Document doc = c.getDocument();
			doc.remove( start, end - start );
			doc.insertString( start, newNumber, null );

			// keep new number selected
			c.select( start, start + newNumber.length() );
		} catch( NumberFormatException | BadLocationException ex ) {
			// ignore
		}
	}

	private boolean isDigit( char ch ) {
		return ch >= '0' && ch <= '9';
	}
}
