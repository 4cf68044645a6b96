package com.garvodor;

/**
 Supplies a source object.
 */
public interface ModelSource
{
	/**
	 * The only member; implementors return their source object.
	 */
	public OkButtonUtils getSource();
}
