package com.garvodor;

/**
 * A content component made by a {@link ComponentFactory2}.
 */
public interface ContentComponent
{
}
