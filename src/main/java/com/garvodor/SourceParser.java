/*
 * Reads a whole source into a string and splits it into tokens held as offsets in the parallel
 * arrays starts and ends. The shared cursor pos then walks those tokens. parse handles package and
 * import at the top level and hands everything else to parseMember. parseMember calls parseType,
 * parseMethod and parseField, and parseType calls parseMember again for each nested member. Every
 * result goes into unit as character offsets into text, with one line number from lineStarts. Each
 * parse replaces all of this state, so read unit after parse returns and before the next call.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses the structure of a Java source file: package, imports, and the classes with their
 * fields and methods. Method bodies and field initializers are skipped. Parameter types are
 * resolved to qualified names through the imports where possible, e.g. "ActionEvent" with
 * "import java.awt.event.*" gives "java.awt.event.ActionEvent".
 */
class SourceParser
{
	/**
	 * Replaced by each parse. Classes appear in the order their declarations start, owners before
	 * nested types.
	 */
	ClassInfoTable unit;

	/**
	 * Every offset in the token arrays and in unit points into this string.
	 */
	private String text;
	/** start and end (exclusive) offset of each token; identifiers, numbers and other chars */
	private int[] starts;
	/**
	 * Only the first count entries of starts and ends are valid, because the arrays are
	 * over-allocated.
	 */
	private int[] ends;
	private int count;
	/**
	 * Each parse method leaves pos just past what it consumed. Loops stop at pos >= count, and
	 * skipPast may move pos past count.
	 */
	private int pos;
	/**
	 * Offset of each line's first character, ascending, indexed by zero-based line number.
	 */
	private int[] lineStarts;

	void parse( Reader reader ) throws IOException {
		StringBuilder buf = new StringBuilder( 4096 );
		char[] chars = new char[4096];
		// read returns -1 at the end. The loop also stops on 0, and the reader is closed
		// afterwards.
		for( int n; (n = reader.read( chars )) > 0; )
			buf.append( chars, 0, n );
		reader.close();

		text = buf.toString();
		unit = new ClassInfoTable();
		tokenize();
		pos = 0;

		while( pos < count ) {
			if( is( "package" ) ) {
				pos++;
				// Type arguments after the name are skipped, and skipPast then drops everything up
				// to the ";".
				unit.packageDecl = qualifiedName();
				skipPast( ";" );
			} else if( is( "import" ) ) {
				TextOffset imp = new TextOffset();
				// The import's offset is that of the import keyword, not of the name.
				imp.offset = starts[pos++];
				if( is( "static" ) )
					pos++;
				// Static imports keep only the name, e.g. "java.util.Collections.*". The "*"
				// becomes part of the text.
				imp.text = qualifiedName().text;
				unit.imports.add( imp );
				skipPast( ";" );
			} else if( !parseMember( null ) )
				pos++;
		}
	}

	//---- structure ----------------------------------------------------------

	/**
	 * Parses a type, field, method or block at pos; returns false if pos holds none of them.
	 */
	private boolean parseMember( ClassInfo owner ) {
		// The member's start offset includes its annotations and modifiers.
		int start = pos;
		skipModifiers();
		if( pos >= count )
			return false;

		// skipModifiers stops at "@" when "interface" follows, so annotation type declarations
		// arrive here.
		if( is( "class" ) || is( "interface" ) || is( "enum" ) || is( "record" ) ||
			(is( "@" ) && pos + 1 < count && token( pos + 1 ).equals( "interface" )) )
		{
			parseType( owner, start );
			return true;
		}
		// At the top level only types are parsed. Returning true once modifiers were consumed
		// keeps the caller from skipping another token.
		if( owner == null )
			return pos > start;
		// Instance and static initializer blocks are skipped whole; "static" was already consumed
		// as a modifier.
		if( is( "{" ) ) {
			skipBalanced();
			return true;
		}
		if( is( ";" ) ) {
			pos++;
			return true;
		}

		// method or field: find "(" after a name, or "=", ";" or "," of a field
		int angle = 0;
		for( int i = pos; i < count; i++ ) {
			String t = token( i );
			if( t.equals( "<" ) )
				angle++;
			else if( t.equals( ">" ) )
				angle--;
			else if( angle == 0 && t.equals( "(" ) && i > pos && isIdentifier( i - 1 ) ) {
				parseMethod( owner, start, i - 1 );
				return true;
			} else if( angle == 0 && (t.equals( "=" ) || t.equals( ";" ) || t.equals( "," )) ) {
				int name = i - 1;
				// Steps back over "[]" pairs of old-style array fields: in "int a[][];", name
				// moves from the last "]" over the other "]" to "a".
				while( name > pos && token( name ).equals( "]" ) )
					name -= 2;
				if( !isIdentifier( name ) )
					break;
				parseField( owner, start, name );
				return true;
			} else if( t.equals( "{" ) || t.equals( "}" ) )
				break;
		}
		return false;
	}

