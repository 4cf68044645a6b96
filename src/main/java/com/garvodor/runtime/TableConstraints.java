package com.garvodor.runtime;

import info.clearthought.layout.TableLayoutConstraints;

/**
 * The constraints class under which forms keep TableLayout constraints.
 */
public class TableConstraints
	extends TableLayoutConstraints
{
}
