package com.garvodor;

import java.io.IOException;

/**
 * IOException that carries a content type.
 */
public class ContentTypeException extends IOException {

	/**
	 * Set once by the constructor and read directly by whoever catches the exception.
	 */
	public final String contentType;

	public ContentTypeException(String msg, String contentType) {
		super(msg);

		this.contentType = contentType;
	}
}
