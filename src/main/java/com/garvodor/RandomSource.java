package com.garvodor;

/**
 * The settings that {@link ModelWrapper} creates on first use; its only user names no members of
 * them.
 */
public class RandomSource
{
}
