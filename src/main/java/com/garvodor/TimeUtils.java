/*
 * Joins the times with commas, e.g. 5 and 12 as "5,12", and stores that under update.times in this
 * package's user preferences, replacing any earlier value.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Keeps times that the update check reports, in the user preferences.
 */
class TimeUtils
{
	static void record( long[] times ) {
		StringBuilder buf = new StringBuilder();
		for( long time : times ) {
			if( buf.length() > 0 )
				buf.append( ',' );
			buf.append( time );
		}
		Preferences.userNodeForPackage( TimeUtils.class ).put( "update.times", buf.toString() );
	}
}
