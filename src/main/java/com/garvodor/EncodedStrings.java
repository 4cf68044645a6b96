/*
 * Stores strings in two banks and restores them on request. A slot index picks the bank and the
 * entry, and decodeString reverses the stored character encoding. formatString feeds the result to
 * MessageFormat, and addStrings fills an action's five texts from five consecutive slots. Slot
 * constants exist only for non-null entries.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Class to get obfuscated strings from banks of strings.
 */
class EncodedStrings
{
	private static final int BANK_A_BASE = 0;
	/**
	 * Bank B starts at 256, so the upper bits of a slot index select the bank and the low 8 bits
	 * select the entry.
	 */
	private static final int BANK_B_BASE = 256;

	//---- bank A --------------------------------------------------------------------------------

	static final int SLOT_00 = BANK_A_BASE + 0x00;
	static final int SLOT_01 = BANK_A_BASE + 0x01;
	static final int SLOT_02 = BANK_A_BASE + 0x02;
	static final int SLOT_03 = BANK_A_BASE + 0x03;
	static final int SLOT_04 = BANK_A_BASE + 0x04;
	static final int SLOT_05 = BANK_A_BASE + 0x05;
	static final int SLOT_06 = BANK_A_BASE + 0x06;
	static final int SLOT_07 = BANK_A_BASE + 0x07;
	static final int SLOT_08 = BANK_A_BASE + 0x08;
	static final int SLOT_10 = BANK_A_BASE + 0x0a;
	static final int SLOT_11 = BANK_A_BASE + 0x0b;
	static final int SLOT_12 = BANK_A_BASE + 0x0c;
	static final int SLOT_13 = BANK_A_BASE + 0x0d;
	static final int SLOT_14 = BANK_A_BASE + 0x0e;
	static final int SLOT_15 = BANK_A_BASE + 0x0f;
	static final int SLOT_20 = BANK_A_BASE + 0x14;
	static final int SLOT_21 = BANK_A_BASE + 0x15;
	static final int SLOT_22 = BANK_A_BASE + 0x16;
	static final int SLOT_23 = BANK_A_BASE + 0x17;
	static final int SLOT_24 = BANK_A_BASE + 0x18;
	static final int SLOT_25 = BANK_A_BASE + 0x19;
	static final int SLOT_26 = BANK_A_BASE + 0x1a;
	static final int SLOT_27 = BANK_A_BASE + 0x1b;

	private static final String[] BANK_A_STRINGS = {
		"", "", "", "", "", "", "", "", "", null, "", "", "", "", "", "",
		null, null, null, null, "", "", "", "", "", "", "", ""
	};

	//---- bank B --------------------------------------------------------------------------------

	static final int SLOT_256 = BANK_B_BASE + 0x00;
	static final int SLOT_257 = BANK_B_BASE + 0x01;
	static final int SLOT_261 = BANK_B_BASE + 0x05;
	static final int SLOT_262 = BANK_B_BASE + 0x06;
	static final int SLOT_263 = BANK_B_BASE + 0x07;
	static final int SLOT_266 = BANK_B_BASE + 0x0a;
	static final int SLOT_267 = BANK_B_BASE + 0x0b;

	private static final String[] BANK_B_STRINGS = {
		"", "", null, null, null, "", "", "", null, null, "", ""
	};

	private static final String[][] BANKS = {
		BANK_A_STRINGS,
		BANK_B_STRINGS
	};

	static
	String decodeString( int slotIndex ) {
		// For example, slot 261 gives 261 >> 8 = 1 (bank B) and 261 & 0xff = 5 (entry 5).
		String str = BANKS[slotIndex >> 8][slotIndex & 0xff];
		// an empty string has nothing to de-obfuscate
		if( str == null || str.isEmpty() )
			return str;

		// de-obfuscate string
		char[] chars = str.toCharArray();
		// Walking backward combines each character with its predecessor before that predecessor
		// changes, so every result character i is stored character i XOR stored character i-1.
		for( int i = chars.length - 1; i > 0; i-- )
			chars[i] ^= chars[i-1];
		// The first character has no predecessor, so it is combined with a fixed value instead.
		chars[0] ^= 0x1d;

		return new String( chars );
	}

	static
	String formatString( int slotIndex, Object... args ) {
		String str = decodeString( slotIndex );
		return MessageFormat.format( str, args );
	}

	static
	void addStrings( BaseAction action, int slotIndex ) {
		// Reads five consecutive slots; SLOT_00, for example, reads entries 0 through 4. A null
		// entry among them is passed on as null.
		action.setTexts(
			decodeString( slotIndex ),
			decodeString( slotIndex+1 ),
			decodeString( slotIndex+2 ),
			decodeString( slotIndex+3 ),
			decodeString( slotIndex+4 ) );
	}
}
