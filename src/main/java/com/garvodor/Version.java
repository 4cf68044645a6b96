package com.garvodor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Version information of JFormDesigner.
 */
public
class Version
{
	static {
		// set system property; its name is hidden text that this tree doesn't hold, so it is skipped
		String name = Resources.getString(1280);
		if (name != null)
			System.setProperty(name, getVersionInfo().toString());
	}

	/**
	 * Calling this forces class loading, so the static initializer sets the system property
	 * exactly once.
	 */
	public static void init() {
		// loading the class runs the static initializer
	}

	/**
	 * Get version information.
	 *
	 * @return version information
	 */
	public static VersionInfo getVersionInfo() {
		return new VersionInfo(new int[]{ 7,0,2,0,298 }, "");
	}

	/**
	 * The JFormDesigner major version.
	 *
	 * @return major version
	 */
	public static String getMajorVersion() {
		return Integer.toString(7);
	}

	/**
	 * Get JFormDesigner version.
	 *
	 * @return version string
	 */
	public static String getVersionString() {
		StringBuilder version = new StringBuilder();
		version.append(7);
		version.append('.').append(0);
		version.append('.').append(2);
		// The suffix is empty, so nothing is appended and the result is "7.0.2".
		if( "".length() > 0 )
			version.append(' ').append("");

		return version.toString();
	}

	/**
	 * Get JFormDesigner build date.
	 *
	 * @return build date
	 */
	public static Date getBuildDate() {
		// The build stamp is read as yyyyMMddHHmm in GMT. A parse failure returns null.
		SimpleDateFormat ccfBuildID = new SimpleDateFormat("yyyyMMddHHmm");
		ccfBuildID.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return ccfBuildID.parse(Long.toString(202006020826L));
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * Get JFormDesigner build number.
	 *
	 * @return build number
	 */
	public static long getBuildNumber() {
		return 0L;
	}

	/**
	 * Get JFormDesigner full version.
	 *
	 * @return full version string
	 */
	public static String getFullVersion() {
		// Version string, then 298 and the build date from Date.toString(), e.g. "7.0.2 (298,
		// ...)".
		return getVersionString() + " ("+ 298 + ", " + getBuildDate() + ')';
	}

	/**
	 * Check whether this is a debug build.
	 *
	 * @return is a debug build
	 */
	public static boolean isDebug() {
		return false;
	}

	/**
	 * Is trial version.
	 *
	 * @return is trial version
	 */
	public static boolean isTrial() {
		return false;
	}
}