	private void parseType( ClassInfo owner, int start ) {
		// Skips the "@" of "@interface" so the next increment steps over the keyword itself.
		if( is( "@" ) )
			pos++;
		// Only classes record a superclass; the extends list of an interface is not kept.
		boolean isClass = is( "class" );
		pos++;

		ClassInfo clazz = new ClassInfo();
		clazz.className = token( pos );
		clazz.sourceStart = starts[start];
		clazz.headerStart = starts[start];
		// 0 for a top-level type, and one more than the owner's value for a nested type.
		clazz.dimensions = (owner != null) ? owner.dimensions + 1 : 0;
		clazz.classIndex = unit.classes.size();
		unit.classes.add( clazz );

		// header up to the body
		while( pos < count && !is( "{" ) ) {
			// Type parameters and record components are skipped whole, so "extends" inside "<T
			// extends X>" is never taken as the superclass.
			if( isClass && is( "extends" ) ) {
				pos++;
				// qualifiedName drops type arguments, so "extends Base<String>" records "Base".
				clazz.signature = qualifiedName().text;
			} else if( is( "<" ) || is( "(" ) )
				skipBalanced();
			else
				pos++;
		}
		// Without an opening brace, the class stays in unit with no body offsets.
		if( pos >= count )
			return;

		clazz.headerEnd = starts[pos] - 1;
		clazz.bodyStart = starts[pos];
		// Starts just past "{" and moves to the end of each member parsed, so it ends at the end
		// of the last member.
		clazz.tailStart = starts[pos] + 1;
		pos++;

		// enum constants
		if( isEnum( start ) ) {
			while( pos < count && !is( ";" ) && !is( "}" ) ) {
				if( is( "{" ) || is( "(" ) )
					skipBalanced();
				else
					pos++;
			}
		}

		while( pos < count && !is( "}" ) ) {
			int memberStart = pos;
			// A failed parse still advances at least one token past memberStart, so the loop
			// cannot stall.
			if( !parseMember( clazz ) )
				pos = Math.max( pos, memberStart + 1 );
			else
				clazz.tailStart = ends[pos - 1];
		}
		// Without the closing brace, bodyEnd, tailEnd and sourceEnd are not set.
		if( pos < count ) {
			clazz.bodyEnd = starts[pos];
			clazz.tailEnd = starts[pos];
			clazz.sourceEnd = starts[pos];
			pos++;
		}
	}

	private boolean isEnum( int start ) {
		// Scans the header tokens from the first modifier up to "{" for the enum keyword.
		for( int i = start; i < count && !token( i ).equals( "{" ); i++ ) {
			if( token( i ).equals( "enum" ) )
				return true;
		}
		return false;
	}

	private void parseMethod( ClassInfo owner, int start, int nameIndex ) {
		MethodDescriptor method = new MethodDescriptor();
		method.methodName = token( nameIndex );
		method.startOffset = starts[start];
		method.declarationOffset = starts[nameIndex];
		method.nameStart = starts[nameIndex];

		// parameters
		pos = nameIndex + 1;
		// descriptorStart is at "(" and descriptorEnd at ")". After skipBalanced, pos - 1 is the
		// ")".
		method.descriptorStart = starts[pos];
		int paramsStart = pos + 1;
		skipBalanced();
		method.descriptorEnd = starts[pos - 1];
		method.parameterTypes = parameterTypes( paramsStart, pos - 1 );

		// array dimensions of old-style declarations, throws clause, default value
		while( pos < count && !is( "{" ) && !is( ";" ) ) {
			if( is( "throws" ) ) {
				method.throwsStart = starts[pos];
				pos++;
				while( pos < count && !is( "{" ) && !is( ";" ) )
					method.throwsEnd = ends[pos++] - 1;
			} else
				pos++;
		}
		if( pos >= count )
			return;

		if( is( "{" ) ) {
			method.bodyStartOffset = starts[pos];
			skipBalanced();
			// The line number of the closing brace is zero-based, through lineOf.
			method.bodyEndLine = lineOf( starts[pos - 1] );
		} else
			pos++;
		// For both bodies and abstract declarations, this is the start of the last token consumed:
		// "}" or ";".
		method.endOffset = starts[pos - 1];
		owner.methods.add( method );
	}

