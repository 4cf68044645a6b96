/*
 * Text field that turns every document change into a ChangeEvent for listeners added with
 * addTextChangeListener. Ctrl+Space opens a popup of the stored suggestions, and choosing one
 * replaces the text, which notifies the listeners again.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field for a search text. It notifies its listeners of every text change, and Ctrl+Space
 * offers the suggestions, if any.
 */
public class SearchField
	extends JTextField
{
	/**
	 * Null and empty both mean that Ctrl+Space does nothing.
	 */
	private String[] suggestions;

	public SearchField() {
		// Insert, remove and attribute changes all notify, so a single replace of the text may
		// notify more than once.
		getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( DocumentEvent e ) {
				fireTextChanged();
			}

			@Override
			public void removeUpdate( DocumentEvent e ) {
				fireTextChanged();
			}

			@Override
			public void changedUpdate( DocumentEvent e ) {
				fireTextChanged();
			}
		} );

		// Binds the key in the focused-component input map, so it works only while the field has
		// focus.
		getInputMap().put( KeyStroke.getKeyStroke( "control SPACE" ), "showSuggestions" );
		getActionMap().put( "showSuggestions", new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				showSuggestions();
			}
		} );
	}

	public void addTextChangeListener( ChangeListener l ) {
		// Uses JComponent's shared listener list, keyed by ChangeListener.class, so these
		// listeners stay separate from other listener types.
		listenerList.add( ChangeListener.class, l );
	}

	private void fireTextChanged() {
		// One event object is shared by all listeners of a change.
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	/**
	 * Texts offered for the search; null offers none.
	 */
	public void setSuggestions( String[] suggestions ) {
		this.suggestions = suggestions;
	}

	private void showSuggestions() {
		// Shows no popup when there is nothing to offer.
		if( suggestions == null || suggestions.length == 0 )
			return;

		JPopupMenu popup = new JPopupMenu();
		for( String suggestion : suggestions ) {
			JMenuItem item = new JMenuItem( suggestion );
			// Each lambda captures its own loop value, so every item sets its own text.
			item.addActionListener( e -> setText( suggestion ) );
			popup.add( item );
		}
		// Opens the popup at the field's left edge, just below it.
		popup.show( this, 0, getHeight() );
	}

	/**
	 * Whether the border around the text is empty: Aqua paints the field's own rounded border.
	 */
	boolean useEmptyBorder() {
		return ColorUtils.isAqua();
	}
}
