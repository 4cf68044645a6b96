package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Small custom component that displays an image preview and records
 * its dimension and file length.
 */
public class ImagePreviewPanel
	extends JComponent
{
	private ImageIcon scaledIcon = null;
	private File imageFile = null;

	Dimension imageSize;
	/**
	 * A value of -1, together with a null imageSize, means no image is loaded.
	 */
	long imageFileLength = -1;

	/** The image that is shown in the panel */
	void setImageFile( File imageFile )
	{
		this.imageFile = imageFile;

		loadImage();
		repaint();
	}

	/** Loads the current image */
	public void loadImage()
	{
		// These are reset first, so a null file or a failed load leaves no stale size or length.
		imageSize = null;
		imageFileLength = -1;

		if( imageFile == null )
		{
			scaledIcon = null;
			return;
		}

		// See whether it loads.
		Image loadedImage = Toolkit.getDefaultToolkit().createImage( imageFile.getPath() );
		if( loadedImage != null )
		{
			ImageIcon icon = new ImageIcon( loadedImage, imageFile.getPath() );

			// Scale if it is too wide.
			if( icon.getIconWidth() > getWidth() )
				scaledIcon = new ImageIcon( icon.getImage().getScaledInstance( getWidth(), -1, Image.SCALE_DEFAULT ) );
			else
				scaledIcon = icon;

			// Remember image size.
			imageSize = new Dimension( icon.getIconWidth(), icon.getIconHeight() );
			imageFileLength = imageFile.length();
		}
	}

	/** Draws the preview */
	@Override
	public void paintComponent( Graphics g )
	{
		if( scaledIcon != null )
		{
			// The icon is centered but clamped at 0. For example, a 100-pixel panel with a
			// 140-pixel icon gives -20, which becomes 0, so the top-left edge stays visible.
			int x = (getWidth() / 2) - (scaledIcon.getIconWidth() / 2);
			int y = (getHeight() / 2) - (scaledIcon.getIconHeight() / 2);
			if( y < 0 )
				y = 0;
			if( x < 0 )
				x = 0;

			scaledIcon.paintIcon( this, g, x, y );
		}
	}
}
