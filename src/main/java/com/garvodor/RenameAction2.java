/*
 * Action named "rename" that registers itself under ComponentFlags.ID_RENAME.
 */
package com.garvodor;

public class RenameAction2
	extends DelegatingAction2
{
	public RenameAction2() {
		super("rename");

		ComponentFlags.addActionEntry(this, ComponentFlags.ID_RENAME);
	}
}
