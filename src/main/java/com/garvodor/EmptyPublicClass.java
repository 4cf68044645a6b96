/*
 * Declares an empty public class with no members.
 */
package com.garvodor;

public class EmptyPublicClass
{
}
