/*
 * Holder whose only state is a final, initially empty list of method names that its users add to.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the names of the methods that a NullParamCollector found without parameters.
 */
class NullParamOwner
{
	final List<String> nullParams = new ArrayList<>();
}
