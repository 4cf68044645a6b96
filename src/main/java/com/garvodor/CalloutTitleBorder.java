/*
 * Paints a native-looking window frame around a component from image tiles, with an optional icon
 * and title. The images, fonts and metrics are static and shared by all instances. initialize
 * loads them for the current OS and UI scale, and returns early when the scale has not changed
 * since the last load. Each instance only chooses among the shared images via isFrame and active.
 * getBorderInsets reports edge sizes taken from the loaded images. paintBorder stretches the edge
 * and corner tiles over the bounds, then draws the icon and a clipped, optionally centered title.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class CalloutTitleBorder
	implements Border
{
	/** Blank placeholder for the border images that the border can't do without and are missing. */
	private static final Image		BLANK_IMG = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
	/**
	 * Optional tile drawn above the top row; it stays null when missing, and its height is added
	 * to topHeight.
	 */
	private static Image			borderAllImg;
	private static Image			topImg;
	private static Image			leftTopDialogImg;
	private static Image			leftTopDialog2Img;
	private static Image			leftTopFrameImg;
	private static Image			leftTopFrame2Img;
	private static Image			leftTopFramePlainImg;
	private static Image			rightTopDialogImg;
	private static Image			rightTopDialog2Img;
	private static Image			rightTopFrameImg;
	private static Image			rightTopFrame2Img;
	private static Image			leftImg;
	private static Image			rightImg;
	private static Image			leftBottomImg;
	private static Image			rightBottomImg;
	private static Image			bottomImg;
	/**
	 * Derived from image sizes in initialize and returned as the border insets.
	 */
	private static int				topHeight, leftWidth, rightWidth, bottomHeight;
	private static float			scale;
	private static Font				titleFont;
	private static Color			titleColor;
	private static int				iconX, iconY;
	private static int				titleGap;
	private static int				titleBandHeight;
	/**
	 * Set to true only in the Mac and Windows 8 branches of initialize.
	 */
	private static boolean			centeredTitle;

	private final boolean			isFrame;
	private           String		title;
	private           Image			icon;
	private			  boolean		active = true;

	public CalloutTitleBorder( boolean isFrame ) {
		this.isFrame = isFrame;
		initialize();
	}

	public void updateUI()
	{
		initialize();
	}

	private static void initialize()
	{
		// topImg is never null after a load because it falls back to BLANK_IMG, so it serves as
		// the loaded marker; a scale change forces a full reload.
		float newScale = Icons.getScale();
		if( topImg != null && newScale == scale)
			return;
		scale = newScale;

		// use system specific border images
		String prefix, basePath = "com/garvodor/designer/resources/windowborder/";
		String name = System.getProperty( "os.name" );
		if( name.startsWith( "Mac" ) ) {
			String macVersion = JavaVersion.getOsVersion() >= JavaVersion.encodeVersion( 10, 10, 0 , 0 )
					? "mac1011/"
					: "mac109/";
			prefix = basePath + macVersion;

			titleFont = new Font( "Dialog", Font.PLAIN, scaleSize( 13 ) );
			titleColor = new Color( 40, 40, 40 );
			titleGap = 4;
			titleBandHeight = 17;
			centeredTitle = true;
		} else if( JavaVersion.IS_WINDOWS_10_OR_LATER ) {
			prefix = basePath + "win10/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 12 ) );
			titleColor = new Color( 20, 20, 20 );
			iconX = 10;
			iconY = 7;
			titleGap = 3;
			titleBandHeight = 20;
		} else if( JavaVersion.IS_WINDOWS_8_OR_LATER ) {
			prefix = basePath + "win8/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 15 ) );
			titleColor = new Color( 40, 40, 40 );
			iconX = 10;
			iconY = 7;
			titleGap = 2;
			titleBandHeight = 21;
			centeredTitle = true;
		} else if( name.startsWith( "Windows" ) ) {
			prefix = basePath + "winvista/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 12 ) );
			titleColor = Color.black;
			iconX = 8;
			iconY = 6;
			titleGap = 3;
			titleBandHeight = 19;
		} else {
			prefix = basePath + "gnome/";

			titleFont = new Font( "Dialog", Font.BOLD, scaleSize( 14 ) );
			titleColor = Color.white;
			titleGap = 8;
			titleBandHeight = 20;
		}

		// The branch values above are in unscaled units and are scaled once here; the font sizes
		// were scaled where they were set.
		iconX = scaleSize( iconX );
		iconY = scaleSize( iconY );
		titleGap = scaleSize( titleGap );
		titleBandHeight = scaleSize( titleBandHeight );

		// load border images
		borderAllImg			= loadImage( prefix + "borderall.png",			null );
		topImg					= loadImage( prefix + "top.png",				BLANK_IMG );
		Image lefttopImg		= loadImage( prefix + "lefttop.png",				BLANK_IMG );
		leftTopDialogImg		= loadImage( prefix + "lefttopdialog.png",		lefttopImg );
		leftTopDialog2Img		= loadImage( prefix + "lefttopdialog2.png",		leftTopDialogImg );
		leftTopFrameImg			= loadImage( prefix + "lefttopframe.png",		lefttopImg );
		leftTopFrame2Img		= loadImage( prefix + "lefttopframe2.png",		lefttopImg );
		leftTopFramePlainImg	= loadImage( prefix + "lefttopframeplain.png",	null );
		Image righttopImg		= loadImage( prefix + "righttop.png",			BLANK_IMG );
		rightTopDialogImg		= loadImage( prefix + "righttopdialog.png",		righttopImg );
		rightTopDialog2Img		= loadImage( prefix + "righttopdialog2.png",	rightTopDialogImg );
		rightTopFrameImg		= loadImage( prefix + "righttopframe.png",		righttopImg );
		rightTopFrame2Img		= loadImage( prefix + "righttopframe2.png",		righttopImg );
		Image borderImg			= loadImage( prefix + "border.png",				(borderAllImg != null) ? borderAllImg : BLANK_IMG );
		leftImg					= loadImage( prefix + "left.png",				borderImg );
		rightImg				= loadImage( prefix + "right.png",				borderImg );
		leftBottomImg			= loadImage( prefix + "leftbottom.png",			borderImg );
		rightBottomImg			= loadImage( prefix + "rightbottom.png",		borderImg );
		bottomImg				= loadImage( prefix + "bottom.png",				borderImg );

		// initialize border dimensions
		topHeight	= topImg.getHeight( null ) + (borderAllImg != null ? borderAllImg.getHeight( null ) : 0);
		leftWidth	= leftImg.getWidth( null );
		rightWidth	= rightImg.getWidth( null );
		bottomHeight= bottomImg.getHeight( null );
	}

	/**
	 * Returns the fallback image when the classpath lookup yields no image.
	 */
	private static Image loadImage( String path, Image defaultImage ) {
		Image image = Icons.toImage( Icons.loadClasspathIcon( path ) );
		return (image != null) ? image : defaultImage;
	}

	private static int scaleSize( int size ) {
		return ScaleUtil.scale( size, scale );
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon( Image icon ) {
		this.icon = icon;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive( boolean active ) {
		this.active = active;
	}

	int getTitleAlignment() {
		return centeredTitle ? SwingConstants.CENTER : SwingConstants.LEFT;
	}

	Font getTitleFont() {
		return titleFont;
	}

	int getTitleStartX() {
		return getLeftTopImage().getWidth( null ) + titleGap;
	}

	int getTitleBandHeight() {
		return titleBandHeight;
	}

	/**
	 * isFrame true selects the dialog images and false the frame images; active chooses between
	 * the first and second variant.
	 */
	private Image getLeftTopImage() {
		return isFrame
			? (active ? leftTopDialogImg : leftTopDialog2Img)
			: (active ? leftTopFrameImg : leftTopFrame2Img);
	}

	private Image getRightTopImage() {
		return isFrame
			? (active ? rightTopDialogImg : rightTopDialog2Img)
			: (active ? rightTopFrameImg : rightTopFrame2Img);
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return new Insets( topHeight, leftWidth, bottomHeight, rightWidth );
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
	{
		// designer background color
		Color bg = DesignerSettings.getDesignerBackColor();

		// ix and iy are the outer right and bottom edges; cx and cw are the inner left and right
		// edges; ty and ch are the inner top and bottom edges.
		int ix = x+w;
		int iy = y+h;
		int cx = x+leftWidth;
		int cw = ix-rightWidth;
		int ty = y+topHeight;
		int ch = iy-bottomHeight;

		// draw title borders
		int titleHeight = borderAllImg != null ? borderAllImg.getHeight( null ) : 0;
		int titleWidth = borderAllImg != null ? borderAllImg.getWidth( null ) : 0;
		// The optional strip is stretched across the full width above the top row, and down both
		// outer edges as far as the inner top.
		if( borderAllImg != null ) {
			// fill title area
			g.drawImage( borderAllImg, x, y,
					/*w*/ w,
					/*h*/ borderAllImg.getHeight( null ), bg, null );

			// left edge
			g.drawImage( borderAllImg, x, y,
					/*w*/ titleWidth,
					/*h*/ ty-y, bg, null );
			// right edge
			g.drawImage( borderAllImg, x+w-borderAllImg.getWidth( null ), y,
					/*w*/ titleWidth,
					/*h*/ ty-y, bg, null );
		}

		Image leftTopImg = getLeftTopImage();
		Image rightTopImg = getRightTopImage();

		// use plain left top image if an icon is painted
		boolean hasFrameIcon = !isFrame && (icon != null) && (leftTopFramePlainImg != null);
		if( hasFrameIcon )
			leftTopImg = leftTopFramePlainImg;

		// draw top border image
		g.drawImage( topImg,
				/*x*/ x + leftTopImg.getWidth( null ),
				/*y*/ y + titleHeight,
				/*w*/ w - (x + leftTopImg.getWidth( null )) - rightTopImg.getWidth( null ),
				/*h*/ topHeight,
				bg, null );

		// draw top corners
		g.drawImage( leftTopImg, x+titleWidth, y+titleHeight, bg, null );
		g.drawImage( rightTopImg, x+w-titleWidth-rightTopImg.getWidth( null ), y+titleHeight, bg, null );

		// draw left/right image
		g.drawImage( leftImg,
					 /*x*/ x,
					 /*y*/ ty,
					 /*w*/ leftWidth,
					 /*h*/ ch-ty,
					 bg, null );
		g.drawImage( rightImg,
					 /*x*/ x+w-rightWidth,
					 /*y*/ y+topHeight,
					 /*w*/ rightWidth,
					 /*h*/ h-topHeight-bottomHeight,
					 bg, null );

		// draw bottom/left/right corner images
		g.drawImage( leftBottomImg,
					 /*x*/ x,
					 /*y*/ ch,
					 /*w*/ leftWidth,
					 /*h*/ bottomHeight,
					 bg, null );
		g.drawImage( rightBottomImg,
					 /*x*/ cw,
					 /*y*/ ch,
					 /*w*/ leftWidth,
					 /*h*/ bottomHeight,
					 bg, null );
		g.drawImage( bottomImg,
					 /*x*/ cx,
					 /*y*/ ch,
					 /*w*/ cw-cx,
					 /*h*/ bottomHeight,
					 bg, null );

		// draw icon and title
		if( hasFrameIcon )
			g.drawImage( icon, x + iconX, y + iconY, scaleSize( 16 ), scaleSize( 16 ), null );
		// The title starts after the left corner plus titleGap and ends at the right corner.
		if( title != null ) {
			g.setFont( titleFont );
			g.setColor( titleColor );
			ColorUtils.setupRenderingHints( g );

			int titleX = leftTopImg.getWidth( null ) + titleGap;
			int titleW = w - rightTopImg.getWidth( null ) - titleX;
			// Centering uses a symmetric margin equal to the larger side, but only if the title
			// fits. Example: w=400, titleX=80, right corner 60 gives space 80 and cw2 240; a title
			// 200 wide then gets x=80 and width 240. A wider title keeps the left-based area.
			if( centeredTitle ) {
				int space = Math.max( titleX, rightTopImg.getWidth( null ) );
				int cw2 = w - space*2;
				if( cw2 >= g.getFontMetrics().stringWidth( title ) ) {
					titleX = space;
					titleW = cw2;
				}
			}

			Rectangle viewR = new Rectangle( titleX, 0, titleW, titleBandHeight );
			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();
			// layoutCompoundLabel fits the title into viewR and shortens it with an ellipsis when
			// it is too wide; textR receives its x position.
			String text = SwingUtilities.layoutCompoundLabel(
					g.getFontMetrics(), title, null, SwingConstants.BOTTOM,
					centeredTitle ? SwingConstants.CENTER : SwingConstants.LEFT,
					SwingConstants.BOTTOM, SwingConstants.LEFT,
					viewR, iconR, textR, 0 );
			// The baseline is drawn at titleBandHeight, so text sits at the bottom of the title
			// band.
			g.drawString( text, textR.x, titleBandHeight );
		}
	}
}
