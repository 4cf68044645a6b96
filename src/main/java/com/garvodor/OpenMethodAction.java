/*
 * Action that asks the host's code generator for actionPerformed(ActionEvent) in the component's
 * own class inside the form's Java source, showing a generator failure as a message.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Goes to the method of a component's own (nested) class in the form's Java source, e.g. to
 * actionPerformed() of an action; the host's code generator opens it, creating it if missing.
 */
class OpenMethodAction
	extends AbstractAction
{
	private final FormContext2 context;
	private final FormComponent component;

	OpenMethodAction( FormContext2 context, FormComponent component ) {
		this.context = context;
		this.component = component;
	}

	/**
	 * Enabled if the host can generate code, the form is saved and the component has a class of
	 * its own in the form's source.
	 */
	@Override
	public boolean isEnabled() {
		// actionPerformed dereferences all three values without checks, so it may only run while
		// this returns true.
		return DesignerRegistry.getDesigner().getCodeGenerator() != null && context.getFormFile() != null &&
			component.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null ) != null;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FileResource file = context.getFormFile();
		// The Java file sits beside the form file, named from the form file's name with its
		// extension stripped, plus .java.
		FileResource javaFile = file.getParent().resolveChild( StringUtils.stripExtension( file.getName() ) + ".java" );
		try {
			DesignerRegistry.getDesigner().getCodeGenerator().generateHandler( context.getProject(), javaFile,
				component.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null ),
				"actionPerformed", new String[] { ActionEvent.class.getName() } );
		} catch( DesignerException2 ex ) {
			// The failure is shown as information titled with this action's name, and nothing is
			// rethrown.
			MessageDialog.showInformation( null, (String) getValue( NAME ), ex.getMessage() );
		}
	}
}
