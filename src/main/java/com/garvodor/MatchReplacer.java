package com.garvodor;

import java.util.regex.Matcher;

/**
 * Callback that supplies the replacement text for each regex match.
 */
public interface MatchReplacer
{
	/**
	 * @param match the {@link Matcher}
	 * @return a string that will replace the matched substring
	 */
	String replace( Matcher match );
}
