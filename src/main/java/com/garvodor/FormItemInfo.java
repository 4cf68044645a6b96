/*
 * Describes one item through accessors for its name, id, aliases, icon, spec, timestamps, flags,
 * size, data and offsets, children and parent. It also has a settable path, a modified flag and a
 * method that shows an editor in a given component.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Provides information about an item.
 */
public interface FormItemInfo
{
	int KIND_FIRST = 0;
	int KIND_SECOND = 1;
	int KIND_THIRD = 2;

	String getName();

	String getId();

	String[] getAliases();

	Icon getIcon();

	ItemSpec getSpec();

	long getCreatedTime();

	long getModifiedTime();

	boolean isVisible();

	boolean isLocked();

	long getSize();

	String getDescription();

	byte[][] getData();

	long[] getOffsets();

	ChildItem[] getChildren();

	KeyValueFile getParent();

	boolean showEditor(Component contentArea, boolean create);

	String getPath();

	void setPath(String path);

	boolean isModified();
}
