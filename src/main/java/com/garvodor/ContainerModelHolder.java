/*
 * Holds a ThreePartKey model alongside the private-key flag kept by the base class.
 */
package com.garvodor;

public class ContainerModelHolder extends KeyParametersBase
{

	private ThreePartKey model;

	public ContainerModelHolder(boolean privateKey, ThreePartKey model)
	{
		super(privateKey);
		this.model = model;
	}

	public ThreePartKey getModel()
	{
		return model;
	}

}