	private void parseField( ClassInfo owner, int start, int nameIndex ) {
		// Each declarator becomes a field with the same start and end, so "int a, b = 1, c;" gives
		// a, b and c.
		ArrayList<Integer> names = new ArrayList<>();
		names.add( nameIndex );
		pos = nameIndex + 1;
		int depth = 0;
		while( pos < count && !(depth == 0 && is( ";" )) ) {
			// Brackets in initializers raise depth, so commas and semicolons inside calls,
			// anonymous classes and array initializers are ignored.
			if( is( "(" ) || is( "{" ) || is( "[" ) )
				depth++;
			else if( is( ")" ) || is( "}" ) || is( "]" ) )
				depth--;
			else if( depth == 0 && is( "<" ) ) {
				// At depth 0 a "<" is either the type arguments of a generic call such as
				// "List.<String>of(" or a less-than. Only when "(" follows is the skip kept;
				// otherwise pos goes back.
				int p = pos;
				skipBalanced();
				if( is( "(" ) )
					continue;
				pos = p;
			} else if( depth == 0 && is( "," ) && pos + 1 < count && isIdentifier( pos + 1 ) )
				names.add( pos + 1 );
			pos++;
			// A closing bracket that was never opened ends the scan, and no field is recorded.
			if( depth < 0 )
				return;
		}
		// The offset of the ";", or the last character of the text when there is none.
		int end = (pos < count) ? starts[pos] : text.length() - 1;
		pos++;

		for( int index : names ) {
			TextRange4 field = new TextRange4();
			field.text = token( index );
			field.start = starts[start];
			field.end = end;
			owner.fields.add( field );
		}
	}

	/**
	 * Types of the parameters between the tokens from and to (exclusive).
	 */
	private String[] parameterTypes( int from, int to ) {
		ArrayList<String> types = new ArrayList<>();
		int groupStart = from;
		int depth = 0;
		// Runs to `to` inclusive so the final group is closed. token(to) is never read, because
		// the first test short-circuits. Empty "()" yields an empty array.
		for( int i = from; i <= to; i++ ) {
			if( i == to || (depth == 0 && token( i ).equals( "," )) ) {
				if( i > groupStart )
					types.add( parameterType( groupStart, i ) );
				groupStart = i + 1;
			} else if( token( i ).equals( "<" ) || token( i ).equals( "(" ) )
				depth++;
			else if( token( i ).equals( ">" ) || token( i ).equals( ")" ) )
				depth--;
		}
		return types.toArray( new String[types.size()] );
	}

	/**
	 * The type of one parameter, without annotations, "final" and type arguments; varargs and
	 * brackets after the name give an array type.
	 */
	private String parameterType( int from, int to ) {
		ArrayList<String> parts = new ArrayList<>();
		int depth = 0;
		for( int i = from; i < to; i++ ) {
			String t = token( i );
			if( t.equals( "@" ) ) {
				// Steps over the annotation name, qualified ones two tokens at a time (".", name),
				// then over its argument list.
				i++;
				while( i + 2 < to && token( i + 1 ).equals( "." ) )
					i += 2;
				if( i + 1 < to && token( i + 1 ).equals( "(" ) ) {
					int d = 0;
					do {
						i++;
						if( token( i ).equals( "(" ) )
							d++;
						else if( token( i ).equals( ")" ) )
							d--;
					} while( d > 0 && i + 1 < to );
				}
			} else if( t.equals( "<" ) )
				depth++;
			else if( t.equals( ">" ) )
				depth--;
			else if( depth == 0 && !t.equals( "final" ) )
				parts.add( t );
		}

		// The name is the last part that starts like an identifier. In "int a[]", parts are int,
		// a, [ and ], so the "[]" after the name is appended to give "int[]".
		int name = parts.size() - 1;
		while( name > 0 && !Character.isJavaIdentifierStart( parts.get( name ).charAt( 0 ) ) )
			name--;
		StringBuilder type = new StringBuilder();
		for( int i = 0; i < name; i++ )
			type.append( parts.get( i ).equals( "..." ) ? "[]" : parts.get( i ) );
		for( int i = name + 1; i < parts.size(); i++ )
			type.append( parts.get( i ) );
		return resolveType( type.toString() );
	}

