/*
 * Describes a resource by its URL, with a mutable title, description and priority count. Equality,
 * hash code and string form depend on the URL alone.
 */
package com.garvodor;

import java.net.URL;

/**
 * An implementation of ResourceDescriptor for resources identified by URLs.
 */
public class UrlFormSource
	implements ResourceDescriptor
{
	private final URL url;
	private String title;
	private String description;
	private int count = 0;

	public UrlFormSource(URL url) { this.url = url; }

	@Override
	public URL getUrl() { return url; }

	@Override
	public String getId() {
		// A null or empty title is replaced by "Untitled" and kept, so later calls return it too.
		if (title == null || title.equals(""))
			title = "Untitled";
		return title;
	}

	@Override
	public String getSummary() { return description; }

	@Override
	public int getPriority() { return count; }

	void setTitle(String s) { title = s; }

	/**
	 * Amounts accumulate, so the priority is the sum of everything added, starting from 0.
	 */
	void addCount(int n) { count += n; }

	void setDescription(String description) { this.description = description; }

    @Override
    public int hashCode() {
		return url.hashCode();
	}

    @Override
    public boolean equals(Object obj) {
		if (!(obj instanceof UrlFormSource))
			return false;

		UrlFormSource other = (UrlFormSource) obj;
		return url.equals(other.url);
	}

    @Override
    public String toString() {
		return url.toString();
	}
}
