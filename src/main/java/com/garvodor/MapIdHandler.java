/*
 * SAX handler that records the target and url of each mapID element into the owner's urls map.
 */
package com.garvodor;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class MapIdHandler extends DefaultHandler {

	final HelpMapRegistry owner;

	MapIdHandler(HelpMapRegistry owner) {
		this.owner = owner;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if( qName.equals("mapID") ) {
			String target = attributes.getValue("target");
			String url = attributes.getValue("url");

			// Elements lacking either attribute are skipped.
			if( target != null && url != null )
				owner.urls.put(target, url);
		}
	}
}
