/*
 * Builds styled text for each class entry: the simple name with matched ranges highlighted, then
 * the package in the secondary style. It hands this text to the base renderer, then sets the icon
 * and the tool tip. Locations come from the class finder and are cached per descriptor until
 * update clears them, which setClassFinder also does.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import javax.swing.JList;

/**
 * Renders a class of the bean class chooser: its simple name, with the parts that match the
 * search highlighted, and its package; the tool tip tells the folder or archive it comes from.
 */
class ClassListCellRenderer
	extends BaseCellRenderer
{
	Matcher2 matcher;
	boolean showPackage = true;
	private ClasspathClassFinder classFinder;
	private final HashMap<ClassDescriptor, String> locations = new HashMap<>();

	void setClassFinder( ClasspathClassFinder classFinder ) {
		this.classFinder = classFinder;
		update();
	}

	/**
	 * Forgets the locations of the classes, e.g. after a new scan of the class path.
	 */
	void update() {
		locations.clear();
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		ClassDescriptor cd = (ClassDescriptor) value;
		StyledTextBuilder text = new StyledTextBuilder().appendString( cd.name );
		// Without a matcher, or when it returns null, the name gets no highlights.
		int[] matches = (matcher != null) ? matcher.getMatchRanges( cd.name ) : null;
		if( matches != null )
			FocusUtils.highlightMatches( text, matches, isSelected );

		String packageName = StringUtils.packageName( cd.className );
		// The package is added only when enabled and when packageName returns a name.
		if( showPackage && packageName != null ) {
			text.beginStyle( StyleSpec.SECONDARY )
				.appendString( " - " ).appendString( packageName )
				.endStyle();
		}

		super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
		// The icon is chosen from the descriptor's modifiers, so interfaces get their own icon.
		setIcon( TreeIcons.getNodeIcon( Modifier.isInterface( cd.modifiers ) ? TreeIcons.INTERFACE : TreeIcons.CLASS ) );
		setToolTipText( getLocation( cd ) );
		return this;
	}

	private String getLocation( ClassDescriptor cd ) {
		if( classFinder == null )
			return null;
		// computeIfAbsent stores nothing when the lookup yields null, so classes without a file
		// are looked up again on every paint.
		return locations.computeIfAbsent( cd, c -> {
			File file = classFinder.getClassFile( c );
			return (file != null) ? file.getAbsolutePath() : null;
		} );
	}
}
