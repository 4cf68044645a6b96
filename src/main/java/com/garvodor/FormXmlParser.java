/*
 * Reads a form XML stream with a SAX reader that has external general and parameter entities
 * turned off. Parse events go to a palette handler, and the model it built is returned once
 * parsing finishes.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses an XML stream into a ComponentModel.
 *
 */
public class FormXmlParser
{
	public static ComponentModel parse( InputStream is )
		throws IOException, ParserConfigurationException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		SAXParser saxParser = factory.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();

		PaletteXmlHandler handler = new PaletteXmlHandler();
		reader.setContentHandler( handler );

		// The caller's stream is only wrapped for buffering, and nothing here closes it.
		reader.parse( new InputSource( new BufferedInputStream( is ) ) );
		return handler.getPalette();
	}
}
