/*
 * Text field over a styled document in which cells are separated by runs marked with a separator
 * attribute. getCellRanges finds the cells by scanning the paragraph's elements for that mark, and
 * getValues reads their text. The TabCellDocumentFilter sees every edit, while setValues and
 * insertSeparator set bypassFilter so their own inserts pass through it. Tab keys are rebound to
 * CycleSelectionAction instead of moving the focus, and while the view paints, the foreground
 * accessors use paintColor so that separators get their own color.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/**
 * Text field that edits a list of values, shown as cells separated by gray separators. The
 * separator keys start a new cell, Tab and Shift+Tab select the next and previous cell, and
 * pasted text with tabs fills the following cells. Enter validates the values before the action
 * listeners hear of it.
 */
class FocusableText
	extends JTextField
{
	/**
	 * Attribute name that marks separator runs; getCellRanges tests for it.
	 */
	private static final String SEPARATOR_KEY = "separator";
	/**
	 * Two characters long, so each separator spans two offsets between cells.
	 */
	private static final String SEPARATOR = ", ";

	/** If set, Tab at the last cell selects the first one instead of leaving the field. */
	boolean cycleFocus;
	/** Set while the field itself changes the document, which the document filter then passes. */
	boolean bypassFilter;

	/**
	 * False by default, in which case separator keys just type their own character.
	 */
	private boolean listMode;
	private Validator2<String> validator;
	private boolean painting;
	private Color paintColor;

	FocusableText() {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		// The filter is on the document before the field uses it, so no edit of the field bypasses
		// it.
		doc.setDocumentFilter( new TabCellDocumentFilter( this ) );
		setDocument( doc );

		// Without this, the focus manager would take Tab and Shift+Tab before the input map sees
		// them.
		setFocusTraversalKeysEnabled( false );
		getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 ), "nextCell" );
		getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK ), "previousCell" );
		getActionMap().put( "nextCell", new CycleSelectionAction( this, false, true ) );
		getActionMap().put( "previousCell", new CycleSelectionAction( this, true, true ) );
	}

	@Override
	public void updateUI() {
		// Whatever the look and feel, a BasicTextFieldUI is installed so that its create method
		// can return the ColoredFieldView.
		setUI( new BasicTextFieldUI() {
			@Override
			public View create( Element elem ) {
				return new ColoredFieldView( FocusableText.this, elem ) {
					@Override
					public void paint( Graphics g, Shape a ) {
						// Read before painting is set, so this is the field's real foreground
						// rather than a leftover paintColor.
						Color foreground = getForeground();
						painting = true;
						try {
							paintWithColor( g, a, foreground );
						} finally {
							// Cleared in finally even if painting throws, so later setForeground
							// calls change the field again.
							painting = false;
						}
					}
				};
			}
		} );
	}

	/**
	 * While the view paints a color run, the color is only noted, so the field is not repainted.
	 */
	@Override
	public void setForeground( Color color ) {
		// Only noting the color avoids the property change and repaint that super.setForeground
		// would cause in the middle of painting.
		if( painting )
			paintColor = color;
		else
			super.setForeground( color );
	}

	@Override
	public Color getForeground() {
		// A null paintColor, as before the first color run, yields the field's own color.
		return (painting && paintColor != null) ? paintColor : super.getForeground();
	}

	/**
	 * In list mode, the separator keys insert a separator.
	 */
	void setListMode( boolean listMode ) {
		this.listMode = listMode;
	}

	void addSeparatorKey( KeyStroke keyStroke ) {
		// The action key includes the keystroke's text, so each separator key gets its own entry.
		String key = "separator." + keyStroke;
		getInputMap().put( keyStroke, key );
		getActionMap().put( key, new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				// In list mode a separator is inserted at the caret and the selection is kept.
				// Otherwise the key's character replaces the selection.
				if( listMode )
					insertSeparator( getCaretPosition() );
				else
					replaceSelection( String.valueOf( keyStroke.getKeyChar() ) );
			}
		} );
	}

	void setValidator( Validator2<String> validator ) {
		this.validator = validator;
	}

	/**
	 * Notifies the action listeners only if the validator accepts the values; else it shows why.
	 */
	@Override
	protected void fireActionPerformed() {
		// The whole text is validated, and a null result means it is valid. Otherwise the dialog
		// is shown and the listeners are not notified.
		ValidationResult result = (validator != null) ? validator.validate( getText() ) : null;
		if( result != null )
			MessageDialog.showMessage( this, null, null, result );
		else
			super.fireActionPerformed();
	}

	void setValues( String[] values ) {
		// Set so that the filter passes the full rewrite; it is cleared in finally even on error.
		bypassFilter = true;
		try {
			Document doc = getDocument();
			doc.remove( 0, doc.getLength() );
			if( values != null ) {
				for( int i = 0; i < values.length; i++ ) {
					// A separator comes before every value but the first, so n values give n-1
					// separators. A null value becomes an empty cell, and a null array leaves the
					// field empty.
					if( i > 0 )
						insertSeparator( doc.getLength() );
					// Values get a plain attribute set without the separator mark, so
					// getCellRanges counts them as cell text.
					doc.insertString( doc.getLength(), (values[i] != null) ? values[i] : "", new SimpleAttributeSet() );
				}
			}
		} catch( BadLocationException ex ) {
			// Offsets come from the document's own length, so a BadLocationException is rethrown
			// as an unchecked error.
			throw new IllegalStateException( ex );
		} finally {
			bypassFilter = false;
		}
	}

	/**
	 * The texts of the cells; if trim is set, trimmed and without the empty ones.
	 */
	String[] getValues( boolean trim ) {
		ArrayList<String> values = new ArrayList<>();
		// For "a, , b" with two separators the cells are "a", "" and "b". getValues(true) returns
		// {"a", "b"}, and getValues(false) returns all three.
		for( TextRange2 range : getCellRanges() ) {
			String value;
			try {
				value = getDocument().getText( range.getOffset(), range.getLength() );
			} catch( BadLocationException ex ) {
				throw new IllegalStateException( ex );
			}
			if( trim )
				value = value.trim();
			if( !trim || !value.isEmpty() )
				values.add( value );
		}
		return values.toArray( new String[values.size()] );
	}

	/**
	 * The ranges of the cells: the text between the separators.
	 */
	TextRange2[] getCellRanges() {
		AbstractDocument doc = (AbstractDocument) getDocument();
		// A single-line field has one paragraph, whose children are all the runs.
		Element paragraph = doc.getDefaultRootElement().getElement( 0 );
		ArrayList<TextRange2> ranges = new ArrayList<>();
		int start = 0;
		for( int i = 0; i < paragraph.getElementCount(); i++ ) {
			Element e = paragraph.getElement( i );
			// Each separator run ends the current cell at its start, and the next cell begins at
			// its end.
			if( e.getAttributes().getAttribute( SEPARATOR_KEY ) != null ) {
				ranges.add( new TextRange2( start, e.getStartOffset() - start ) );
				start = e.getEndOffset();
			}
		}
		// The last cell runs to the end of the document, so k separators give k+1 ranges and an
		// empty field gives one empty range. E.g. "ab, c" gives (0,2) and (4,1).
		ranges.add( new TextRange2( start, doc.getLength() - start ) );
		return ranges.toArray( new TextRange2[ranges.size()] );
	}

	private void insertSeparator( int offset ) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute( SEPARATOR_KEY, Boolean.TRUE );
		// Separators take the disabled-label color, which the view paints them in.
		StyleConstants.setForeground( attributes, UIManager.getColor( "Label.disabledForeground" ) );

		// The old flag is restored rather than cleared, because setValues calls this with
		// bypassFilter already set and needs it to stay set.
		boolean oldBypass = bypassFilter;
		bypassFilter = true;
		try {
			getDocument().insertString( offset, SEPARATOR, attributes );
		} catch( BadLocationException ex ) {
			throw new IllegalStateException( ex );
		} finally {
			bypassFilter = oldBypass;
		}
	}

	/**
	 * The index of the first range that ends at or after the offset.
	 */
	static int indexAtStart( TextRange2[] ranges, int offset ) {
		// For ranges (0,2) and (4,1), offset 3 gives 1, the first range ending at or after 3. An
		// offset past all ends gives the last index.
		for( int i = 0; i < ranges.length; i++ ) {
			if( ranges[i].getEnd() >= offset )
				return i;
		}
		return ranges.length - 1;
	}

	/**
	 * The index of the last range that starts at or before the offset.
	 */
	static int indexAtEnd( TextRange2[] ranges, int offset ) {
		// For the same ranges, offset 3 gives 0, the last range starting at or before 3. An offset
		// before all starts gives 0.
		for( int i = ranges.length - 1; i >= 0; i-- ) {
			if( ranges[i].getOffset() <= offset )
				return i;
		}
		return 0;
	}
}
