/*
 * Single shared instance; the private constructor allows no other.
 */
package com.garvodor;

/**
 * The container support of the Swing toolkit.
 */
public class SwingContainerInfo
	implements ContainerSupport
{
	public static final SwingContainerInfo INSTANCE = new SwingContainerInfo();

	private SwingContainerInfo() {
	}
}
