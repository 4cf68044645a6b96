/*
 * Holder that passes a false flag and a key to its superclass and keeps a BigInteger element.
 */
package com.garvodor;

import java.math.BigInteger;

public class ModelBackedItem
	extends ContainerModelHolder
{
	private BigInteger model2;

	public ModelBackedItem(BigInteger element, ThreePartKey threePartKey) {
		super(false, threePartKey);
		model2 = element;
	}

	public BigInteger getModel4() {
		return model2;
	}
}
