package com.garvodor;

/**
 * The type that {@link ModelWrapper} wraps and stands for; its only user names no members of it.
 */
public interface eh
{
}
