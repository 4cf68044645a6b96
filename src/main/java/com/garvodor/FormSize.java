package com.garvodor;

import com.jgoodies.forms.layout.Size;

/**
 * Marker interface for form sizes.
 */
interface FormSize
	extends Size
{
}