	/**
	 * Qualifies a simple type name through the single-type imports, java.lang and the on-demand
	 * imports; primitives and names that no import resolves stay as they are.
	 */
	private String resolveType( String type ) {
		// Splits off the array suffix: "String[]" gives the name "String" and the suffix "[]".
		int dims = type.indexOf( '[' );
		String name = (dims >= 0) ? type.substring( 0, dims ) : type;
		String suffix = (dims >= 0) ? type.substring( dims ) : "";
		// Qualified names and names starting in lower case, such as primitives, are returned
		// unchanged.
		if( name.indexOf( '.' ) >= 0 || Character.isLowerCase( name.charAt( 0 ) ) )
			return type;

		// Single-type imports win first: "import java.util.List" turns "List" into
		// "java.util.List".
		for( TextOffset imp : unit.imports ) {
			if( imp.text.endsWith( "." + name ) )
				return imp.text + suffix;
		}
		ClassLoader loader = SourceParser.class.getClassLoader();
		// java.lang is checked by loading the class with this parser's own class loader, so
		// "String" becomes "java.lang.String".
		if( ClassLoaderUtil.loadClass( loader, "java.lang." + name ) != null )
			return "java.lang." + name + suffix;
		for( TextOffset imp : unit.imports ) {
			if( imp.text.endsWith( ".*" ) ) {
				// "java.awt.event.*" minus the "*" keeps the dot, giving
				// "java.awt.event.ActionEvent". The first on-demand import whose class loads wins.
				String qualified = imp.text.substring( 0, imp.text.length() - 1 ) + name;
				if( ClassLoaderUtil.loadClass( loader, qualified ) != null )
					return qualified + suffix;
			}
		}
		return type;
	}

	//---- tokens -------------------------------------------------------------

	private void skipModifiers() {
		while( pos < count ) {
			// Consumes annotations with their names and arguments, but stops before "@interface"
			// so parseMember can see it.
			if( is( "@" ) && pos + 1 < count && !token( pos + 1 ).equals( "interface" ) ) {
				pos++;
				qualifiedName();
				if( is( "(" ) )
					skipBalanced();
			} else if( is( "public" ) || is( "protected" ) || is( "private" ) || is( "static" ) ||
					   is( "final" ) || is( "abstract" ) || is( "native" ) || is( "synchronized" ) ||
					   is( "transient" ) || is( "volatile" ) || is( "strictfp" ) || is( "default" ) ||
					   is( "sealed" ) || is( "non-sealed" ) )
				pos++;
			else
				break;
		}
	}

	private TextOffset qualifiedName() {
		TextOffset name = new TextOffset();
		// At the end of the tokens the offset is the text length.
		name.offset = (pos < count) ? starts[pos] : text.length();
		StringBuilder buf = new StringBuilder();
		// Joins identifier or "*" tokens separated by ".", e.g. "java", ".", "util", ".", "*"
		// gives "java.util.*". The text is empty when pos is not at one.
		while( pos < count && (isIdentifier( pos ) || is( "*" )) ) {
			buf.append( token( pos++ ) );
			if( !is( "." ) )
				break;
			buf.append( token( pos++ ) );
		}
		name.text = buf.toString();
		if( is( "<" ) )
			skipBalanced();
		return name;
	}

	private void skipPast( String t ) {
		while( pos < count && !is( t ) )
			pos++;
		// Steps past the matched token. Without a match, pos ends past count, which every loop
		// treats as the end.
		pos++;
	}

	/**
	 * Skips from an opening "(", "{", "[" or "<" past its closing counterpart.
	 */
	private void skipBalanced() {
		// pos must be on the opening token. Only that bracket kind is counted, and without a match
		// pos ends at count.
		String open = token( pos );
		String close = open.equals( "(" ) ? ")" : open.equals( "{" ) ? "}" : open.equals( "[" ) ? "]" : ">";
		int depth = 0;
		for( ; pos < count; pos++ ) {
			if( is( open ) )
				depth++;
			else if( is( close ) && --depth == 0 ) {
				pos++;
				return;
			} else if( open.equals( "<" ) && (is( ";" ) || is( "{" )) )
				return;
		}
	}

	private boolean is( String t ) {
		return pos < count && token( pos ).equals( t );
	}

