/*
 * SHA-1 digest. processWord packs four bytes into big-endian words in the first 16 schedule slots.
 * When those are full, processBlock expands them to 80 words, runs the four 20-step rounds and
 * adds the result into the five state words. finishDigest calls finish, writes the 20-byte result
 * big-endian and resets for reuse.
 */
package com.garvodor;

/**
 * Implementation of SHA-1.
 */
public class Sha1Digest extends GeneralDigest {
	
	private static final int DIGEST_LENGTH = 20;

	private int state0, state1, state2, state3, state4;
	private int[] schedule = new int[80];
	private int wordIndex;

	public Sha1Digest() {
		reset();
	}

	/**
	 * Copies the state and schedule into this instance's own array, so the copy and the original
	 * can continue independently.
	 */
	public Sha1Digest( Sha1Digest t )
	{
		super(t);
		state0 = t.state0;
		state1 = t.state1;
		state2 = t.state2;
		state3 = t.state3;
		state4 = t.state4;
		System.arraycopy(t.schedule, 0, schedule, 0, t.schedule.length);
		wordIndex = t.wordIndex;
	}

	@Override
	public int getDigestLength() {
		return DIGEST_LENGTH;
	}

	@Override
	protected void processWord(byte[] in, int inOff) {
		// Each byte is masked with 0xff to stop sign extension; for example, bytes
		// 0x80,0x00,0x00,0x01 give 0x80000001.
		schedule[wordIndex++] = (in[inOff] & 0xff) << 24 | (in[inOff + 1] & 0xff) << 16 | (in[inOff + 2] & 0xff) << 8
				| (in[inOff + 3] & 0xff);
		if (wordIndex == 16) {
			processBlock();
		}
	}

	private void writeIntBigEndian(int value, byte[] out, int off) {
		out[off + 0] = (byte) (value >>> 24);
		out[off + 1] = (byte) (value >>> 16);
		out[off + 2] = (byte) (value >>> 8);
		out[off + 3] = (byte) value;
	}

	@Override
	protected void processLength(long length) {
		// Words 14 and 15 hold the 64-bit length. If word 14 is already taken, the current block
		// is processed first and the length goes into a fresh zeroed block.
		if (wordIndex > 14) {
			processBlock();
		}
		schedule[14] = (int) (length >>> 32);
		schedule[15] = (int) (length & 0xffffffff);

	}

	@Override
	public int finishDigest(byte[] out, int outOff) {
		finish();
		writeIntBigEndian(state0, out, outOff);
		writeIntBigEndian(state1, out, outOff + 4);
		writeIntBigEndian(state2, out, outOff + 8);
		writeIntBigEndian(state3, out, outOff + 12);
		writeIntBigEndian(state4, out, outOff + 16);
		// Resetting after output lets the same instance start a new message right away.
		reset();
		return DIGEST_LENGTH;
	}

	@Override
	public void reset() {
		super.reset();
		state0 = 0x67452301;
		state1 = 0xefcdab89;
		state2 = 0x98badcfe;
		state3 = 0x10325476;
		state4 = 0xc3d2e1f0;
		wordIndex = 0;
		for (int t = 0; t != schedule.length; t++) {
			schedule[t] = 0;
		}
	}

	//
	// Additive constants.
	//
	private static final int ROUND1_CONSTANT = 0x5a827999;
	private static final int ROUND2_CONSTANT = 0x6ed9eba1;
	private static final int ROUND3_CONSTANT = 0x8f1bbcdc;
	private static final int ROUND4_CONSTANT = 0xca62c1d6;

	private int choose(int x, int y, int z) {
		return x & y | ~x & z;
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int majority(int x, int y, int z) {
		return x & y | x & z | y & z;
	}

	private int rotateLeft(int x, int n) {
		return x << n | x >>> (32 - n);
	}

	@Override
	protected void processBlock() {
		for (int t = 16; t <= 79; t++) {
			// Each expanded word is the XOR of four earlier words rotated left by one, so words 0
			// to 15 must already be filled.
			schedule[t] = rotateLeft(schedule[t - 3] ^ schedule[t - 8] ^ schedule[t - 14] ^ schedule[t - 16], 1);
		}

		int a = state0;
		int b = state1;
		int c = state2;
		int d = state3;
		int e = state4;

		for (int t = 0; t <= 19; t++) {
			int temp = rotateLeft(a, 5) + choose(b, c, d) + e + schedule[t] + ROUND1_CONSTANT;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		for (int t = 20; t <= 39; t++) {
			int temp = rotateLeft(a, 5) + parity(b, c, d) + e + schedule[t] + ROUND2_CONSTANT;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		for (int t = 40; t <= 59; t++) {
			int temp = rotateLeft(a, 5) + majority(b, c, d) + e + schedule[t] + ROUND3_CONSTANT;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		for (int t = 60; t <= 79; t++) {
			int temp = rotateLeft(a, 5) + parity(b, c, d) + e + schedule[t] + ROUND4_CONSTANT;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		state0 += a;
		state1 += b;
		state2 += c;
		state3 += d;
		state4 += e;

		// Clearing the schedule starts the next block at word 0 with zero padding.
		wordIndex = 0;
		for (int t = 0; t != schedule.length; t++) {
			schedule[t] = 0;
		}
	}
}
