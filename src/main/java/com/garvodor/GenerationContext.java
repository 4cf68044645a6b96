/*
 * Class lookup for generating code after a refactoring. loadClass2 first tries the name as given
 * and, only if that fails, maps the name back through the refactorer's class and package rename
 * maps and retries. oldClassName checks class renames, including inner classes, before package
 * renames and returns the first match.
 */
package com.garvodor;

import java.util.Map;

/**
 * Bean info provider for generating the code of a refactored form: a class that the refactoring
 * renamed is not compiled yet under its new name, so it is loaded under its old name.
 */
class GenerationContext
	extends ClassLoaderBeanInfoProvider
{
	private final AbstractFormRefactorer refactorer;

	GenerationContext( AbstractFormRefactorer refactorer, ClassLoader classLoader ) {
		super( classLoader );
		this.refactorer = refactorer;
	}

	@Override
	public Class<?> loadClass2( String className ) {
		Class<?> cls = super.loadClass2( className );
		if( cls == null ) {
			String oldName = oldClassName( className );
			if( oldName != null )
				cls = super.loadClass2( oldName );
		}
		return cls;
	}

	/**
	 * Maps a renamed class, an inner class of it, or a class of a renamed package back to the
	 * name before the refactoring; null if none of the renames applies.
	 */
	private String oldClassName( String className ) {
		if( refactorer.classNameMap != null ) {
			for( Map.Entry<String, String> e : refactorer.classNameMap.entrySet() ) {
				String newName = e.getKey();
				if( className.equals( newName ) )
					return e.getValue();
				// The part after the new name is kept: if isInnerClassOf accepts a.B$C for a.B and
				// a.B was renamed from a.A, the result is a.A$C.
				if( MemberRefactorer.isInnerClassOf( className, newName ) )
					return e.getValue() + className.substring( newName.length() );
			}
		}
		if( refactorer.packageNameMap != null ) {
			for( Map.Entry<String, String> e : refactorer.packageNameMap.entrySet() ) {
				String newPackage = e.getKey();
				// Keys made of "subPackages#" plus a package are flags, not renames. Their
				// presence extends the rename to subpackages, and the check below skips them as
				// mappings.
				boolean deep = refactorer.packageNameMap.containsKey( "subPackages#" + newPackage );
				if( !newPackage.startsWith( "subPackages#" ) &&
					MemberRefactorer.isPackageMemberOf( className, newPackage, deep ) )
				  return e.getValue() + className.substring( newPackage.length() );
			}
		}
		return null;
	}
}
