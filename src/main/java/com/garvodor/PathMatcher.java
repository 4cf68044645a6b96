/*
 * Parses a list of path patterns and matches a path either exactly, against a listed path or one
 * of its parents, or through wildcard rules.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashSet;

class PathMatcher
{
	private final String pattern;
	private final WildcardMatcher[]	rules;
	private final HashSet<String> exactPaths = new HashSet<>();

	PathMatcher(String name) {
		pattern = name;

		String[] parts = StringUtils.split(pattern, ", ");
		ArrayList<WildcardMatcher> matchers = new ArrayList<>(parts.length * 2);

		for(String part : parts) {
			if(!part.startsWith("/"))
				continue;

			// Add path wrapper
			matchers.add(new WildcardMatcher(part, false, false));

			String d = part;
			int t = part.lastIndexOf( ':' );

			// if not already ending with a glob, add both
			// path wildcards
			if(t < 0 && !part.endsWith("*")) {
				matchers.add(new WildcardMatcher(part + "/*", false, false));
				matchers.add(new WildcardMatcher(part + ":*", false, false));
			}

			if( t >= 0 ) {
				// strip a property suffix
				d = part.substring( 0, t );
			}

			// add the path and each of its parents to the exact set
			do {
				exactPaths.add(d);
				d = parentPath(d);
			} while(d != null);
		}
		rules = matchers.toArray(new WildcardMatcher[matchers.size()]);
	}

	String getPattern() {
		return pattern;
	}

	boolean matches(String path) {
		return exactPaths.contains(path) || matchesRule(path);
	}

	boolean matchesRule(String path) {
		for(WildcardMatcher matcher : rules) {
			if(matcher.matches(path)) {
				return true;
			}
		}
		return false;
	}

	boolean matchesPair(String prefix, String path) {
		String merged = prefix + ":" + path;
		for(WildcardMatcher matcher : rules) {
			if(matcher.matches(merged)) {
				return true;
			}
		}
		return false;
	}

	private static String parentPath(String path) {
		int i = path.lastIndexOf( '/' );
		// A slash at index 0, or no slash at all, ends the walk; for example, "/a" has no parent.
		return (i <= 0) ? null : path.substring(0, i);
	}
}
