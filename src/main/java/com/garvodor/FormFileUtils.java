/*
 * Decides whether a resource holds a form by reading at most its first 1024 bytes as UTF-8. It
 * then checks that the first element after any declaration, comment or document type is named
 * form.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Recognizes form files by their content: XML whose first element is "form".
 */
final class FormFileUtils
{
	/**
	 * Reads the start of the file only; a file that cannot be read is no form file.
	 */
	static boolean isFormFile( FileResource file ) {
		byte[] head = new byte[1024];
		int length = 0;
		try( InputStream in = file.getInputStream() ) {
			int n;
			// Loops because read may return fewer bytes than asked for; it stops when the buffer
			// is full or at end of stream.
			while( length < head.length && (n = in.read( head, length, head.length - length )) > 0 )
				length += n;
		} catch( IOException | RuntimeException ex ) {
			return false;
		}

		// skip the XML declaration, processing instructions, comments and the document type
		String s = new String( head, 0, length, StandardCharsets.UTF_8 );
		int i = s.indexOf( '<' );
		while( i >= 0 && i + 1 < s.length() && (s.charAt( i + 1 ) == '?' || s.charAt( i + 1 ) == '!') )
			i = s.indexOf( '<', i + 1 );
		// The character after "<form" must be '>' or whitespace, so "<formset" does not match, and
		// a head cut off right after "<form" fails.
		return i >= 0 && s.startsWith( "<form", i ) &&
			i + 5 < s.length() && (s.charAt( i + 5 ) == '>' || Character.isWhitespace( s.charAt( i + 5 ) ));
	}
}
