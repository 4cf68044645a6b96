/*
 * Declares three accessors: one name, a name per string, and all names.
 */
package com.garvodor;

public interface NameSource
{

    public abstract String getName();

    public abstract String resolveName(String s);

    public abstract String[] getNames();
}
