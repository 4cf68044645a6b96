/*
 * Color chooser whose preview names the chosen color as the color property editor would. Every
 * change of the selection model rebuilds the label text and the swatch color.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.colorchooser.ColorSelectionModel;

/**
 * Color chooser of the color property editor; its preview shows the selected color with the name
 * that the property editor gives it.
 */
class EditorColorChooser
	extends JColorChooser
{
	final ColorEditor editor;
	private final ColorSwatchIcon swatch = new ColorSwatchIcon();
	private final JLabel previewLabel = new JLabel( swatch );

	EditorColorChooser( ColorEditor editor, ColorSelectionModel model ) {
		super( model );
		this.editor = editor;

		setPreviewPanel( previewLabel );
		model.addChangeListener( e -> updatePreview() );
		updatePreview();
	}

	private void updatePreview() {
		Color color = getColor();
		// A separate editor bound to the same value model names the color without changing the
		// value of the real property editor.
		ColorEditor namer = new ColorEditor();
		namer.setValueModel( editor.getValueModel() );
		namer.setValue( color );
		String text = namer.getToolTipText();
		// The tooltip text is preferred; getAsText is used when there is none.
		previewLabel.setText( (text != null) ? text : namer.getAsText() );
		swatch.color = ColorEditor.resolveColor( color, editor.getValueModel() );
		// The swatch color is changed behind the label's back, so the label is repainted by hand.
		previewLabel.repaint();
	}
}
