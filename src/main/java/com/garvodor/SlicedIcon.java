package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon that shows a slice of a icon of the same height and sufficient width.
 */
public class SlicedIcon
	extends ImageIcon
{
	/**
	 * The source is read as a horizontal strip of slices, each as wide as the source is high.
	 * Slice n starts at x = height * n; for example, 16px high with index 2 starts at x = 32.
	 */
	private final Icon source;
	private final int index;
	private Image image;
	private final int width;
	private final int height;

	/**
	 * Create an icon that shows a slice of a icon of the same height and sufficient width.
	 */
	public SlicedIcon( Icon source,  int index) {
		this( source, index, -1, -1 );
	}

	/**
	 * Create an icon that shows a slice of a icon of the same height and sufficient width.
	 * <p>
	 * If width is smaller then the height of a source icon, then width is used instead
	 * of height (to crop the icon to what you want to see).
	 *
	 * @param width This is to crop the icon to what you want to see.
	 * @param height This is to crop the icon to what you want to see.
	 */
	public SlicedIcon( Icon source,  int index, int width, int height) {
		this.source = source;
		this.index = index;
		this.width = width;
		this.height = height;
	}

	private void loadSourceImage() {
		// Reloads when the source size changes, so a rescaled source is picked up again.
		if( image == null ||
			image.getWidth( null ) != source.getIconWidth() ||
			image.getHeight( null ) != source.getIconHeight())
		{
			image = (source instanceof ImageIcon)
				? ((ImageIcon)source).getImage()
				: Icons.toImage( source );
		}
	}

	private void updateCroppedImage() {
		Image oldImage = image;

		loadSourceImage();

		// The cropped image is rebuilt only when none exists yet or the source image object
		// changed.
		if( super.getImage() != null && image == oldImage )
			return;

		int width = getIconWidth();
		int height = getIconHeight();

		int x = source.getIconHeight() * index;
		BufferedImage croppedImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = croppedImage.createGraphics();
		try {
			g.drawImage( image, 0, 0, width, height, x, 0, x + width, height, null );
		} finally {
			g.dispose();
		}

		setImage( croppedImage );
	}

	@Override
	public Image getImage() {
		updateCroppedImage();
		return super.getImage();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		loadSourceImage();

		int width = getIconWidth();
		int height = getIconHeight();
		int slicexDX = source.getIconHeight() * index;
		int sliceMinY = 0;
		int sliceMaxX = slicexDX + width;
		int sliceMaxY = sliceMinY + height;

		g.drawImage( image,
			x, y, x + width, y + height,
			slicexDX, sliceMinY, sliceMaxX, sliceMaxY,
			c );
	}

	@Override
	public int getIconWidth() {
		// Width defaults to the source height. A positive width crops it to the scaled value but
		// never widens it.
		int width = source.getIconHeight();
		if( this.width > 0 )
			width = Math.min( ScaleUtil.scale( this.width ), width );
		return width;
	}

	@Override
	public int getIconHeight() {
		int height = source.getIconHeight();
		if( this.height > 0 )
			height = Math.min( ScaleUtil.scale( this.height ), height );
		return height;
	}
}
