/*
 * Parses a byte array of name-value lines into an ordered entry list and looks up fixed keys in
 * it. The bytes are decoded with a charset from StringTable and split into lines. Each line that
 * contains a colon becomes one entry. The values of two fixed keys are also parsed into numbers
 * during construction.
 */
package com.garvodor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Parses lines of the form {@code name: value} into name/value entries.
 * A value following a double colon is stored encoded and gets decoded.
 */
public final class KeyValueFile {
	static final String keyA = StringTable.get(0);
	static final String keyB = StringTable.get(1);
	static final String keyC = StringTable.get(2);
	static final String keyD = StringTable.get(3);
	static final String keyE = StringTable.get(4);
	static final String keyF = StringTable.get(5);
	static final String keyG = StringTable.get(6);
	static final String keyH = StringTable.get(7);

	private final NameValuePair[] entries;
	private final long firstNumber;
	private final long secondNumber;

	public KeyValueFile(byte[] file) throws UnsupportedEncodingException {
		ArrayList<NameValuePair> list = new ArrayList<>();
		long i = 0;
		long cyclesB = 0;

		String description = new String(file, StringTable.get(8));
		// Splitting on both CR and LF skips empty tokens, so blank lines and CRLF endings produce
		// no entries.
		StringTokenizer tokens = new StringTokenizer(description, "\r\n");
		while (tokens.hasMoreTokens()) {
			String line = tokens.nextToken();
			int c = line.indexOf(':');
			if (c < 0)
				continue;
			// A plain value starts two characters after the colon, so "a: b" gives "b" while "a:b"
			// gives an empty value. After a double colon, three characters are skipped and the
			// rest is Base64-decoded. A line that ends at its colon makes charAt throw.
			String key = line.substring(0, c).trim();
			// encoded value?
			String value = line.charAt(c + 1) == ':'
				? new String(Base64.decodeString(line.substring(c + 3).trim()), StringTable.get(9))
				: line.substring(c + 2).trim();
			list.add(new NameValuePair(key, value));

			// If a key repeats, its last occurrence sets the number while lookup returns the
			// first.
			if (key.equals(keyG)) {
				i = DateFileUtils.parseEndOfDay(value);
			} else if (key.equals(keyH)) {
				cyclesB = DateFileUtils.parseEndOfDay(value);
			}
		}
		entries = list.toArray(new NameValuePair[list.size()]);
		firstNumber = i;
		secondNumber = cyclesB;
	}

	public String valueA() {
		return lookup(keyA);
	}

	public String valueB() {
		return lookup(keyB);
	}

	public String valueC() {
		return lookup(keyD);
	}

	public String valueD() {
		return lookup(keyE);
	}

	public String valueE() {
		return lookup(keyF);
	}

	public String valueF() {
		return lookup(keyG);
	}

	public String valueG() {
		return lookup(keyH);
	}

	String valueH() {
		return lookup(StringTable.get(11));
	}

	String[] getNames() {
		String[] list = new String[entries.length];
		for (int i = 0; i < entries.length; i++)
			list[i] = entries[i].getName();
		return list;
	}

	public String lookup(String key) {
		for (NameValuePair entry : entries)
			if (key.equals(entry.getName()))
				return entry.getValue();
		return null;
	}

	long getFirstNumber() {
		return firstNumber;
	}

	long getSecondNumber() {
		return secondNumber;
	}
}
