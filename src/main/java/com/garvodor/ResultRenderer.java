/*
 * List cell renderer for resource search results that builds styled text and hands it to the base
 * renderer as the value.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renders a search result of the resource tree: the file name, with the parts that match the
 * search highlighted, and the folder that holds it.
 */
class ResultRenderer
	extends BaseCellRenderer
{
	Matcher2 matcher;

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		SearchResult result = (SearchResult) value;
		String name = result.resource.name;
		StyledTextBuilder text = new StyledTextBuilder().appendString( name );
		// Without a matcher, or when the matcher reports no ranges, the name is shown without
		// highlighting.
		int[] matches = (matcher != null) ? matcher.getMatchRanges( name ) : null;
		if( matches != null )
			FocusUtils.highlightMatches( text, matches, isSelected );

		String path = result.getPath();
		// The name and its separator are removed from the path; e.g. "res/img/a.png" with name
		// "a.png" gives 13 - 5 - 1 = 7, "res/img", while a top-level "a.png" gives -1 and no
		// folder part.
		int folderLength = path.length() - name.length() - 1;
		if( folderLength > 0 ) {
			text.beginStyle( StyleSpec.INACTIVE_TEXT )
				.appendString( " - " ).appendString( path.substring( 0, folderLength ) )
				.endStyle();
		}

		return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
	}
}
