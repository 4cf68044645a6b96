/*
 * Value object whose four public fields, any of which may be null, define both equality and the
 * hash code, so entries with equal fields count as the same look and feel in sets and maps.
 */
package com.garvodor;

import java.util.Objects;

/**
 * A look and feel added by the user: its name, class, JAR and optional licence code.
 */
public class JarClassInfo
{
	public String name;
	public String className;
	public String jarPath;
	public String licenseCode;

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof JarClassInfo) )
			return false;

		JarClassInfo that = (JarClassInfo) obj;
		return Objects.equals( name, that.name ) &&
			Objects.equals( className, that.className ) &&
			Objects.equals( jarPath, that.jarPath ) &&
			Objects.equals( licenseCode, that.licenseCode );
	}

	@Override
	public int hashCode() {
		return Objects.hash( name, className, jarPath, licenseCode );
	}
}
