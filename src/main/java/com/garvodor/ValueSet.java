package com.garvodor;

import java.util.HashSet;

/**
 * The values of one key of a {@link MultiValueMap} that holds more than one value.
 */
class ValueSet
	extends HashSet<Object>
{
}
