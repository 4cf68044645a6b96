package com.garvodor;

/**
 * The specification part of an item described by a {@link FormItemInfo}.
 */
public interface ItemSpec
{
}
