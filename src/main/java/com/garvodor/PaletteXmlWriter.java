/*
 * Writes a component model as palette XML: a palette element with name and version, a category
 * element per item, and inside each a self-closing element per child, named by the child's type.
 * Output is buffered and flushed once at the end.
 */
package com.garvodor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a palette as XML.
 */
public class PaletteXmlWriter {

	public static void writePalette( ComponentModel model, OutputStream out ) throws IOException {
		XmlWriter xml = new XmlWriter( new BufferedOutputStream( out ) );

		xml.print( "<palette" );
		xml.attribute( "name", model.getName() );
		xml.attribute( "version", Integer.toString( model.getVersion() ) );
		xml.println( ">" );

		FormElement[] items = model.getItems();
		for( FormElement item : items ) {
			writeCategory( item, xml );
		}

		xml.println( "</palette>" );
		// The buffer is flushed but the stream is not closed, so the caller still owns it.
		xml.flush();
	}

	private static void writeCategory( FormElement category, XmlWriter xml ) throws IOException {
		xml.print( "  <category" );
		xml.attribute( "id", category.getId() );
		xml.attribute( "name", category.getName() );
		xml.attribute( "description", category.getDescription() );
		xml.attribute( "hidden", category.isHidden() ? "true" : null );
		xml.println( ">" );

		PaletteItem[] components = category.getChildren();
		for( PaletteItem component : components ) {
			writeItem( component, xml );
		}

		xml.println( "  </category>" );
	}

	private static void writeItem( PaletteItem item, XmlWriter xml ) throws IOException {
		xml.print( "    <" );
		// Types 0 to 3 map to component, container, window and nonvisual; any other type throws an
		// IOException after the opening "<" was already printed.
		switch( item.getType() ) {
			case 0:
				xml.print( "component" );
				break;
			case 1:
				xml.print( "container" );
				break;
			case 2:
				xml.print( "window" );
				break;
			case 3:
				xml.print( "nonvisual" );
				break;
			default:
				throw new IOException( "unknown palette item type " + item.getType() );
		}

		// The name attribute is written only when it differs from the unqualified class name that
		// StringUtils computes.
		if( !StringUtils.safeEquals( StringUtils.unqualifiedClassName( item.getItemClassName() ), item.getName() ) )
			xml.attribute( "name", item.getName() );
		xml.attribute( "class", item.getItemClassName() );
		xml.attribute( "description", item.getDescription() );

		xml.println( "/>" );
	}
}
