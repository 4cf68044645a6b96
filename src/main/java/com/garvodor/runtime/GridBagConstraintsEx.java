package com.garvodor.runtime;

import java.awt.GridBagConstraints;

/**
 * The constraints class under which forms keep GridBagLayout constraints.
 */
public class GridBagConstraintsEx
	extends GridBagConstraints
{
}
