package com.garvodor;

/**
 * A child entry of an item described by a {@link FormItemInfo}.
 */
public interface ChildItem
{
}
