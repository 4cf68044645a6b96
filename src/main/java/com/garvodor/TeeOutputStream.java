/*
 * Each write, flush and close goes to out1 first and then to out2. An exception from out1
 * propagates before out2 is touched. close flushes both streams while ignoring flush failures,
 * then closes out1 and then out2.
 */
package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes all data to two output streams.
 */
public class TeeOutputStream
	extends OutputStream
{
	private final OutputStream out1;
	private final OutputStream out2;

	public TeeOutputStream(OutputStream out1, OutputStream out2) {
		this.out1 = out1;
		this.out2 = out2;
	}

	@Override
	public void write(int b) throws IOException {
		out1.write( b );
		out2.write( b );
	}

	@Override
	public void write(byte[] b) throws IOException {
		out1.write( b );
		out2.write( b );
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out1.write( b, off, len );
		out2.write( b, off, len );
	}

	@Override
	public void flush() throws IOException {
		out1.flush();
		out2.flush();
	}

	@Override
	public void close() throws IOException {
		// Flush failures are swallowed so that both close calls are still attempted.
		try { out1.flush(); } catch( IOException ex ) {}
		try { out2.flush(); } catch( IOException ex ) {}
		out1.close();
		out2.close();
	}
}
