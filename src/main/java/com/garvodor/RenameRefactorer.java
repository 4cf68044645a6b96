/*
 * Rewrites the class names of palette items after a class or package rename and records whether
 * anything changed. Both callbacks go through items, which flattens the categories into the items
 * that have a class name. Both also go through setClassName, which sets the modified flag that
 * isActive reports.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Updates the class names of the palette items of a component model when classes or packages
 * are renamed.
 */
class RenameRefactorer
	implements FormListener
{
	private final ComponentModel model;
	/**
	 * Never reset, so once a rename has changed an item, isActive stays true.
	 */
	private boolean modified;

	RenameRefactorer( ComponentModel model ) {
		this.model = model;
	}

	/**
	 * Whether the class name of any item of the model matches.
	 */
	static boolean anyComponentMatches( ComponentModel model, Predicate<String> matcher ) {
		for( PaletteItem item : items( model ) ) {
			if( matcher.test( item.getItemClassName() ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean isActive() {
		return modified;
	}

	/**
	 * A class (and its inner classes) was renamed.
	 */
	@Override
	public void onPropertyChanged( String oldClassName, String newClassName ) {
		for( PaletteItem item : items( model ) ) {
			String className = item.getItemClassName();
			// An exact match gets the new name. For an inner class the text after the old name is
			// kept: if isInnerClassOf accepts p.Outer$In for p.Outer, renaming p.Outer to p.New
			// gives p.New$In.
			if( oldClassName.equals( className ) )
				setClassName( item, newClassName );
			else if( MemberRefactorer.isInnerClassOf( className, oldClassName ) )
				setClassName( item, newClassName + className.substring( oldClassName.length() ) );
		}
	}

	/**
	 * A package (and with subPackages its subpackages) was renamed.
	 */
	@Override
	public void onBooleanPropertyChanged( String oldPackage, String newPackage, boolean subPackages ) {
		for( PaletteItem item : items( model ) ) {
			String className = item.getItemClassName();
			// The package prefix is swapped and the rest kept; e.g. old "a.b" and new "x" turn
			// "a.b.C" into "x" + ".C", the substring from index 3.
			if( MemberRefactorer.isPackageMemberOf( className, oldPackage, subPackages ) )
				setClassName( item, newPackage + className.substring( oldPackage.length() ) );
		}
	}

	/**
	 * The items of all categories that have a class name.
	 */
	private static List<PaletteItem> items( ComponentModel model ) {
		ArrayList<PaletteItem> items = new ArrayList<>();
		for( FormElement category : model.getItems() ) {
			// Only two levels are read: the categories and their direct children.
			for( PaletteItem item : category.getChildren() ) {
				if( item.getItemClassName() != null )
					items.add( item );
			}
		}
		return items;
	}

	private void setClassName( PaletteItem item, String className ) {
		item.setItemClassName( className );
		modified = true;
	}
}
