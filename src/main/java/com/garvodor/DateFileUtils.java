/*
 * Turns a date text into the last millisecond of that day.
 */
package com.garvodor;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Reads dates of key files.
 */
class DateFileUtils
{
	/**
	 * Parses an ISO date ("2024-12-31") and returns the last millisecond of that day in the
	 * default time zone. A malformed date throws a DateTimeParseException.
	 */
	static long parseEndOfDay( String date ) {
		// Takes the start of the following day in the default zone and subtracts one millisecond,
		// so days of 23 or 25 hours still end at the right instant.
		return LocalDate.parse( date.trim() ).plusDays( 1 ).atStartOfDay( ZoneId.systemDefault() )
			.toInstant().toEpochMilli() - 1;
	}
}
