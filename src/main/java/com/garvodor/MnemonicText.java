package com.garvodor;

/**
 * Helper clazz to save the mnemonic state.
 */
public class MnemonicText
{
	/**
	 * A plain holder whose fields callers read and write directly.
	 */
	public String text;
	public char mnemonic;
	public int index;
	public boolean enabledFlag;
}
