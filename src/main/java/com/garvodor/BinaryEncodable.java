package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Base class for objects written with a mark byte and a version byte.
 */
public abstract class BinaryEncodable
{
    private static final byte STREAM_MARK = 127;
    static final BinaryEncodable[] NO_ITEMS = new BinaryEncodable[0];

    protected BinaryEncodable() {
    }


    public abstract String getName();
    /**
     * Reads and checks the header of this object from an input stream.
     */
    protected BinaryEncodable(ObjectInputStream in, int streamVersion) throws IOException {
	// Both header bytes must match, first the mark 127 and then the expected version, or
	// StreamCorruptedException is thrown.
	if (in.readByte() != STREAM_MARK)
	    throw new StreamCorruptedException();
	if (in.readByte() != streamVersion)
	    throw new StreamCorruptedException();
    }

    /**
     * Writes this object's header to an output stream.
     */
    protected void writeHeader(ObjectOutputStream out, int streamVersion) throws IOException {
	out.writeByte(STREAM_MARK);
	// Versions must lie in 0..127. readByte() is signed, so for example 128 is read back as -128
	// and fails the check.
	out.writeByte(streamVersion);
    }

    /**
     * Writes this object to an output stream.
     */
    protected abstract void writeBody(ObjectOutputStream out) throws IOException;
}
