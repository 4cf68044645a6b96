/*
 * Shows a titled preview box next to a file chooser, with an image preview area and labels for the
 * image's dimension and file size. The constructor builds the components, fills the labels and
 * then registers for the chooser's property changes. When the selected file changes it is passed
 * to the preview panel; when the directory changes the preview is cleared. In both cases the
 * labels are then refreshed from the preview panel's imageSize and imageFileLength fields.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

class FilePreviewPanel
	extends JPanel
{
	private ImagePreviewPanel previewCanvas;
	private JLabel dimensionTitleLabel;
	private JLabel dimensionLabel;
	private JLabel sizeTitleLabel;
	private JLabel sizeLabel;

	final SwingIconEditor owner;

	FilePreviewPanel( SwingIconEditor owner, JFileChooser fileChooser ) {
		this.owner = owner;

		initComponents();
		// Fills the labels once before any chooser event arrives, so they show the preview panel's
		// initial values.
		updateLabels();

		fileChooser.addPropertyChangeListener( this::propertyChange );
	}

	private void updateLabels() {
		dimensionLabel.setText( SwingIconEditor.formatDimension( previewCanvas.imageSize ) );
		sizeLabel.setText( SwingIconEditor.formatSize( previewCanvas.imageFileLength ) );
	}

	private void propertyChange( PropertyChangeEvent e ) {
		String name = e.getPropertyName();
		if( name == null )
			return;

		// Only these two chooser properties are handled; every other property name is ignored.
		switch( name ) {
			case JFileChooser.DIRECTORY_CHANGED_PROPERTY:
				// Clears the preview when the directory changes, so a file from the previous
				// directory stays out of view.
				previewCanvas.setImageFile( null );
				updateLabels();
				break;

			case JFileChooser.SELECTED_FILE_CHANGED_PROPERTY:
				previewCanvas.setImageFile( (File) e.getNewValue() );
				updateLabels();
				break;
		}
	}

	private void initComponents() {
		JPanel previewPanel = new JPanel();
		previewCanvas = new ImagePreviewPanel();
		dimensionTitleLabel = new JLabel();
		dimensionLabel = new JLabel();
		sizeTitleLabel = new JLabel();
		sizeLabel = new JLabel();

		setLayout( new MigLayout(
			"insets 0 4 0 0",
			"[grow,fill]",
			"[grow,fill]" ) );

		previewPanel.setBorder( new TitledBorder( "Preview" ) );
        previewPanel.setLayout( new MigLayout(
			"insets 2",
			"[fill][grow,fill]",
			"[grow,fill][center]0[center]" ) );

		// The preview spans both columns of row 0 at 150 x 150. Rows 1 and 2 pair a title label
		// with its value label.
		previewPanel.add( previewCanvas, "cell 0 0 2 1,width 150,height 150" );

        dimensionTitleLabel.setText( "Dimension:" );
		previewPanel.add( dimensionTitleLabel, "cell 0 1" );
		previewPanel.add( dimensionLabel, "cell 1 1" );

        sizeTitleLabel.setText( "Size:" );
		previewPanel.add( sizeTitleLabel, "cell 0 2" );
		previewPanel.add( sizeLabel, "cell 1 2" );

		add( previewPanel, "cell 0 0" );
	}
}
