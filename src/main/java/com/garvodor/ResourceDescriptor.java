/*
 * Describes a resource by its URL, identifier, summary text and priority.
 */
package com.garvodor;

import java.net.URL;

public interface ResourceDescriptor
{
	URL getUrl();

	String getId();

	String getSummary();

	int getPriority();
}
