/*
 * Loads a help map file once, in the constructor, with a SAX parser whose MapIdHandler fills urls.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Map of help ids to page URLs, read from the mapID entries of a help map file.
 */
class HelpMapRegistry
{
	/**
	 * Help id to URL as written in the map file, in file order.
	 */
	final LinkedHashMap<String, String> urls = new LinkedHashMap<>();

	HelpMapRegistry( URL mapUrl )
		throws IOException
	{
		// The stream is closed on every path, including parse errors.
		try( InputStream in = mapUrl.openStream() ) {
			SAXParserFactory.newInstance().newSAXParser().parse( in, new MapIdHandler( this ) );
		} catch( ParserConfigurationException | SAXException ex ) {
			// Parser setup and parse errors become IOException, so callers handle one exception
			// type.
			throw new IOException( ex.getMessage(), ex );
		}
	}
}
