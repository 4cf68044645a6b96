/*
 * Packs versions into one int, one byte per part from major in the highest bits down to patch, so
 * versions compare as plain ints. At class load it parses the running Java version and the OS
 * version this way and sets flags for Java releases, for Windows, Mac OS X and Linux, and for
 * Windows releases.
 */
package com.garvodor;

import java.util.StringTokenizer;

public class JavaVersion {
	/**
	 * For example (1, 8, 0, 0) gives 16777216 + 524288 = 17301504.
	 */
	public static final int JAVA_1_8 = encodeVersion( 1, 8, 0, 0 );
	public static final int JAVA_9 = encodeVersion( 9, 0, 0, 0 );
	public static final int JAVA_10 = encodeVersion( 10, 0, 0, 0 );
	public static final int JAVA_11 = encodeVersion( 11, 0, 0, 0 );
	public static final int JAVA_12 = encodeVersion( 12, 0, 0, 0 );
	public static final int JAVA_13 = encodeVersion( 13, 0, 0, 0 );
	public static final int JAVA_14 = encodeVersion( 14, 0, 0, 0 );
	public static final int JAVA_15 = encodeVersion( 15, 0, 0, 0 );

	public static final boolean JAVA_9_OR_LATER;
	public static final boolean JAVA_10_OR_LATER;
	public static final boolean JAVA_11_OR_LATER;
	public static final boolean JAVA_12_OR_LATER;
	public static final boolean JAVA_13_OR_LATER;
	public static final boolean JAVA_14_OR_LATER;

	/**
	 * Declared before the static block, so textual initialization order sets it before the flags
	 * below read it.
	 */
	private static int javaVersion = parseVersion( System.getProperty( "java.version" ) );
	private static int osVersion = parseVersion( System.getProperty( "os.version" ) );

	public static final boolean IS_WINDOWS;
	public static final boolean IS_MAC_OS_X;
	public static final boolean IS_LINUX;
	public static final boolean IS_WINDOWS_VISTA_OR_LATER;
	public static final boolean IS_WINDOWS_7_OR_LATER;
	public static final boolean IS_WINDOWS_8_OR_LATER;
	public static final boolean IS_WINDOWS_8_1_OR_LATER;
	public static final boolean IS_WINDOWS_10_OR_LATER;

	static {
		JAVA_9_OR_LATER = javaVersion >= JAVA_9;
		JAVA_10_OR_LATER = javaVersion >= JAVA_10;
		JAVA_11_OR_LATER = javaVersion >= JAVA_11;
		JAVA_12_OR_LATER = javaVersion >= JAVA_12;
		JAVA_13_OR_LATER = javaVersion >= JAVA_13;
		JAVA_14_OR_LATER = javaVersion >= JAVA_14;

		// The name is lowercased so the prefix checks ignore case.
		String osNameLC = System.getProperty( "os.name" ).toLowerCase();

		IS_WINDOWS = osNameLC.startsWith( "windows" );
		IS_MAC_OS_X = osNameLC.startsWith( "mac os x" );
		IS_LINUX = osNameLC.startsWith( "linux" );

		// Windows releases are told apart by os.version, so 6.1 must be at least (6 << 24) + (1 <<
		// 16).
		IS_WINDOWS_VISTA_OR_LATER = IS_WINDOWS && osVersion >= encodeVersion( 6, 0, 0, 0 );
		IS_WINDOWS_7_OR_LATER = IS_WINDOWS && osVersion >= encodeVersion( 6, 1, 0, 0 );
		IS_WINDOWS_8_OR_LATER = IS_WINDOWS && osVersion >= encodeVersion( 6, 2, 0, 0 );
		IS_WINDOWS_8_1_OR_LATER = IS_WINDOWS && osVersion >= encodeVersion( 6, 3, 0, 0 );
		IS_WINDOWS_10_OR_LATER = IS_WINDOWS && osVersion >= encodeVersion( 10, 0, 0, 0 );
	}

	public static int getJavaVersion() {
		return javaVersion;
	}

	public static int getOsVersion() {
		return osVersion;
	}

	public static int parseVersion( String version ){
		int major = 1;
		int minor = 0;
		int micro = 0;
		int patch = 0;
		try {
			StringTokenizer st = new StringTokenizer( version, "._-+" );
			major = Integer.parseInt( st.nextToken() );
			minor = Integer.parseInt( st.nextToken() );
			micro = Integer.parseInt( st.nextToken() );
			patch = Integer.parseInt( st.nextToken() );
		} catch( Exception ex ){}
		return encodeVersion( major, minor, micro, patch );
	}

	public static int encodeVersion( int major, int minor, int micro, int patch ){
		return (major << 24) + (minor << 16) + (micro << 8) + patch;
	}

	public static int getMajor( int version ){ return (version >> 24); }

	/**
	 * Each lower part is masked to its own byte.
	 */
	public static int getMinor( int version ){ return (version >> 16) & 0xff; }

	public static int getMicro( int version ){ return (version >> 8) & 0xff; }

	public static int getPatch( int version ){ return version & 0xff; }

	/**
	 * For major 1, minors up to 4 keep the "1." prefix and later ones drop it, so 1.4.2 prints
	 * "1.4.2" but 1.8.0 prints "8". Other versions drop trailing zero parts: 11.0.0 prints "11",
	 * 11.0.2 prints "11.0.2". Patch is never printed.
	 */
	public static String toVersionString( int version ){
		int major = getMajor( version );
		int minor = getMinor( version );
		int micro = getMicro( version );
		if( major == 1 ){
			String prefix = (minor <= 4) ? "1." : "";
			return (micro == 0) ? prefix + minor : prefix + minor + "." + micro;
		} else
			return (micro != 0) ? major + "." + minor + "." + micro : (minor != 0) ? major + "." + minor : String.valueOf( major );
	}
}
