/*
 * Checks and converts between dotted bean paths and simple EL expressions. The checks are purely
 * lexical, with no bean lookup. Callers can round-trip a path such as "a.b" to "${a.b}" and back.
 */
package com.garvodor;

/**
 * Tests and converts binding paths: bean property paths ("a.b") and EL expressions ("${a.b}").
 */
class PropertyPathUtil
{
	/**
	 * Whether the path is a dot-separated list of Java identifiers.
	 */
	static boolean isBeanPropertyPath( String path ) {
		if( path == null || path.isEmpty() )
			return false;
		// The limit -1 keeps trailing empty segments, so "a." and "a..b" fail instead of passing
		// as "a".
		for( String segment : path.split( "\\.", -1 ) ) {
			if( segment.isEmpty() || !Character.isJavaIdentifierStart( segment.charAt( 0 ) ) )
				return false;
			for( int i = 1; i < segment.length(); i++ ) {
				if( !Character.isJavaIdentifierPart( segment.charAt( i ) ) )
					return false;
			}
		}
		return true;
	}

	static String toElExpression( String beanPropertyPath ) {
		return "${" + beanPropertyPath + "}";
	}

	/**
	 * Whether the expression only reads a bean property path, e.g. "${a.b}".
	 */
	static boolean isSimpleElExpression( String expression ) {
		// "${}" passes the bracket test, but its empty inner path fails isBeanPropertyPath.
		return expression.startsWith( "${" ) && expression.endsWith( "}" ) &&
			isBeanPropertyPath( toBeanPropertyPath( expression ) );
	}

	/**
	 * The path of a simple EL expression.
	 */
	static String toBeanPropertyPath( String expression ) {
		// Strips the two-character opening and the closing brace, then trims, so "${ a.b }" gives
		// "a.b". It assumes the caller has checked the brackets.
		return expression.substring( 2, expression.length() - 1 ).trim();
	}
}
