/*
 * Preference key strings: one for the what's-new entry, plus general, source folder and classpath
 * keys nested under the projects key.
 */
package com.garvodor;

public class PreferenceKeys
{
	public static final String WHATS_NEW_PREF="news.whatsnew"; //NON-NLS

	public static final String PROJECTS_PREF="ui.projects"; //NON-NLS
	public static final String PROJECTS_GENERAL_PREF="ui.projects.general"; //NON-NLS
	public static final String PROJECTS_SOURCE_FOLDERS_PREF="ui.projects.source_folders"; //NON-NLS
	public static final String PROJECTS_CLASSPATH_PREF="ui.projects.classpath"; //NON-NLS

}
