/*
 * Editor panel that builds a TitledBorder, or an I18nTitledBorder when the title is localized,
 * from controls for title, justification, position, color, font and inner border. setEditedBorder
 * loads a border into the controls and the two fields; getBorder2 builds a new border from them on
 * each call. The constructor builds the components, binds the title field to the edited property,
 * loads the default border and only then adds listeners, so that initial load runs none of these
 * handlers. Font and inner border are edited in dialogs: applying stores the value and fires a
 * border change, while a false result from the dialog clears it back to the default.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for TitledBorder.
 */
class TitledBorderEditorPanel
	extends BorderNotifyingPanel
{
	/**
	 * Null means no explicit font; the read-only font field then shows DEFAULT.
	 */
	private Font titleFont;
	/**
	 * Null means no inner border is set; getBorder2 passes it on unchanged.
	 */
	private Border innerBorder;

	TitledBorderEditorPanel( EditorContext context ) {
		this.context = context;

		// init components
		initComponents();

		// The title field is initialised from the property's parent node; a key is bound only when
		// the edited property belongs to a form object.
		PropertyEditorContext dragInfo = context.getValueModel();
		titleField.init( dragInfo.getParentNode(), null );
		if( dragInfo.getFormObject() != null )
			titleField.setKeyFor( dragInfo.getFormObject(), dragInfo.getPropertyName() );

		// fill combo boxes
		justificationBox.setItems( EditorContext.JUSTIFICATION_ITEMS );
		positionBox.setItems( EditorContext.POSITION_ITEMS );

		// The color can be cleared to null, which the button shows as the DEFAULT text.
		colorButton.setNullable( true );
		colorButton.setEmptyText( DimensionFormatter.DEFAULT );
		colorButton.setValueModel( dragInfo );

		// set default border
		setEditedBorder( EditorContext.DEFAULT_BORDER );

		// listen for changes
		titleField.addChangeListener( (ChangeListener) this::onChangeEvent );
		// Registered after setEditedBorder, so loading the default border calls none of these
		// handlers.
		justificationBox.addActionListener( this::onActionEvent );
		positionBox.addActionListener( this::onActionEvent );
		fontEditButton.addActionListener( this::editFont );
		colorButton.addPropertyChangeListener( "color", this::onPropertyChangeEvent );
		borderEditButton.addActionListener( this::editBorder );
	}

	/**
	 * Assigned first in the constructor, because the setup steps after initComponents read the
	 * value model through it.
	 */
	final EditorContext context;

	@Override
	public String toString() {
		return "TitledBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return TitledBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The title value decides the type: a LocalizedMessage yields an I18nTitledBorder carrying
		// its key; anything else yields a plain TitledBorder built from the field's text.
		Object title = titleField.getValue();
		return (title instanceof LocalizedMessage)
			? new I18nTitledBorder( innerBorder, ((LocalizedMessage)title).getText(),
				justificationBox.getIntValue(), positionBox.getIntValue(),
				titleFont, colorButton.getColor(), ((LocalizedMessage)title).getKey() )
			: new TitledBorder( innerBorder, titleField.getText(),
				justificationBox.getIntValue(), positionBox.getIntValue(),
				titleFont, colorButton.getColor() );
	}

	@Override
	public void setEditedBorder( Border border ) {
		// Any border that is not a TitledBorder fails this cast with a ClassCastException.
		TitledBorder titledBorder = (TitledBorder) border;
		// Null here means no explicit font or inner border; the read-only fields below then show
		// DEFAULT.
		titleFont = RuntimeUtils.getRawTitledBorderFont( titledBorder );
		innerBorder = RuntimeUtils.getRawTitledBorderBorder( titledBorder );

		// title
		String title = titledBorder.getTitle();

		// I18nTitledBorder
		String key = null;
		boolean i18n = false;
		// The key comes either from an I18nTitledBorder or from a title of the form
		// "i18nKey=<key>"; for "i18nKey=ok.text" the key is "ok.text" and the shown title is the
		// message the parent node formats for that key.
		if( titledBorder instanceof I18nTitledBorder ) {
			key = ((I18nTitledBorder)titledBorder).getKey();
			i18n = true;
		}

		// I18nConverter
		else if( title != null && title.startsWith( "i18nKey=" ) ) {
			key = title.substring( "i18nKey=".length() );
			title = context.getValueModel().getParentNode().formatMessage( new FormMessage( null, key ) );
			i18n = true;
		}

		// set title
		titleField.setValue( i18n
			? new LocalizedMessage( null, key, title, null, null )
			: title );

		// justification and position
		justificationBox.setIntValue( titledBorder.getTitleJustification() );
		positionBox.setIntValue( titledBorder.getTitlePosition() );

		// show title font
		if( titleFont != null ) {
			FontProperty fontProperty = new FontProperty();
			fontProperty.setValueModel( context.getValueModel() );
			fontProperty.setValue( titleFont );
			fontField.setText( fontProperty.getAsText() );
		} else
			fontField.setText( DimensionFormatter.DEFAULT );

		// color
		colorButton.setColor( RuntimeUtils.getRawTitledBorderColor( titledBorder ) );

		// show nested border
		if( innerBorder != null ) {
			EditorContext subContext = new EditorContext();
			subContext.setValueModel( context.getValueModel() );
			subContext.setValue( innerBorder );
			borderField.setText( subContext.getToolTipText() );
			borderField.select( 0, 0 );
		} else
			borderField.setText( DimensionFormatter.DEFAULT );
	}

	private void editFont( ActionEvent e ) {
		FontProperty fontProperty = new FontProperty();
		PropertyEditorContext dragInfo = context.getValueModel();
		fontProperty.setValueModel( new FontEditorContext(
			this, dragInfo.getContainer(), dragInfo.getParentNode(),
			null, null, null, false, true ) );
		// With no explicit font the editor starts from the look-and-feel default.
		fontProperty.setValue( (titleFont != null) ? titleFont : getDefaultFont() );
		Component customEditor = fontProperty.getCustomEditor();

		if( !DimensionFormatter.showDialog(
			this, MessageCatalog.getMessage( 1284 ),
			customEditor, true,
			() -> {
				Font f = (Font) fontProperty.getValue();
				// Identity test: applying the untouched default leaves titleFont as it was,
				// usually null, instead of storing the default as an explicit font.
				if( f == getDefaultFont() )
					return;

				titleFont = f;
				fontField.setText( fontProperty.getAsText() );
				fireBorderChanged();
			} ) )
		{
			// Remove
			titleFont = null;
			fontField.setText( DimensionFormatter.DEFAULT );
			fireBorderChanged();
		}
	}

	private void editBorder( ActionEvent e ) {
		EditorContext editor = new EditorContext();
		editor.setValueModel( context.getValueModel() );
		// With no inner border the editor starts from the default border.
		editor.setValue( (innerBorder != null) ? innerBorder : getDefaultBorder() );
		Component customEditor = editor.getCustomEditor();
		((BorderEditor)customEditor).removeNoneItem();

		if( !DimensionFormatter.showDialog(
			this, MessageCatalog.getMessage( 1285 ),
			customEditor, true,
			() -> {
				Object value = editor.getValue();
				// As with the font, applying the untouched default border leaves the inner border
				// unchanged.
				if( value == getDefaultBorder() )
					return;
				// The placeholder value is stored as no inner border, and the field then shows
				// DEFAULT.
				if( value == FormPropertyEditor.placeholderValue )
					value = null;

				innerBorder = (Border) value;
				borderField.setText( (value != null) ? editor.getToolTipText() : DimensionFormatter.DEFAULT );
				borderField.select( 0, 0 );
				fireBorderChanged();
			} ) )
		{
			// Remove
			innerBorder = null;
			borderField.setText( DimensionFormatter.DEFAULT );
			fireBorderChanged();
		}
	}

	/**
	 * editFont compares by identity, so a match needs this to return the same instance each time.
	 */
	final Font getDefaultFont() {
		return context.getDefaults().getFont( "TitledBorder.font" );
	}

	private Border getDefaultBorder() {
		return context.getDefaults().getBorder( "TitledBorder.border" );
	}

	/**
	 * MigLayout grid of six rows: labels in column 0, editors in column 1, and Edit buttons in
	 * column 2 on the font and border rows only.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel titleLabel = new MnemonicLabel();
		titleField = new I18nTextField();
		MnemonicLabel justificationLabel = new MnemonicLabel();
		justificationBox = new ValueComboBox();
		MnemonicLabel positionLabel = new MnemonicLabel();
		positionBox = new ValueComboBox();
		colorLabel = new MnemonicLabel();
		colorButton = new ColorField();
		fontLabel = new MnemonicLabel();
		fontField = new TextField();
		fontEditButton = new ActionButton();
		borderLabel = new MnemonicLabel();
		borderField = new TextField();
		borderEditButton = new ActionButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][150:n,grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- titleLabel ----
		titleLabel.setTextWithMnemonic("&Title:");
		titleLabel.setLabelFor(titleField);
		add(titleLabel, "cell 0 0");

		//---- titleField ----
		titleField.setColumns(20);
		add(titleField, "cell 1 0");

		//---- justificationLabel ----
		justificationLabel.setTextWithMnemonic("Title &justification:");
		justificationLabel.setLabelFor(justificationBox);
		add(justificationLabel, "cell 0 1");
		add(justificationBox, "cell 1 1");

		//---- positionLabel ----
		positionLabel.setTextWithMnemonic("Title &position:");
		positionLabel.setLabelFor(positionBox);
		add(positionLabel, "cell 0 2");
		add(positionBox, "cell 1 2");

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic("Title &color:");
		colorLabel.setLabelFor(colorButton);
		add(colorLabel, "cell 0 3");

		//---- colorButton ----
		colorButton.setDisplayName("Title color");
		add(colorButton, "cell 1 3");

		//---- fontLabel ----
		fontLabel.setTextWithMnemonic("Title font:");
		add(fontLabel, "cell 0 4");

		//---- fontField ----
		fontField.setEditable(false);
		fontField.setColumns(20);
		add(fontField, "cell 1 4");

		//---- fontEditButton ----
		fontEditButton.setTextWithMnemonic("&Edit...");
		add(fontEditButton, "cell 2 4");

		//---- borderLabel ----
		borderLabel.setTextWithMnemonic("Border:");
		add(borderLabel, "cell 0 5");

		//---- borderField ----
		borderField.setEditable(false);
		borderField.setColumns(20);
		add(borderField, "cell 1 5");

		//---- borderEditButton ----
		borderEditButton.setTextWithMnemonic("E&dit...");
		add(borderEditButton, "cell 2 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variable declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private I18nTextField titleField;
	private ValueComboBox justificationBox;
	private ValueComboBox positionBox;
	private MnemonicLabel colorLabel;
	private ColorField colorButton;
	private MnemonicLabel fontLabel;
	private TextField fontField;
	private ActionButton fontEditButton;
	private MnemonicLabel borderLabel;
	private TextField borderField;
	private ActionButton borderEditButton;
	// JFormDesigner - End of variable declaration  //GEN-END:variables
}
