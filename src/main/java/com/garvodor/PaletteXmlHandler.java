/*
 * Builds one palette model from SAX start-element events. A "palette" element creates the model,
 * each "category" element is appended to it and becomes the current category, and component-like
 * elements are added to whichever category came last. Element order therefore matters: a component
 * read before any category is dropped. End events and text are not handled.
 */
package com.garvodor;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds palette models.
 */
final class PaletteXmlHandler
	extends DefaultHandler
{
	private ComponentModel palette;
	private FormElement category;

	ComponentModel getPalette() {
		return palette;
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) {
		String name = attributes.getValue( "name" ); // may be null
		String description = attributes.getValue( "description" ); // may be null
		String strVersion = attributes.getValue( "version" );
		// A missing version means 1; a value that is not an integer makes parseInt throw
		// NumberFormatException out of the parse.
		int version = (strVersion != null) ? Integer.parseInt( strVersion ) : 1;

		switch( qName ) {
			case "palette":
				// Only the first palette element creates the model; later ones are ignored.
				if( palette == null ) {
					palette = new ComponentModel( name );
					palette.setVersion( version );
				}
				break;

			case "category": {
				String id = attributes.getValue( "id" );
				category = new FormElement( id, name, null, description );
				// Boolean.valueOf is true only for "true" in any case, so a missing attribute
				// leaves the category visible.
				if( Boolean.valueOf( attributes.getValue( "hidden" ) ) )
					category.setHidden( true );
				category.setRevision( version );

				if( palette != null )
					palette.insertItem( category, -1 );
				break;
			}

			case "component":
			case "container":
			case "window":
			case "nonvisual":
				int type = -1;
				// Maps the element name to a type: component 0, container 1, window 2, nonvisual
				// 3.
				if( qName.equals( "component" ) )
					type = 0;
				else if( qName.equals( "container" ) )
					type = 1;
				else if( qName.equals( "window" ) )
					type = 2;
				else if( qName.equals( "nonvisual" ) )
					type = 3;

				String className = attributes.getValue( "class" );
				String icon = attributes.getValue( "icon" );

				// Elements without a class attribute are skipped.
				if( className == null )
					break;
				if( name == null ) {
					// use last part of class name
					int index = className.lastIndexOf( '.' );
					// Falls back to the simple class name, e.g. "javax.swing.JButton" gives
					// "JButton".
					name = (index >= 0) ? className.substring( index + 1 ) : className;
				}

				String iconPath = null;
				// A bare icon name such as "button" becomes
				// "com/garvodor/designer/resources/palette/button.gif"; a value ending in ".gif"
				// is used as given.
				if( icon != null )
					iconPath = icon.endsWith( ".gif" )
						? icon
						: "com/garvodor/designer/resources/palette/" + icon + ".gif";

				PaletteItem comp = new PaletteItem( name, (iconPath != null) ? Icons.loadIcon( iconPath ) : null, description, type, className );
				comp.setGeneration( version );
				if( category != null )
					category.addChild( comp, -1 );
				break;
		}
	}
}
