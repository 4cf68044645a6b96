/*
 * Accumulates bytes for a word-oriented hash. update packs every four bytes into a word for
 * processWord, and finish appends the padding, then hands the bit length to processLength and
 * calls processBlock so the subclass completes the last block. The copy constructor and reset keep
 * buffer, offset and count consistent with each other.
 */
package com.garvodor;

/**
 * Base of the digests that work on 32-bit words: buffers the bytes into words and pads the
 * message with a one bit, zeros and the 64-bit message length in bits.
 */
public abstract class GeneralDigest
{
	private final byte[] wordBuffer = new byte[4];
	private int wordBufferOffset;
	private long byteCount;

	protected GeneralDigest() {
	}

	/**
	 * Copies the buffered bytes and the count, so both digests can go on independently.
	 */
	protected GeneralDigest( GeneralDigest t ) {
		System.arraycopy( t.wordBuffer, 0, wordBuffer, 0, wordBuffer.length );
		wordBufferOffset = t.wordBufferOffset;
		byteCount = t.byteCount;
	}

	public void update( byte in ) {
		wordBuffer[wordBufferOffset++] = in;
		// Four bytes make a word.
		if( wordBufferOffset == wordBuffer.length ) {
			processWord( wordBuffer, 0 );
			wordBufferOffset = 0;
		}
		byteCount++;
	}

	/**
	 * Pads the message and processes the last block. The length is taken before padding.
	 */
	public void finish() {
		// Shifting by 3 multiplies by 8: 5 bytes give 40 bits.
		long bitLength = byteCount << 3;

		update( (byte) 0x80 );
		// Zeros fill the partial word so none is left before processLength: after 5 bytes plus
		// 0x80 the offset is 2, so two zeros follow.
		while( wordBufferOffset != 0 )
			update( (byte) 0 );

		processLength( bitLength );
		processBlock();
	}

	public void reset() {
		byteCount = 0;
		wordBufferOffset = 0;
		for( int i = 0; i < wordBuffer.length; i++ )
			wordBuffer[i] = 0;
	}

	public abstract int getDigestLength();

	public abstract int finishDigest( byte[] out, int outOff );

	protected abstract void processWord( byte[] in, int inOff );

	protected abstract void processLength( long bitLength );

	protected abstract void processBlock();
}
