package com.garvodor;

/**
 * Kind of an animation; keys the filters of {@link ComponentFilterRegistry} and the fades of
 * {@link EventDispatcher}.
 */
public class ComponentSize
{
	private final String name;

	public ComponentSize( String name ) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
