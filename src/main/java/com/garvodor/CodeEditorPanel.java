/*
 * Builds the editing panel for a code-snippet property: a description label, a text area filled
 * with the owner's current text, an "Insert Variable" button that pops up a CodeInsertMenu for the
 * editor, and an HTML overview that marks where the edited snippet lands in generated code. The
 * panel listens to its own editor document so that pressing Return copies the current line's
 * leading tabs onto the new line. initComponents must run first in the constructor, because every
 * later step uses the components it creates.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

class CodeEditorPanel
	extends JPanel
	implements DocumentListener
{
	/**
	 * Property editor whose descriptor supplies the description and property name and whose value
	 * model supplies the edited form object.
	 */
	final CodeEditorPropertyEditor owner;

	CodeEditorPanel( CodeEditorPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		// set size
		Dimension size = ScaleUtil.scale( PreferencesUtils.getDimension( DesignerSettings.getUserPreferences(), "codeditor.size", (Dimension) null ) ); //NON-NLS
		// A stored size is applied only when the preference exists; otherwise the layout's
		// computed preferred size is kept.
		if( size != null )
			setPreferredSize( size );

		descriptionLabel.setText( owner.descriptor.getShortDescription() );

		editor.setText( owner.getAsText() );
		editor.addFocusListener( new CodeFocusListener( this, owner ) );

		// support indentation when user pressed RETURN
		editor.getDocument().addDocumentListener( this );

		// code insert menu
		insertVariableButton.addActionListener( e -> new CodeInsertMenu( owner, editor )
			.show( insertVariableButton, 0, insertVariableButton.getHeight() ) );

		// Must run after initComponents, because the overview template is read back from
		// overviewLabel's text.
		updateOverview();
	}

	private void updateOverview() {
		// get info for property type that uses this editor
		String propertyType = owner.descriptor.getName();

		// get overview text
		String text = overviewLabel.getText();

		// prepare text parameters
		Object[] params = new Object[14];
		// Fallback variable name ({0}) and class ({1}) for the overview when the edited object is
		// not a component's auxiliary properties.
		params[0] = "label1"; //NON-NLS
		params[1] = "JLabel"; //NON-NLS

		FormObject parent = owner.getValueModel().getFormObject();
		if( parent instanceof FormAuxiliaryProperties ) {
			FormComponent component = ((FormAuxiliaryProperties) parent).getComponent();

			params[0] = component.getName();
			params[1] = StringUtils.unqualifiedClassName( component.getClassName() );
		}

		// Indices 2 to 13 form six open/close pairs, one per snippet label in the template, from
		// {2}{3} for pre-creation to {12}{13} for variable annotations. The pair listed for the
		// edited property wraps its label in a colored font tag; every other pair becomes empty
		// strings.
		for( int i = 2; i < params.length; i += 2 ) {
			// highlight used pre/post code snippets
			if( (i == 2 && propertyType == "JavaCodeGenerator.preCreateCode") || //NON-NLS
				(i == 4 && propertyType == "JavaCodeGenerator.customCreateCode") || //NON-NLS
				(i == 6 && propertyType == "JavaCodeGenerator.postCreateCode") || //NON-NLS
				(i == 8 && propertyType == "JavaCodeGenerator.preInitCode") || //NON-NLS
				(i == 10 && propertyType == "JavaCodeGenerator.postInitCode") || //NON-NLS
				(i == 12 && propertyType == "JavaCodeGenerator.variableAnnotations") ) //NON-NLS
			{
				params[i] = "<font color=#CC3200>"; //NON-NLS
				params[i + 1] = "</font>"; //NON-NLS
			} else
				params[i] = params[i + 1] = ""; //NON-NLS
		}

		// set overview text
		String t = MessageFormat.format( text, params );
		// The template is replaced by the formatted result, so the placeholders are gone after
		// this call.
		overviewLabel.setText( t );
	}

	//---- interface DocumentListener -------------------------------------------

	@Override
	public void changedUpdate( DocumentEvent e ) {
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		try {
			Document doc = e.getDocument();
			int pos = e.getOffset();
			int len = e.getLength();

			// only handle entered LF character
			if( len != 1 )
				return;
			// Only a single inserted newline triggers indentation; pasted text or any other
			// character returns early.
			if( !doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) ) //NON-NLS
				return;

			// The paragraph at the newline's offset is the line that the newline ends, i.e. the
			// line the caret was on when Return was pressed.
			Element rootElement = ((PlainDocument) doc).getParagraphElement( e.getOffset() );
			int start = rootElement.getStartOffset();
			String text = doc.getText( start, rootElement.getEndOffset() - start );

			// Counts leading tabs only; spaces are not copied. Example: the line "\t\tfoo();"
			// gives cnt 2 and indentString "\t\t".
			int cnt = 0;
			while( cnt < text.length() && text.charAt( cnt ) == '\t' )
				cnt++;
			if( cnt == 0 )
				return;

			String indentString = text.substring( 0, cnt );

			// queued insertion of indent prefix
			EventQueue.invokeLater( () -> {
				// Deferred with invokeLater because a Swing document rejects changes made from
				// inside its own listener notification; the tabs go at pos + len, just after the
				// new newline.
				try {
					doc.insertString( pos + len, indentString, null );
				} catch( BadLocationException ex2 ) {
				}
			} );
		} catch( BadLocationException ex1 ) {
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
	}

	/**
	 * Lays out one MigLayout column: description in row 0, the growing editor in row 1, and the
	 * overview and insert button sharing row 2.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		descriptionLabel = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		editor = new ValidatingTextArea();
		overviewLabel = new JLabel();
		insertVariableButton = new ActionButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0", //NON-NLS
			// columns
			"[grow,fill]", //NON-NLS
			// rows
			"[center][grow,fill]para[center]" ) ); //NON-NLS

		//---- descriptionLabel ----
		add( descriptionLabel, "cell 0 0" ); //NON-NLS

		//======== scrollPane1 ========
		{

			//---- editor ----
			editor.setColumns( 60 );
			editor.setRows( 10 );
			editor.setTabSize( 4 );
			editor.setLargeFont( true );
			scrollPane1.setViewportView( editor );
		}
		add( scrollPane1, "cell 0 1" ); //NON-NLS

		//---- overviewLabel ----
		overviewLabel.setText( "<html>\nCustom code overview:\n<p style=\"font-family: monospace; margin-left: 10\">\n...<br>\n<b>{2}&lt;Pre-Creation Code&gt;{3}</b><br>\n<b>{12}&lt;Variable annotations&gt;{13}</b><br>\n{1} {0} = <b>{4}&lt;Custom Creation Code&gt;{5}</b><br>\n<b>{6}&lt;Post-Creation Code&gt;{7}</b><br>\n...<br>\n<b>{8}&lt;Pre-Initialization Code&gt;{9}</b><br>\n{0}.setSomeProperty(someValue);<br> <b>{10}&lt;Post-Initialization Code&gt;{11}</b><br>\n...\n</p>\n</html>" ); //NON-NLS
		add( overviewLabel, "cell 0 2,alignx left,growx 0" ); //NON-NLS

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic( "Insert &Variable" ); //NON-NLS
		insertVariableButton.setIcon( Icons.loadIcon( "com/formdev/toolkit/resources/popup_arrow.png" ) ); //NON-NLS
		insertVariableButton.setHorizontalTextPosition( SwingConstants.LEADING );
		insertVariableButton.setFlat( true );
		add( insertVariableButton, "cell 0 2,align right top,grow 0 0" ); //NON-NLS
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel descriptionLabel;
	ValidatingTextArea editor;
	private JLabel overviewLabel;
	private ActionButton insertVariableButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
