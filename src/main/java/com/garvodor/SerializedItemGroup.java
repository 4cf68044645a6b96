package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Header is a marker byte and a version byte, then the item count, the items, name, timestamp and
 * length; write() and the reading constructor must keep this order.
 */
public class SerializedItemGroup
{
	/**
	 * Evaluates to (byte)-127; it is written as the first byte and checked first on read.
	 */
	private static final byte STREAM_MARKER = (byte)(0 - 127);

	private static final int VERSION_1 = 1;

	BinaryEncodable[] items;

	final String name;

	long timestamp;
	long length;

	SerializedItemGroup(BinaryEncodable[] items, String name,
							   long timestamp, long length)
	{
		this.items = items;
		this.name = name;
		this.timestamp = timestamp;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public BinaryEncodable[] getItems() {
		return items;
	}

	/**
	 * Reads one serialized item group from an object input stream.
	 * @param  in  the input stream
	 * @param  vr  the reader used for the individual items
	 */
	SerializedItemGroup(ObjectInputStream in, ItemReader vr)
	throws IOException, ClassNotFoundException
	{
		// Any other marker or version is rejected with StreamCorruptedException before any item is
		// read.
		if( in.readByte() != STREAM_MARKER )
			throw new StreamCorruptedException();

		// check version
		if( in.readByte() != VERSION_1 )
			throw new StreamCorruptedException();

		// read data
		items = new BinaryEncodable[in.readInt()];
		// A count of zero yields an empty array; each item is decoded by vr in the order write()
		// emitted them.
		for( int i = 0; i < items.length; i++ )
			items[i] = vr.readItem( in );
		name = (String) in.readObject();
		timestamp = in.readLong();
		length = in.readLong();
	}

	/**
	 * Writes this item group to an object output stream.
	 * @param out  an output stream
	 */
	final void write( ObjectOutputStream out )
	throws IOException
	{
		// create stream header
		out.writeByte( STREAM_MARKER );
		out.writeByte( VERSION_1 );

		// write data
		out.writeInt( items.length );
		for( BinaryEncodable item : items )
			item.writeBody( out );
		out.writeObject( name );
		out.writeLong( timestamp );
		out.writeLong( length );
	}
}
