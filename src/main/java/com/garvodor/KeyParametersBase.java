/*
 * Subclasses read the final privateKey flag, set once through their constructor, to tell a private
 * key from a public one.
 */
package com.garvodor;

/**
 * Base of key parameters; remembers whether the key is the private one.
 */
public abstract class KeyParametersBase
	implements CipherParameters
{
	protected final boolean privateKey;

	protected KeyParametersBase( boolean privateKey ) {
		this.privateKey = privateKey;
	}
}
