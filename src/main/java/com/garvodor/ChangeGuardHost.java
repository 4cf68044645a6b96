/*
 * Plain mutable flags shared by one listener group, so one listener can block re-entry and others
 * can see that a change happened.
 */
package com.garvodor;

/**
 * Shared state of a group of listeners: a re-entrancy guard and change flags.
 */
public class ChangeGuardHost
{
	/** Set while a guarded run is active or pending. */
	public boolean guardActive;
	public boolean changed;
	public boolean modified;
}
