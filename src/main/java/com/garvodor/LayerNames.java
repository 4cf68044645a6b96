/*
 * String constants naming the primary, grid, connection, handle and feedback layers, held in a
 * Figure subclass.
 */
package com.garvodor;

/**
 * Names of layers
 */
public class LayerNames
	extends Figure
{
	public static final String PRIMARY_LAYER_NAME="Primary Layer";
	public static final String GRID_LAYER_NAME="Grid Layer";
	public static final String CONNECTION_LAYER_NAME="Connection Layer";
	public static final String HANDLE_LAYER_NAME="Handle Layer";
	public static final String FEEDBACK_LAYER_NAME="Feedback Layer";
}
