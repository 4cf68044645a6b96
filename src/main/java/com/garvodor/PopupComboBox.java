/*
 * Replaces the combo box's own drop-down with a JPopupMenu that holds a component the subclass
 * creates on the first opening and that is reused afterwards. A popup menu listener intercepts
 * each opening, closes the standard list and shows the custom popup below the box, calling
 * beforePopupShow every time. The value is read straight from the editor. An optional
 * TextFieldHighlightBinding on the editor's text component validates the text; setValidator
 * creates it and has to come before setRequired.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box whose drop-down shows a component of the subclass in place of a list, and
 * whose text is checked by a validator while it is typed.
 */
@SuppressWarnings("serial")
abstract class PopupComboBox
	extends ComboBoxBase<String>
{
	private JComponent popupComponent;
	private JPopupMenu popup;
	private TextFieldHighlightBinding validation;

	PopupComboBox() {
		// the list of the combo box has no items: its drop-down is replaced by the popup component
		addPopupMenuListener( new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
				// Deferred to the event queue so that the standard drop-down has finished opening
				// before showPopupComponent hides it and shows the replacement.
				EventQueue.invokeLater( () -> showPopupComponent() );
			}

			@Override
			public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
			}

			@Override
			public void popupMenuCanceled( PopupMenuEvent e ) {
			}
		} );
	}

	protected abstract JComponent createPopupComponent();

	/**
	 * Called each time before the popup component is shown.
	 */
	protected void beforePopupShow( JComponent component ) {
	}

	/**
	 * The popup component, or null before the drop-down was first opened.
	 */
	JComponent getPopupComponent() {
		return popupComponent;
	}

	private void showPopupComponent() {
		hidePopup();
		// Built once on the first opening; later openings reuse the same component and menu, so
		// the component keeps its state.
		if( popupComponent == null ) {
			popupComponent = createPopupComponent();
			popup = new JPopupMenu();
			popup.add( popupComponent );
		}
		beforePopupShow( popupComponent );
		// Shown at the left edge, directly below the combo box.
		popup.show( this, 0, getHeight() );
	}

	/**
	 * Hides the popup component, e.g. after a value was chosen in it.
	 */
	void hidePopupComponent() {
		if( popup != null )
			popup.setVisible( false );
	}

	/**
	 * The text of the editor, also while it is typed.
	 */
	@Override
	public Object getValue() {
		return getEditor().getItem();
	}

	void setValidator( Validator2<String> validator ) {
		// The binding is created on the first call only; later calls just swap the validator.
		if( validation == null )
			validation = new TextFieldHighlightBinding( (JTextComponent) getEditor().getEditorComponent() );
		validation.setValidator( validator );
	}

	/**
	 * An empty text is then an error.
	 */
	void setRequired( boolean required ) {
		// Requires setValidator to have been called, since the binding is created there.
		validation.setRequired( required );
	}

	/**
	 * Validates the text again.
	 */
	void updateValidation() {
		// Does nothing until setValidator has created the binding.
		if( validation != null )
			validation.validate();
	}
}
