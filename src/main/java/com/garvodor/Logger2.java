/*
 * Static helpers: a severe log entry for an error, readers and writers for a named charset or the
 * platform default, and the list of projects reachable over dependencies. collectProjects walks
 * its growing result list as a breadth-first queue. getRelatedProjects drops that list's first
 * entry, which is the starting project.
 */
package com.garvodor;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

/**
 * Logging, text streams in a file's encoding, and the projects that a project depends on.
 */
public class Logger2
{
	private Logger2() {
	}

	/**
	 * Logs the error to the designer's logger, whose records the error log shows.
	 */
	public static void log( String message, Throwable ex ) {
		ReflectionUtils.LOGGER.log( Level.SEVERE, message, ex );
	}

	/**
	 * A null encoding means the platform's default encoding.
	 */
	public static Reader createReader( InputStream in, String encoding ) {
		// Charset.forName throws for an unknown or unsupported encoding name; only null selects
		// the default.
		return new InputStreamReader( in, (encoding != null) ? Charset.forName( encoding ) : Charset.defaultCharset() );
	}

	public static Writer createWriter( OutputStream out, String encoding ) {
		return new OutputStreamWriter( out, (encoding != null) ? Charset.forName( encoding ) : Charset.defaultCharset() );
	}

	/**
	 * The project followed by the projects it depends on; with recursive, also their
	 * dependencies. Each project occurs once.
	 */
	public static FormProject[] collectProjects( FormProject project, boolean recursive ) {
		ArrayList<FormProject> projects = new ArrayList<>();
		projects.add( project );
		// The list is also the work queue, so entries appended during the loop are visited later.
		// Without recursive the condition stops after index 0, so only direct dependencies are
		// added.
		for( int i = 0; i < projects.size() && (recursive || i == 0); i++ ) {
			FormProject[] dependencies = projects.get( i ).getDependencies();
			if( dependencies == null )
				continue;
			for( FormProject dependency : dependencies ) {
				// contains uses equals, which also keeps cycles from looping: a project already
				// listed is never appended again. For A depending on B and C, and B on C, the
				// recursive result is A, B, C.
				if( !projects.contains( dependency ) )
					projects.add( dependency );
			}
		}
		return projects.toArray( new FormProject[projects.size()] );
	}

	/**
	 * All projects that the project depends on, directly or not.
	 */
	public static FormProject[] getRelatedProjects( FormProject project ) {
		FormProject[] projects = collectProjects( project, true );
		// Element 0 is always the given project, so copying from 1 leaves only the dependencies.
		// With none, the result is empty.
		return Arrays.copyOfRange( projects, 1, projects.length );
	}
}
