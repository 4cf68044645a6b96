package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Abstract base class for resources.
 */
abstract class AbstractResource {
	abstract URL getUrl();

	abstract InputStream getInputStream() throws IOException;

	/**
	 * Returns the resource bytes. If the resource input stream is a
	 * {@link BufferAccessInputStream}, its buffer is returned.
	 *
	 * @return  the resource bytes
	 */
	byte[] readBytes() throws IOException {
		InputStream in = getInputStream();
		// For a BufferAccessInputStream, the result of getBuffer() is returned without reading the
		// stream. Other streams are read through FileUtils.readResource().
		return (in instanceof BufferAccessInputStream)
			? ((BufferAccessInputStream)in).getBuffer()
			: FileUtils.readResource( in );
	}
}