	private String token( int i ) {
		// Builds a new string on every call.
		return text.substring( starts[i], ends[i] );
	}

	private boolean isIdentifier( int i ) {
		// Looks only at the first character, so keywords such as "class" or "int" also count.
		return Character.isJavaIdentifierStart( text.charAt( starts[i] ) );
	}

	private int lineOf( int offset ) {
		int i = Arrays.binarySearch( lineStarts, offset );
		return (i >= 0) ? i : -i - 2;
	}

	/**
	 * Splits the text into identifiers, numbers, "..." and single other characters; skips
	 * white space, comments, strings, text blocks and character literals.
	 */
	private void tokenize() {
		int length = text.length();
		// Starts at half the text length plus 16 and doubles when full.
		starts = new int[length / 2 + 16];
		ends = new int[starts.length];
		count = 0;
		ArrayList<Integer> lines = new ArrayList<>();
		lines.add( 0 );

		for( int i = 0; i < length; ) {
			char ch = text.charAt( i );
			int start = i;
			// A "\r" counts only when no "\n" follows, so CRLF is one break. The recorded value is
			// the offset after the break.
			if( ch == '\n' || (ch == '\r' && (i + 1 >= length || text.charAt( i + 1 ) != '\n')) ) {
				lines.add( ++i );
				continue;
			}
			if( Character.isWhitespace( ch ) ) {
				i++;
				continue;
			}
			if( ch == '/' && i + 1 < length && text.charAt( i + 1 ) == '/' ) {
				// Stops before the line break, so the next iteration still records it.
				while( i < length && text.charAt( i ) != '\n' && text.charAt( i ) != '\r' )
					i++;
				continue;
			}
			if( ch == '/' && i + 1 < length && text.charAt( i + 1 ) == '*' ) {
				int end = text.indexOf( "*/", i + 2 );
				// An unterminated comment runs to the end. addLines keeps lineStarts right across
				// skipped multi-line text.
				i = (end >= 0) ? end + 2 : length;
				addLines( lines, start, i );
				continue;
			}
			if( text.startsWith( "\"\"\"", i ) ) {
				int end = text.indexOf( "\"\"\"", i + 3 );
				// A closing quote preceded by a backslash is escaped, so the search continues
				// after it.
				while( end > 0 && text.charAt( end - 1 ) == '\\' )
					end = text.indexOf( "\"\"\"", end + 1 );
				i = (end >= 0) ? end + 3 : length;
				addLines( lines, start, i );
				continue;
			}
			if( ch == '"' || ch == '\'' ) {
				// A string or char literal ends at its matching quote or at a newline. A backslash
				// skips the next character, and no token is produced for the literal.
				for( i++; i < length && text.charAt( i ) != ch && text.charAt( i ) != '\n'; i++ ) {
					if( text.charAt( i ) == '\\' )
						i++;
				}
				i++;
				continue;
			}

			if( Character.isJavaIdentifierStart( ch ) ) {
				while( i < length && Character.isJavaIdentifierPart( text.charAt( i ) ) )
					i++;
				// Keeps "non-sealed" as one 10-character token instead of "non", "-", "sealed".
				if( i + 7 <= length && text.startsWith( "non-sealed", start ) )
					i = start + 10;
			} else if( Character.isDigit( ch ) ) {
				// "1.5f", "0x1F" and "1_000" are single tokens.
				while( i < length && (Character.isLetterOrDigit( text.charAt( i ) ) || text.charAt( i ) == '.' || text.charAt( i ) == '_') )
					i++;
			} else if( text.startsWith( "...", i ) )
				i += 3;
			else
				i++;

			if( count == starts.length ) {
				starts = Arrays.copyOf( starts, count * 2 );
				ends = Arrays.copyOf( ends, count * 2 );
			}
			starts[count] = start;
			ends[count++] = i;
		}

		lineStarts = new int[lines.size()];
		for( int i = 0; i < lineStarts.length; i++ )
			lineStarts[i] = lines.get( i );
	}

	private void addLines( ArrayList<Integer> lines, int from, int to ) {
		for( int i = from; i < to; i++ ) {
			char ch = text.charAt( i );
			// Uses the same line-break rule as tokenize for text skipped in one step.
			if( ch == '\n' || (ch == '\r' && (i + 1 >= to || text.charAt( i + 1 ) != '\n')) )
				lines.add( i + 1 );
		}
	}
}
