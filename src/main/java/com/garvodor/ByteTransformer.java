package com.garvodor;

/**
 * Transforms blocks of bytes.
 */
public interface ByteTransformer {
	/**
	 * Initializes the transformer.
	 */
	void configure( final boolean forEncryption, final CipherParameters params );

	/**
	 * @return The block size.
	 */
	int getBlockSize();

	/**
	 * @return The buffer size.
	 */
	int getBufferSize();

	/**
	 * Transforms bytes.
	 *
	 * @param block  The bytes to transform
	 * @param offset Offset in block of the data to be transformed.
	 * @param length Length in block of data to be transformed.
	 * @return The transformed bytes.
	 */
	byte[] transform( final byte[] block, final int offset, final int length )
		throws DefaultNamedObject;
}
