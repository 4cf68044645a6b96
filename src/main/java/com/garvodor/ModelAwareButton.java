package com.garvodor;

import java.awt.Component;

/**
 * Tells the user where the Java code of a form was generated.
 */
final class ModelAwareButton
{
	static void showGenerateHint( Component parent, FileResource javaFile ) {
		MessageDialog.showInformation( parent, UiStrings.getString( UiStrings.JAVA_CODE_GEN_TITLE ),
			UiStrings.getFormattedString( UiStrings.JAVA_CODE_GEN_SUCCESS, javaFile.getName(), javaFile.getParentPath() ) );
	}
}
