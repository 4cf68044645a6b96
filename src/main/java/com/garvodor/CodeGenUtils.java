/*
 * Static helpers that read the project's code generator settings through ClassMetadata.load and
 * fall back to project values or fixed defaults.
 */
package com.garvodor;

/**
 * Helpers of the Java code generation: whether a form generates code, the member prefix and the
 * Java source level of a project.
 */
class CodeGenUtils
{
	/**
	 * Source level if neither the settings nor a project give one.
	 */
	private static final int DEFAULT_SOURCE_LEVEL = 8;

	/**
	 * The form's own setting wins; without one, the code generator settings of the project decide.
	 */
	static boolean isGenerateCodeFor( FormContext2 designer ) {
		boolean enabled = ClassMetadata.load( designer.getProject() ).isEnabled();
		// The project setting is only the default of the root's auxiliary property lookup, so a
		// value stored on the form overrides it.
		return designer.getModel().getRoot().getAuxiliaryPropertyBoolean( CodeGeneratorProperties.GENERATE_CODE, enabled );
	}

	/**
	 * Prefix of member variable names, or null.
	 */
	static String getOutputPath( FormProject project ) {
		return ClassMetadata.load( project ).getMemberPrefix();
	}

	/**
	 * The Java version of the generated code: the settings' level, else the project's, else 8.
	 */
	static int getSourceLevel( FormProject project ) {
		int level = ClassMetadata.load( project ).getSourceLevel();
		// Zero means the settings leave the level open; e.g. level 0 with a null project gives 8.
		if( level == 0 )
			level = (project != null) ? project.getMajorVersion() : DEFAULT_SOURCE_LEVEL;
		return level;
	}

	static boolean isVersionAtLeast5( FormProject project ) {
		// Comparisons use the resolved level, so a settings level of 6 counts as below 7 even when
		// the project itself is on 8.
		return getSourceLevel( project ) >= FormProject.VERSION_5;
	}

	static boolean isVersionAtLeast6( FormProject project ) {
		return getSourceLevel( project ) >= FormProject.VERSION_6;
	}

	static boolean isVersionAtLeast7( FormProject project ) {
		return getSourceLevel( project ) >= FormProject.VERSION_7;
	}
}
