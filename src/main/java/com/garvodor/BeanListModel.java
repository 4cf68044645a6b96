/*
 * Presents three arrays as one Swing list: indices first cover the recent classes, then the search
 * matches, then the palette matches, with null match arrays counting as empty. Removal only
 * touches the recent array and notifies listeners of the single removed index.
 */
package com.garvodor;

import javax.swing.AbstractListModel;

/**
 * List model of the bean class chooser: the recently chosen classes, then the classes found by the
 * search, then the palette classes found by the search. Only recent classes can be removed.
 */
class BeanListModel
	extends AbstractListModel<ClassDescriptor>
{
	/**
	 * Not final because removeElementAt replaces it with a shorter array; getSize and getClassAt
	 * read its length without a null check.
	 */
	ClassDescriptor[] classes;
	final ClassDescriptor[] matches;
	final ClassDescriptor[] allMatches;
	/**
	 * Name of the project whose class path the classes come from.
	 */
	final String projectName;

	BeanListModel( ClassDescriptor[] classes, ClassDescriptor[] matches, ClassDescriptor[] allMatches, String projectName ) {
		this.classes = classes;
		this.matches = matches;
		this.allMatches = allMatches;
		this.projectName = projectName;
	}

	@Override
	public int getSize() {
		return classes.length + length( matches ) + length( allMatches );
	}

	@Override
	public ClassDescriptor getElementAt( int index ) {
		return getClassAt( index );
	}

	ClassDescriptor getClassAt( int index ) {
		if( index < classes.length )
			return classes[index];
		// Example: with 2 recent classes and 3 matches, index 4 becomes 2 here and maps to
		// matches[2], while index 5 maps to allMatches[0].
		index -= classes.length;
		if( index < length( matches ) )
			return matches[index];
		return allMatches[index - length( matches )];
	}

	/**
	 * Whether the index is one of a recent class.
	 */
	boolean isIndexValid( int index ) {
		return index >= 0 && index < classes.length;
	}

	ClassDescriptor getDescriptorAt( int index ) {
		return classes[index];
	}

	/**
	 * Removes the recent class at the index.
	 */
	void removeElementAt( int index ) {
		classes = BeanClassChooser.removeAt( classes, index );
		// The event is fired after the array is replaced, so listeners that query getSize see the
		// new length.
		fireIntervalRemoved( this, index, index );
	}

	/**
	 * The recent classes.
	 */
	ClassDescriptor[] getItems() {
		return classes;
	}

	private static int length( ClassDescriptor[] array ) {
		return (array != null) ? array.length : 0;
	}
}
