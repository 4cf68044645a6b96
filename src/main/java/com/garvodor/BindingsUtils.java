/*
 * Static helpers that turn binding paths into column names and property information, map primitive
 * types to wrapper classes, and build display text for bindings. Parsing paths and listing
 * properties is left to ComponentPaster. getPropertyInfo walks a dotted path one property type at
 * a time.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormReference;

import java.util.ArrayList;
import java.util.Map;

/**
 * Texts and types of bindings and binding paths.
 */
class BindingsUtils
{
	/**
	 * The column name suggested for a source path: that of its last property, e.g. "City" for
	 * "address.city"; null for no path.
	 */
	static String columnNameFromPath( String path ) {
		String name = ComponentPaster.toPropertyName( path );
		if( name == null || name.isEmpty() )
			return null;
		// For a name without a dot, lastIndexOf gives -1, so the substring starts at 0 and keeps
		// the whole name.
		return ComponentPaster.toColumnName( name.substring( name.lastIndexOf( '.' ) + 1 ) );
	}

	/**
	 * The property at the end of a bean property path (or simple EL expression) of the class, or
	 * null if a part of the path is no property.
	 */
	static PropertyInfo getPropertyInfo( Class<?> cls, String path, ClassLoader classLoader ) {
		// The path is normalised by toPropertyName first, and only a plain bean property path goes
		// on.
		path = ComponentPaster.toPropertyName( path );
		if( cls == null || !PropertyPathUtil.isBeanPropertyPath( path ) )
			return null;

		PropertyInfo result = null;
		// Each segment is looked up on the current class and the walk continues in that property's
		// type; e.g. address.city finds address on the class, then city on the type of address.
		for( String name : path.split( "\\." ) ) {
			// A null type left by the previous segment ends the walk with null.
			if( cls == null )
				return null;
			result = null;
			// The loop does not stop at a match, so if several properties share the name, the last
			// one listed wins.
			for( PropertyInfo property : ComponentPaster.getProperties( cls, null ) ) {
				if( property.getName().equals( name ) )
					result = property;
			}
			if( result == null )
				return null;
			cls = result.getType();
		}
		return result;
	}

	/**
	 * The wrapper class of a primitive type, e.g. Integer for int.
	 */
	static Class<?> toObjectClass( Class<?> type ) {
		if( !type.isPrimitive() )
			return type;
		if( type == int.class ) return Integer.class;
		if( type == boolean.class ) return Boolean.class;
		if( type == long.class ) return Long.class;
		if( type == double.class ) return Double.class;
		if( type == float.class ) return Float.class;
		if( type == char.class ) return Character.class;
		if( type == short.class ) return Short.class;
		if( type == byte.class ) return Byte.class;
		// Only void.class is left among primitive types here, and it maps to Void.
		return Void.class;
	}

	static StyledTextBuilder getBindingName( FormBinding binding ) {
		return ComponentPaster.createBindingNode( binding );
	}

	static StyledTextBuilder getBindingSource( FormBinding binding ) {
		return ComponentPaster.createBindingValue( binding );
	}

	/**
	 * The properties of the binding, one a line; references give their names and column
	 * bindings their source paths.
	 */
	static String getBindingTooltip( FormBinding binding ) {
		ArrayList<Object> namesAndValues = new ArrayList<>();
		for( Map.Entry<String, Object> e : binding.properties() ) {
			Object value = e.getValue();
			// Keys starting with $ are left out of the tooltip.
			if( e.getKey().startsWith( "$" ) )
				continue;
			if( value instanceof FormReference )
				value = ((FormReference) value).getName();
			else if( value instanceof FormBinding[] ) {
				StringBuilder paths = new StringBuilder();
				for( FormBinding sub : (FormBinding[]) value )
					paths.append( (paths.length() > 0) ? ", " : "" ).append( sub.getSourcePath() );
				value = paths;
			}
			namesAndValues.add( e.getKey() );
			namesAndValues.add( value );
		}
		// Names and values alternate in one array: a name at each even index and its value right
		// after it.
		return ColorUtils.buildTooltip( namesAndValues.toArray() );
	}
}
