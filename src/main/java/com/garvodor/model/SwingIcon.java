/*
 * Describes an icon by type and name, turns that into a real icon with createIcon, and loads and
 * keeps that icon on the first paint or size query.
 */
package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * An icon property value by type and name: 0 a class path resource ("/path/x.png"), 1 a file,
 * 2 a look and feel key, 100 a static Icon field of an icon cache class ("pkg.Icons$FIELD").
 * As an icon it paints the icon loaded with the context class loader.
 */
public class SwingIcon
	implements Icon
{
	private final int type;
	private final String name;
	private Icon icon;

	public SwingIcon( int type, String name ) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Loads the icon; null if it cannot be found.
	 */
	public Icon createIcon( ClassLoader loader ) {
		switch( type ) {
			case 0:
				// Class loader resource names have no leading slash, so "/img/x.png" is looked up
				// as "img/x.png".
				URL url = loader.getResource( name.startsWith( "/" ) ? name.substring( 1 ) : name );
				return (url != null) ? new ImageIcon( url ) : null;
			case 1:
				return new ImageIcon( name );
			case 2:
				return UIManager.getIcon( name );
			case 100:
				// "pkg.Icons$OPEN" splits into class pkg.Icons and field OPEN, and '#' also works
				// as separator; with neither, pos is -1, substring throws and the catch returns
				// null.
				int pos = name.indexOf( '$' );
				if( pos < 0 )
					pos = name.indexOf( '#' );
				try {
					// The class is initialized so that its static fields hold their values.
					Object value = Class.forName( name.substring( 0, pos ), true, loader )
						.getField( name.substring( pos + 1 ) ).get( null );
					return (value instanceof Icon) ? (Icon) value : null;
				} catch( ReflectiveOperationException | RuntimeException ex ) {
					return null;
				}
			default:
				return null;
		}
	}

	private Icon icon() {
		// A null result is not kept, so each later call tries loading again.
		if( icon == null ) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			icon = createIcon( (loader != null) ? loader : SwingIcon.class.getClassLoader() );
		}
		return icon;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( icon() != null )
			icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		return (icon() != null) ? icon.getIconWidth() : 0;
	}

	@Override
	public int getIconHeight() {
		return (icon() != null) ? icon.getIconHeight() : 0;
	}
}
