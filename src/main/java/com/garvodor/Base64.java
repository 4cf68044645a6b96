/*
 * Converts between bytes and base64 text: encode packs each 3-byte group into 4 characters from
 * ENCODE_TABLE and pads the last group with '=', and decode, decodeString and decodeTo reverse
 * this through DECODE_TABLE, which the static block fills. decode works on a byte array whose
 * result size it computes up front from the padding. decodeTo trims trailing whitespace and then
 * writes bytes to an OutputStream, and decodeString collects that stream into an array. All
 * methods are static and share only the two tables.
 */
package com.garvodor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A class for encoding and decoding data with base64-encoding.
 */
public class Base64
{
    /**
     * The index is a 6-bit value from 0 to 63, and the entry is the output character for it.
     */
    private static final byte[] ENCODE_TABLE = new byte[] {
	    (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
	    (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
	    (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
	    (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
	    (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
	    (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
	    (byte) 'Y', (byte) 'Z',

	    (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
	    (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
	    (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
	    (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
	    (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
	    (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
	    (byte) 'y', (byte) 'z',

	    (byte) '0', (byte) '1', (byte) '2', (byte) '3',
	    (byte) '4', (byte) '5', (byte) '6', (byte) '7',
	    (byte) '8', (byte) '9', (byte) '+',
	    (byte) '/'
    };


    /**
     * Encode the input data producing a base-64 encoded byte array.
     * @return A byte array containing the base-64 encoded data.
     * @param data The byte array to encode.
     */
    public static byte[] encode( byte[] data )
    {
        byte[] ret;
        // The output length rounds up to whole 4-character groups: 5 input bytes give extra 2 and
        // 4*(1+1)=8 characters.
        int extra = data.length % 3;
        if ( extra == 0 )
            ret = new byte[4 * data.length / 3];
        else
            ret = new byte[4 * (data.length / 3 + 1)];

        int q, r, s;
        // Only full 3-byte groups go through the loop; the switch below pads the 1 or 2 leftover
        // bytes.
        int end = data.length - extra;
        for (int i = 0, j = 0; i < end; i += 3, j += 4) {
            // Masking with 0xff turns signed bytes into 0..255 before shifting.
            q = data[i] & 0xff;
            r = data[i+1] & 0xff;
            s = data[i+2] & 0xff;

            // Splits 24 bits into four 6-bit indexes: the top 6 bits of q, the low 2 of q with the
            // top 4 of r, the low 4 of r with the top 2 of s, and the low 6 of s.
            ret[j]   = ENCODE_TABLE[(q >>> 2) & 0x3f];
            ret[j+1] = ENCODE_TABLE[((q << 4) | (r >>> 4)) & 0x3f];
            ret[j+2] = ENCODE_TABLE[((r << 2) | (s >>> 6)) & 0x3f];
            ret[j+3] = ENCODE_TABLE[s & 0x3f];
        }

        switch ( extra ) {
            case 1 :
                // One leftover byte yields two characters and two '=': for 'M' (77), 77>>>2=19
                // gives 'T' and (77<<4)&0x3f=16 gives 'Q', so the result is "TQ==".
                q = data [ data.length - 1 ] & 0xff;
                r = (q >>> 2) & 0x3f;
                s = (q << 4) & 0x3f;
                ret[ret.length - 4] = ENCODE_TABLE[r];
                ret[ret.length - 3] = ENCODE_TABLE[s];
                ret[ret.length - 2] = (byte) '=';
                ret[ret.length - 1] = (byte) '=';
                break;
            case 2 :
                // Two leftover bytes yield three characters, the third holding r's low 4 bits
                // shifted up, followed by one '='.
                q = data [ data.length - 2 ] & 0xff;
                r = data [ data.length - 1 ] & 0xff;
                s = (q >>> 2) & 0x3f;
                int t = ((q << 4) | (r >>> 4)) & 0x3f;
                int u = (r << 2) & 0x3f;
                ret[ret.length - 4] = ENCODE_TABLE[s];
                ret[ret.length - 3] = ENCODE_TABLE[t];
                ret[ret.length - 2] = ENCODE_TABLE[u];
                ret[ret.length - 1] = (byte) '=';
                break;
        }
        return ret;
    }

    /**
     * Indexed by character code, so a character at 128 or above throws
     * ArrayIndexOutOfBoundsException; ASCII characters not set below, including '=', decode as 0.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for ( int i = (int) 'A'; i <= (int) 'Z'; i++ )
	        DECODE_TABLE[i] = (byte) (i - (int) 'A');
        for ( int i = (int) 'a'; i <= (int) 'z'; i++ )
    	    DECODE_TABLE[i] = (byte) (i - (int) 'a' + 26);
    	for ( int i = (int) '0'; i <= (int) '9'; i++ )
            DECODE_TABLE[i] = (byte) (i - (int) '0' + 52);

        DECODE_TABLE[(int) '+'] = 62;
        DECODE_TABLE[(int) '/'] = 63;
    }

    /**
     * Decode the base 64 encoded byte array.
     * @return The decoded data.
     */
    public static byte[] decode( byte[] data ) {
        byte[] ret;

        // Sizes the result from the padding of the last group: 8 characters ending in "==" give
        // (2-1)*3+1=4 bytes, one '=' gives 5, and no '=' gives 6.
        if ( data [ data.length - 2 ] == (byte) '=' )
            ret = new byte[ (data.length / 4 - 1) * 3 + 1 ];
        else if ( data [ data.length - 1] == (byte) '=' )
            ret = new byte[ (data.length / 4 - 1) * 3 + 2 ];
        else
            ret = new byte[ (data.length / 4) * 3 ];

        int o1, o2, o3, o4;
        // Decodes every group except the last, which the branches below handle according to its
        // padding.
        for ( int i = 0, j = 0; i < (data.length - 4); i += 4, j += 3 ) {
            o1 = DECODE_TABLE[ data [ i ] ];
            o2 = DECODE_TABLE[ data [ i + 1 ] ];
            o3 = DECODE_TABLE[ data [ i + 2 ] ];
            o4 = DECODE_TABLE[ data [ i + 3 ] ];

            // Rebuilds three bytes from four 6-bit values; the (byte) cast drops the bits shifted
            // above the low 8.
            ret [ j ] = (byte) ((o1 << 2) | (o2 >> 4));
            ret [ j + 1 ] = (byte) ((o2 << 4) | (o3 >> 2));
            ret [ j + 2 ] = (byte) ((o3 << 6) | o4);

        }

        if ( data [ data.length - 2 ] == (byte) '=' ) {
            o1 = DECODE_TABLE[ data [ data.length - 4 ] ];
            o2 = DECODE_TABLE[ data [ data.length - 3 ] ];

            ret[ ret.length - 1 ] = (byte) ((o1 << 2) | (o2 >> 4));
        }
        else if ( data [ data.length - 1] == (byte) '=' ) {
            o1 = DECODE_TABLE[ data [ data.length - 4 ] ];
            o2 = DECODE_TABLE[ data [ data.length - 3 ] ];
            o3 = DECODE_TABLE[ data [ data.length - 2 ] ];

            ret[ ret.length - 2 ] = (byte) ((o1 << 2) | (o2 >> 4));
            ret[ ret.length - 1 ] = (byte) ((o2 << 4) | (o3 >> 2));
        }
        else {
            o1 = DECODE_TABLE[ data [ data.length - 4 ] ];
            o2 = DECODE_TABLE[ data [ data.length - 3 ] ];
            o3 = DECODE_TABLE[ data [ data.length - 2 ] ];
            o4 = DECODE_TABLE[ data [ data.length - 1 ] ];

            ret[ ret.length - 3 ] = (byte) ((o1 << 2) | (o2 >> 4));
            ret[ ret.length - 2 ] = (byte) ((o2 << 4) | (o3 >> 2));
            ret[ ret.length - 1 ] = (byte) ((o3 << 6) | o4);
        }

        return ret;
    }

    private static boolean isWhitespace( char c ) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Decode the base 64 encoded string. Trailing whitespace is ignored.
     * @return The decoded data.
     */
    public static byte[] decodeString( String input ) {
        // decodeTo's IOException is rethrown as an unchecked exception, so callers need no try
        // block.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo( input, out );
        }
        catch ( IOException e ) {
            throw new RuntimeException( "exception decoding base64 string: " + e );
        }
        return out.toByteArray();
    }

    /**
     * Decode the base 64 encoded string writing the result to the
     * given output stream. Trailing whitespace is ignored.
     * @return the number of bytes produced.
     */
    public static int decodeTo( String input, OutputStream out ) throws IOException {
        int outLen = 0;

        // chop off whitespace at the end of the string
        int end = input.length();
        // Trimming lets the final-group checks below read the last real characters at end-4
        // through end-1.
        while (end > 0 && isWhitespace(input.charAt(end - 1)))
            --end;

        int o1, o2, o3, o4;
        // As in decode, the loop stops before the last group so that its padding can be handled
        // separately.
        for ( int i = 0; i < end - 4; i += 4 ) {
            if ( isWhitespace(input.charAt(i)) ) continue;

            o1 = DECODE_TABLE[ input.charAt( i ) ];
            o2 = DECODE_TABLE[ input.charAt( i + 1 ) ];
            o3 = DECODE_TABLE[ input.charAt( i + 2 ) ];
            o4 = DECODE_TABLE[ input.charAt( i + 3 ) ];

            out.write((byte) ((o1 << 2) | (o2 >> 4)));
            out.write((byte) ((o2 << 4) | (o3 >> 2)));
            out.write((byte) ((o3 << 6) | o4));
            outLen += 3;
        }

        // "xx==" writes one byte, "xxx=" writes two, and anything else writes three; outLen adds
        // the same count, so the return value matches the bytes written.
        if ( input.charAt( end - 2 ) == '=' ) {
            o1 = DECODE_TABLE[ input.charAt( end - 4 ) ];
            o2 = DECODE_TABLE[ input.charAt( end - 3 ) ];

            out.write((byte) ((o1 << 2) | (o2 >> 4)));
            outLen += 1;
        }
        else if ( input.charAt( end - 1 ) == '=' ) {
            o1 = DECODE_TABLE[ input.charAt( end - 4 ) ];
            o2 = DECODE_TABLE[ input.charAt( end - 3 ) ];
            o3 = DECODE_TABLE[ input.charAt( end - 2 ) ];

            out.write((byte) ((o1 << 2) | (o2 >> 4)));
            out.write((byte) ((o2 << 4) | (o3 >> 2)));
            outLen += 2;
        }
        else {
            o1 = DECODE_TABLE[ input.charAt( end - 4 ) ];
            o2 = DECODE_TABLE[ input.charAt( end - 3 ) ];
            o3 = DECODE_TABLE[ input.charAt( end - 2 ) ];
            o4 = DECODE_TABLE[ input.charAt( end - 1 ) ];

            out.write((byte) ((o1 << 2) | (o2 >> 4)));
            out.write((byte) ((o2 << 4) | (o3 >> 2)));
            out.write((byte) ((o3 << 6) | o4));
            outLen += 3;
        }

        return outLen;
    }
}
