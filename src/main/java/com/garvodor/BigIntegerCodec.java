package com.garvodor;

import java.math.BigInteger;

/**
 * Applies the RSA operation to one block of bytes. Example with a 1024-bit modulus: (1024 + 7) / 8
 * = 128 bytes. Padded mode takes 127-byte blocks and returns 128 bytes; unpadded mode takes
 * 128-byte blocks and returns up to 127 bytes.
 */
public class BigIntegerCodec implements ByteTransformer
{
	private RsaKeyParams model;
	private boolean leadingZeroPadded;

	@Override
	public void configure( boolean leadingZeroPadded, CipherParameters model ) {
		this.model = (RsaKeyParams)model;
		this.leadingZeroPadded = leadingZeroPadded;
	}

	@Override
	public int getBlockSize() {
		int modBitLen = model.getModulus().bitLength();
		if( leadingZeroPadded )
			return (modBitLen + 7) / 8 - 1; // round up to whole bytes and reserve one for sign
		else
			return (modBitLen + 7) / 8; // round up to whole bytes
	}

	@Override
	public int getBufferSize() {
		int modBitLen = model.getModulus().bitLength();
		if( leadingZeroPadded )
			return (modBitLen + 7) / 8; // round up to whole bytes
		else
			return (modBitLen + 7) / 8 - 1; // round up to whole bytes and reserve one for sign
	}

	@Override
	public byte[] transform( byte[] in, int inOfs, int inLen ) {
		// Input may be one byte longer than the block, but only if that extra top byte has its
		// high bit clear. Otherwise it is rejected.
		if( inLen > getBlockSize() + 1 )
			throw new FormRuntimeException2();

		if( inLen == getBlockSize() + 1 && (in[inOfs] & 0x80) != 0 )
			throw new FormRuntimeException2();

		// create big number from input bytes
		if( inOfs != 0 || inLen != in.length ) {
			byte[] newin = new byte[inLen];
			System.arraycopy( in, inOfs, newin, 0, inLen );
			in = newin;
		}
		// BigInteger reads the whole array, so a sub-range is copied out first. Signum 1 makes the
		// bytes an unsigned value.
		BigInteger bigin = new BigInteger( 1, in );

		// run the cipher
		byte[] out;
		// With CRT parameters, the result is combined from two half-size exponentiations instead
		// of one with the full private exponent.
		if( model instanceof RsaPrivateCrtParams ) {
			// use the Chinese Remainder Theorem
			RsaPrivateCrtParams crtModel = (RsaPrivateCrtParams)model;
			BigInteger p = crtModel.getP();
			BigInteger q = crtModel.getQ();
			BigInteger dP = crtModel.getDP();
			BigInteger dQ = crtModel.getDQ();
			BigInteger qInv = crtModel.getQInv();

			// m1 = c^(dP) mod p
			BigInteger m1 = bigin.mod( p ).modPow( dP, p );

			// m2 = c^(dQ) mod q
			BigInteger m2 = bigin.mod( q ).modPow( dQ, q );

			// h = qInv * (m1 - m2) mod p
			BigInteger h = m1.subtract( m2 ).multiply( qInv ).mod( p );

			// m = m2 + h * q
			out = h.multiply( q ).add( m2 ).toByteArray();
		} else {
			// out = in ^ exponent mod modulus
			out = bigin.modPow( model.getExponent(), model.getModulus() ).toByteArray();
		}

		// add or remove leading zero
		if( leadingZeroPadded ) {
			// Padded output is exactly getBufferSize() bytes. A surplus leading zero is dropped,
			// and a shorter result is left-padded with zeros.
			if( out[0] == 0 && out.length > getBufferSize() ) {
				byte[] t = new byte[out.length - 1];
				System.arraycopy( out, 1, t, 0, t.length );
				out = t;
			} else if( out.length < getBufferSize() ) {
				byte[] t = new byte[getBufferSize()];
				System.arraycopy( out, 0, t, t.length - out.length, out.length );
				out = t;
			}
		} else {
			// Unpadded output loses at most one leading zero byte, so its length varies with the
			// value.
			if( out[0] == 0 ) {
				byte[] t = new byte[out.length - 1];
				System.arraycopy( out, 1, t, 0, t.length );
				out = t;
			}
		}

		return out;
	}
}
