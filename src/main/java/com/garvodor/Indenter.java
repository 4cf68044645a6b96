package com.garvodor;

import java.util.Arrays;

/**
 * Text indentation utility.
 *
 */
class Indenter
{
	private final int indentSize;
	private final int tabWidth;
	private final boolean useTabs;

	private char[][] indentCache;

	/**
	 * Creates a new indenter configured according to the given project.
	 *
	 * @param m The project to configure the indenter to.
	 *        If {@code null}, defaults settings are used.
	 */
	Indenter(FormProject m)
	{
		// Settings come from the project; without one, indents are 4 wide and use tabs.
		if (m != null)
		{
			this.indentSize = m.getMinorVersion();
			this.tabWidth = m.getRevision();
			this.useTabs = m.isDirty();
		} else
		{
			this.indentSize = 4;
			this.tabWidth = 4;
			this.useTabs = true;
		}
	}

	/**
	 * Returns the indent size in number of spaces.
	 *
	 * @return The number of spaces.
	 */
	int getIndentSize() {
		return indentSize;
	}

	/**
	 * Checks whether the indenter is configured to use only tabs.
	 *
	 * @return Returns {@code true} if the indenter is solely
	 *         configured to use tabs, and {@code false} otherwise.
	 */
	boolean usesTabsOnly() {
		return useTabs && indentSize == tabWidth;
	}

	/**
	 * Returns an indent sequence of the given length according to the
	 * indenter's configuration.
	 *
	 * @param width The width of the indent sequence.
	 * @return The indent string consisting of tabs and spaces.
	 */
	char[] getIndent(int width)
	{
		if (indentCache == null)
			indentCache = new char[33][];

		if (width < indentCache.length && indentCache[width] != null)
			return indentCache[width];

		char[] indent;
		if (useTabs) {
			// E.g. width 10 with tabWidth 4 gives two tabs followed by two spaces.
			int tabs = width / tabWidth;
			indent = new char[tabs + width % tabWidth];
			Arrays.fill(indent, 0, tabs, '\t');
			Arrays.fill(indent, tabs, indent.length, ' ');
		} else {
			indent = new char[width];
			Arrays.fill(indent, ' ');
		}
		if (width >= indentCache.length)
		{
			// Grows to width + 16 so slightly larger widths later fit without another copy.
			char[][] grow = new char[width + 16][];
			System.arraycopy(indentCache, 0, grow, 0, indentCache.length);
			indentCache = grow;
		}
		// Cached arrays are shared; callers must not modify the returned chars.
		indentCache[width] = indent;
		return indent;
	}

	String reindent(String s, int indentBase)
	{
		// if indent size and tab width are equal, source is already indented
		// according to this indenter
		if (usesTabsOnly() && indentBase == 0)
			return s;

		int n = s.length();
		// The extra quarter leaves room for indents that grow while reindenting.
		TextBuffer out = new TextBuffer(n + n/4);

		LineIterator iter = new LineIterator(s);
		while (iter.hasNext())
		{
			String line = iter.nextLine();

			// Empty lines get no indent; only the line separator is written.
			if (line.length() > 0)
			{
				int tabs = countLeadingTabs(line);
				// Each leading tab is one indent level; e.g. 2 tabs with indentSize 4 and base 2
				// give width 10. Spaces after the tabs are kept.
				int len = indentBase + (tabs * indentSize);
				if (len > 0)
				{
					char[] indent = getIndent(len);
					out.appendChars(indent, 0, indent.length);
				}
				out.appendRange(line, tabs, line.length() - tabs);
			}
			out.append(iter.lineSeparator());
		}
		return out.toString();
	}

	/**
	 * Takes a string and returns its indent width according to the
	 * indenter's configuration.
	 *
	 * @param s The string of which the indent width is to be computed.
	 * @return Returns the indent width.
	 */
	int getIndentWidth(String s) {
		return computeIndentWidth(s, tabWidth);
	}

	/**
	 * Computes the indent width of the given string according to the specified
	 * tab width.
	 * <p>
	 * Indentation is the series of whitespace characters at the beginning of a
	 * string. The returned width equals the number of spaces the indentation
	 * represents taking into account the specified tab width. For example, an
	 * indentation {@code "\t  \t"} would have a width of 8 when taking a tab
	 * width of 4 (with then {@code "\t"=4 spaces}), and 10 when taking a tab
	 * width of 5 (with then {@code "\t"=5 spaces}).
	 *
	 * @param s The string of which the indent width is to be computed.
	 * @param tabWidth The tab width to use.
	 * @return Returns the indent width.
	 */
	static int computeIndentWidth(String s, int tabWidth)
	{
		int indent = 0;
		int n = s.length();
		for (int i = 0; i < n; i++)
		{
			char c = s.charAt(i);
			if (c == '\t')
				indent += tabWidth - indent % tabWidth;
			else if (Character.isWhitespace(c))
				indent++;
			else
				return indent;
		}
		return indent;
	}

	static String leadingWhitespace(String s)
	{
		int p = 0;
		int n = s.length();
		// Uses Character.isWhitespace, so line breaks also count as leading whitespace.
		while (p < n && Character.isWhitespace(s.charAt(p)))
			p++;
		return (p > 0) ? s.substring(0, p) : "";
	}

	static int countLeadingTabs(String s)
	{
		int n = s.length();
		int p = 0;
		// Only tabs are counted; the first space or other character ends the count.
		while (p < n && s.charAt(p) == '\t')
			p++;
		return p;
	}
}
