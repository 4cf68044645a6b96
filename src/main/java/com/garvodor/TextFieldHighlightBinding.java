/*
 * Validates a text component on each insert or removal in its document and fires a state change
 * afterwards. A required field with an empty document gets the MANDATORY indicator. The background
 * comes from the error colour, or from look-and-feel keys chosen by component type. When the
 * component's document is replaced, the listener moves to the new document, and dispose detaches
 * it.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;

import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Highlighting JTextField and similar components.
 * Does also support
 * <code>{@link javax.swing.JTextField}</code>,
 * <code>{@link javax.swing.JPasswordField}</code>,
 * <code>{@link javax.swing.JFormattedTextField}</code>,
 * <code>{@link javax.swing.JTextArea}</code>,
 * <code>{@link javax.swing.JTextPane}</code>,
 * <code>{@link javax.swing.JEditorPane}</code>.
 */
public class TextFieldHighlightBinding
    extends ComponentValidator
    implements DocumentListener
{
	/**
	 * required makes an empty document report MANDATORY, and alwaysEditable keeps validation
	 * running on non-editable components.
	 */
	private boolean required;
	private boolean alwaysEditable;

	public TextFieldHighlightBinding( JTextComponent component ) {
		super( component );
		((JTextComponent)this.component).getDocument().addDocumentListener( this );
		installHighlighter();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		installHighlighter();
	}

	/**
	 * Install custom highlighter.
	 */
	private void installHighlighter() {
		// The custom highlighter is installed only on JTextField and its subclasses, and only when
		// highlighting is supported.
		if( !ColorUtils.isHighlightSupported() || !(component instanceof JTextField) )
			return;

		((JTextComponent)component).setHighlighter( new TextFieldHighlighter( this ) );
	}
	@Override
	public void dispose() {
		((JTextComponent)component).getDocument().removeDocumentListener( this );
		super.dispose();
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * Both setters validate again at once, so the indicator reflects the new flag.
	 */
	public void setRequired( boolean required ) {
		this.required = required;
		validate();
	}

	public boolean isAlwaysEditable() {
		return alwaysEditable;
	}

	public void setAlwaysEditable( boolean alwaysEditable ) {
		this.alwaysEditable = alwaysEditable;
		validate();
	}

	@Override
	protected boolean isValidationNeeded() {
		// Validation is needed for editable components, or for any component when alwaysEditable
		// is set.
		return ((JTextComponent)component).isEditable() || alwaysEditable;
	}

	@Override
	protected ValidationResult createSecondaryIndicator() {
		// getLength() of 0 with required set yields MANDATORY; otherwise there is no secondary
		// indicator.
		return required && ((JTextComponent)component).getDocument().getLength() <= 0 ? Status.MANDATORY : null;
	}

	protected String currentText() {
		return ((JTextComponent)component).getText();
	}

	@Override
	protected void updateDisplay() {
		Color background;
		// Invalid content wins over everything else. Otherwise editable and enabled components use
		// "<prefix>background", and all others use "<prefix>inactiveBackground", falling back to
		// the "control" colour.
		if( isValidatingEnabled() && !isValid() )
			background = ColorUtils.getErrorBackground();
		else if( ((JTextComponent)component).isEditable() && ((JTextComponent)component).isEnabled() )
			background = UIManager.getColor( styleKey( "background" ) );
		else
			background = ColorUtils.getUIColor( styleKey( "inactiveBackground" ),
					"control", SystemColor.control );

		// The background and border are touched only when the colour reference actually changes.
		if( background != ((JTextComponent)component).getBackground() ) {
			((JTextComponent)component).setBackground( background );

			// wrap the Darcula text border if the component is disabled or not editable
			if( !((JTextComponent)component).isEnabled() || !((JTextComponent)component).isEditable() ) {
				Border border = ((JTextComponent)component).getBorder();
				if( border != null &&
					"com.intellij.ide.ui.laf.darcula.ui.DarculaTextBorder".equals( border.getClass().getName() ) )
				 {
					((JTextComponent)component).setBorder( new CompoundBorder( border, null ) );
				}
			}
		}
	}

	private String styleKey( String suffix ) {
		String prefix;
		// Subclasses are tested before their superclasses: JFormattedTextField and JPasswordField
		// extend JTextField, and JTextPane extends JEditorPane. Example: a JPasswordField with
		// "background" gives "PasswordField.background".
		if( component instanceof JFormattedTextField )
			prefix = "FormattedTextField.";
		else if( component instanceof JPasswordField )
			prefix = "PasswordField.";
		else if( component instanceof JTextField )
			prefix = "TextField.";
		else if( component instanceof JTextArea )
			prefix = "TextArea.";
		else if( component instanceof JTextPane )
			prefix = "TextPane.";
		else if( component instanceof JEditorPane )
			prefix = "EditorPane.";
		else
			prefix = "TextField.";

		return prefix.concat( suffix );
	}
	//---- property changes (move document listener when document changes) --

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String prop = e.getPropertyName();
		// The document listener moves to the new document. An "editable" change revalidates
		// because isValidationNeeded depends on it.
		if( "document".equals( prop ) ) {
			Document oldDocument = (Document) e.getOldValue();
			Document newDocument = (Document) e.getNewValue();

			if( oldDocument != null )
				oldDocument.removeDocumentListener( this );
			if( newDocument != null )
				newDocument.addDocumentListener( this );
		} else if( "editable".equals( prop ) )
			validate();

		super.propertyChange( e );
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		// Font attributes or appearence changed. Document length not changed.
		// Do not validate, because value is unchanged.
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		// When the document length equals the inserted length, the document was empty before;
		// typing a first character gives 1 == 1.
		validate();
		fireStateChanged();

		// repaint if text was inserted into an empty document and a custom highlight is set
		if( hasCustomHighlight() &&
			((JTextComponent)component).getDocument().getLength() == e.getLength() )
		 {
			((JTextComponent)component).repaint();
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		// Same as insertion, except the repaint happens when the removal leaves the document
		// empty.
		validate();
		fireStateChanged();

		// repaint if the document became empty and a custom highlight is set
		if( hasCustomHighlight() &&
			((JTextComponent)component).getDocument().getLength() == 0 )
		 {
			((JTextComponent)component).repaint();
		}
	}

	private boolean hasCustomHighlight() {
		return component instanceof TextField &&
			((TextField)component).getHighlight() != null;
	}

	@Override
	protected Object getValidationValue() {
		// The text validated is the component's full current text.
		return currentText();
	}
}
