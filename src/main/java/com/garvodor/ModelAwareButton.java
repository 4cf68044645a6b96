/*
 * Shows an information dialog that names the generated Java file and where it is, taken from the
 * file's name and the parent path of its parent.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Tells the user where the Java code of a form was generated.
 */
final class ModelAwareButton
{
	static void showGenerateHint( Component parent, FileResource javaFile ) {
		// the message is HTML, which a label shows as text
		MessageDialog.showInformation( parent, UiStrings.getString( UiStrings.JAVA_CODE_GEN_TITLE ), new JLabel(
			UiStrings.getFormattedString( UiStrings.JAVA_CODE_GEN_SUCCESS, javaFile.getName(), javaFile.getParent().getParentPath() ) ) );
	}
}
