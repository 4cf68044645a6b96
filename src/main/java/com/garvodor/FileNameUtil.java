/*
 * Recognizes form files by a case-insensitive ".jfd" suffix, lower-cased with Locale.ENGLISH.
 */
package com.garvodor;

import java.util.Locale;

/**
 * File name checks.
 */
class FileNameUtil
{
	/**
	 * Whether the file is a form file (".jfd", in any case).
	 */
	static boolean isSupportedFile( String path ) {
		return path.toLowerCase( Locale.ENGLISH ).endsWith( ".jfd" );
	}
}
