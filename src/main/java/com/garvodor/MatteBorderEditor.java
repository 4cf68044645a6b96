/*
 * Edits a MatteBorder with four inset spinners and a choice, made by radio buttons, between a
 * solid color and a tile icon. setEditedBorder loads an existing border into these controls, and
 * getBorder2 builds a new border from their current state. Spinner, radio and color changes are
 * forwarded to the panel's own event handlers. The Edit button opens an icon editor dialog whose
 * result updates tileIcon and fires a border change.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

class MatteBorderEditor
	extends BorderNotifyingPanel
{
	MatteBorderEditor( EditorContext context )
	{
		editorContext = context;

		initComponents();

		colorChooser.setValueModel( context.getValueModel() );

		topSpinner   .addChangeListener( e -> onChangeEvent( e ) );
		leftSpinner  .addChangeListener( e -> onChangeEvent( e ) );
		bottomSpinner.addChangeListener( e -> onChangeEvent( e ) );
		rightSpinner .addChangeListener( e -> onChangeEvent( e ) );

		matteColorRadio.addActionListener( (ActionEvent e) -> onActionEvent( e ) );
		tileIconRadio  .addActionListener( (ActionEvent e) -> onActionEvent( e ) );

		// Choosing a color first selects the color radio, so the border built afterwards uses the
		// color instead of the tile icon.
		colorChooser.addPropertyChangeListener( "color", (PropertyChangeEvent e) ->
		{
			matteColorRadio.setSelected( true );
			onPropertyChangeEvent( e );
		} );

		editButton.addActionListener( (ActionEvent e)->chooseTileIcon( e ) );
	}

	@Override
	public String toString() {
		return "MatteBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return MatteBorder.class;
	}

	@Override
	public Border getBorder2() {
		// Insets takes top, left, bottom, right, matching the spinner order.
		Insets insets = new Insets(
			topSpinner.getIntValue(),
			leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner.getIntValue() );

		// Only the radio state decides; with the tile radio chosen the border is built from
		// tileIcon even when it is null.
		if( matteColorRadio.isSelected() )
			return new MatteBorder( insets, colorChooser.getColor() );
		else
			return new MatteBorder( insets, tileIcon );
	}

	@Override
	public void setEditedBorder( Border border ) {
		// Expects a MatteBorder whose tile icon, if any, is a SwingIcon; other types fail the
		// casts with ClassCastException.
		MatteBorder matteBorder = (MatteBorder) border;

		// Important: use raw insets
		Insets insets  = RuntimeUtils.getRawMatteBorderInsets( matteBorder );
		Color matteColor = matteBorder.getMatteColor();
		tileIcon = (SwingIcon) matteBorder.getTileIcon();

		topSpinner   .setIntValue( insets.top );
		leftSpinner  .setIntValue( insets.left );
		bottomSpinner.setIntValue( insets.bottom );
		rightSpinner .setIntValue( insets.right );

		// A tile icon takes priority, and the color chooser is then left at its previous color.
		if( tileIcon == null ) {
			matteColorRadio.setSelected( true );
			colorChooser.setColor( matteColor );
		} else {
			tileIconRadio.setSelected( true );
			SwingIconEditor editor = new SwingIconEditor();
			editor.setValue( tileIcon );
			tileIconField.setText( editor.getAsText() );
		}
	}

	private void chooseTileIcon( ActionEvent e ) {
		SwingIconEditor editor = new SwingIconEditor();
		PropertyEditorContext cm = editorContext.getValueModel();
		// The icon editor gets a fresh context built from the current value model's container,
		// parent node, form object and property name.
		editor.setValueModel(
			new ComponentPropertyContext(
				cm.getContainer(),
				cm.getParentNode(),
				cm.getFormObject(),
				null,
				cm.getPropertyName(),
				false,
				false ) );
		editor.setValue( tileIcon );

		Component customEditor = editor.getCustomEditor();

		if( !DimensionFormatter.showDialog(
				this,
				MessageCatalog.getMessage( 1289 ),
				customEditor,
				false,
				()->{
					Object value = editor.getValue();
					// Any value other than a SwingIcon is stored as null.
					tileIcon = (value instanceof SwingIcon) ? (SwingIcon) value : null;

					tileIconRadio.setSelected( true );
					tileIconField.setText( editor.getAsText() );

					fireBorderChanged();
				} ) )
		{
			// When showDialog returns false, the tile icon is cleared and listeners are told of
			// the change.
			tileIcon = null;
			tileIconField.setText( null );

			fireBorderChanged();
		}
	}

	private void initComponents() {
		MnemonicLabel topLabel = new MnemonicLabel();
		topSpinner = new IntSpinner();
		JLabel label4 = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new IntSpinner();
		JLabel label5 = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new IntSpinner();
		JLabel label6 = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new IntSpinner();
		JLabel label7 = new JLabel();
		matteColorRadio = new MnemonicRadioButton();
		colorChooser = new ColorField();
		tileIconRadio = new MnemonicRadioButton();
		tileIconField = new TextField();
		editButton = new ActionButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][45:n][grow,fill][fill]",
			// rows
			"[center][center][center][center]unrel[center][center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topSpinner);
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(topSpinner, "cell 1 0");

		//---- label4 ----
		label4.setText("pixel");
		add(label4, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(leftSpinner, "cell 1 1");

		//---- label5 ----
		label5.setText("pixel");
		add(label5, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(bottomSpinner, "cell 1 2");

		//---- label6 ----
		label6.setText("pixel");
		add(label6, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(1, -1, null, 1));
		add(rightSpinner, "cell 1 3");

		//---- label7 ----
		label7.setText("pixel");
		add(label7, "cell 2 3");

		//---- matteColorRadio ----
		matteColorRadio.setTextWithMnemonic("Matte &color:");
		// Color mode is the default, matching the black color set below.
		matteColorRadio.setSelected(true);
		add(matteColorRadio, "cell 0 4");

		//---- colorChooser ----
		colorChooser.setNullable(false);
		colorChooser.setColor( Color.black );
		add(colorChooser, "cell 1 4 2 1");

		//---- tileIconRadio ----
		tileIconRadio.setTextWithMnemonic("Tile &icon:");
		add(tileIconRadio, "cell 0 5");

		//---- tileIconField ----
		tileIconField.setEditable(false);
		tileIconField.setColumns(20);
		add(tileIconField, "cell 1 5 3 1");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 4 5");

		//---- button group ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(matteColorRadio);
		buttonGroup1.add(tileIconRadio);
	}

	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;
	private MnemonicRadioButton matteColorRadio;
	private ColorField colorChooser;
	private MnemonicRadioButton tileIconRadio;
	private TextField tileIconField;
	private ActionButton editButton;

	/**
	 * Current tile icon, or null when none is chosen; it is also the value handed to the icon
	 * dialog.
	 */
	private SwingIcon tileIcon;

	final EditorContext editorContext;
}
