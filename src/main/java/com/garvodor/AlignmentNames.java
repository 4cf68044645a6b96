/*
 * Static helpers over flat tables of triples (name, value, code) and over named attributes of
 * JavaBeans descriptors. Values are matched by equality in lookups, but by identity when an entry
 * is removed.
 */
package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JMenuBar;

/**
 * Lookups in enumeration tables (triples of name, value and code) and in the attributes of bean
 * and property descriptors.
 */
class AlignmentNames
{
	private static final String ENUMERATION_VALUES = "enumerationValues";

	private AlignmentNames() {
	}

	//---- enumeration triples ----

	private static int indexOfValue( Object value, Object[] triples ) {
		// Steps one triple at a time, so i is always a name slot; a trailing incomplete triple is
		// ignored. The first match wins, and a null value matches a null entry.
		for( int i = 0; i + 2 < triples.length; i += 3 ) {
			if( Objects.equals( value, triples[i + 1] ) )
				return i;
		}
		return -1;
	}

	/**
	 * The code of the value, or null if the table does not hold it.
	 */
	static String codeOf( Object value, Object[] triples ) {
		int i = indexOfValue( value, triples );
		// The third slot of a triple must hold a String, or the cast fails.
		return (i >= 0) ? (String) triples[i + 2] : null;
	}

	/**
	 * The code of the value, or the value as text if the table does not hold it.
	 */
	static String nameOf( Object value, Object[] triples ) {
		String code = codeOf( value, triples );
		// For a value that is not in the table, such as 7, this gives "7"; for null it gives
		// "null".
		return (code != null) ? code : String.valueOf( value );
	}

	/**
	 * The name of the value, or null if the table does not hold it.
	 */
	static String lookupName( Object value, Object[] triples ) {
		int i = indexOfValue( value, triples );
		return (i >= 0) ? (String) triples[i] : null;
	}

	/**
	 * The table without the entry of the given value.
	 */
	static Object[] withPlaceholder( Object[] triples, Object value ) {
		ArrayList<Object> list = new ArrayList<>( triples.length );
		for( int i = 0; i + 2 < triples.length; i += 3 ) {
			// Compares by identity, not equals: an equal but distinct value object keeps its
			// entry.
			if( triples[i + 1] != value ) {
				list.add( triples[i] );
				list.add( triples[i + 1] );
				list.add( triples[i + 2] );
			}
		}
		return list.toArray();
	}

	//---- property descriptors ----

	/**
	 * The enumeration table of the property, or null.
	 */
	static Object[] getValues( PropertyDescriptor pd ) {
		// The attribute must hold an Object array if it is present.
		return (Object[]) pd.getValue( ENUMERATION_VALUES );
	}

	static PropertyDescriptor findDescriptor( PropertyDescriptor[] pds, String name ) {
		for( PropertyDescriptor pd : pds ) {
			// The first descriptor with the name is returned, or null if none has it.
			if( pd.getName().equals( name ) )
				return pd;
		}
		return null;
	}

	//---- bean descriptors ----

	/**
	 * The attribute of the bean descriptor, or null.
	 */
	static Object getValue( BeanInfo beanInfo, String name ) {
		BeanDescriptor bd = (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
		return (bd != null) ? bd.getValue( name ) : null;
	}

	/**
	 * Whether the bean info marks the class as container, or null if it does not tell.
	 */
	static Boolean readFlag( BeanInfo beanInfo ) {
		// Any attribute stored under this name must be a Boolean, or the cast fails.
		return (Boolean) getValue( beanInfo, "isContainer" );
	}

	/**
	 * The name of the method that returns the container that holds the children, or null; the
	 * JDK's bean infos give "" for containers without a delegate.
	 */
	static String getContainerDelegateMethod( BeanInfo beanInfo ) {
		return StringUtils.emptyToNull( (String) getValue( beanInfo, "containerDelegate" ) );
	}

	/**
	 * The name of the method that the designer invokes after creating a window, or null.
	 */
	static String getInitMethodName( BeanInfo beanInfo ) {
		return (String) getValue( beanInfo, "postInitGui" );
	}

	/**
	 * Whether instances of the class can hold a menu bar.
	 */
	static boolean supportsMenuBar( Class<?> cls ) {
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly a
			// JMenuBar.
			cls.getMethod( "setJMenuBar", JMenuBar.class );
			return true;
		} catch( NoSuchMethodException ex ) {
			return false;
		}
	}
}
