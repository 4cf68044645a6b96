package com.garvodor;

/**
 * The container support of a UI toolkit, which the toolkit gives for this type.
 */
public interface ContainerSupport
{
}
