/*
 * Asks for a superclass name and adds a code template under it to the owning CodeTemplatesPanel.
 * The new template's text is copied from the "_class" template of owner.templateSource. The
 * panel's list, value map and removed set are updated together, so they stay in agreement.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a code template for a superclass; it starts with the text of the class template.
 */
class NewTemplateAction
	extends AbstractAction
{
	final CodeTemplatesPanel owner;

	NewTemplateAction( CodeTemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The panel's validateName must accept the name before the dialog may close.
		NameInputDialog dialog = new NameInputDialog( owner, "New Template", "Superclass (e.g. javax.swing.JDialog):",
			"", owner::validateName );
		if( dialog.showDialog() != 0 )
			return;

		String name = dialog.getInputName();
		@SuppressWarnings( "unchecked" )
		ArrayListModel<String> model = (ArrayListModel<String>) owner.templateList.getModel();
		model.addElement( name );
		owner.templateValues.put( name, owner.templateSource.getTemplateText( "_class" ) );
		// A name that was removed earlier and is now added again is taken out of removedTemplates.
		owner.removedTemplates.remove( name );
		// The new entry is selected and scrolled into view.
		owner.templateList.setSelectedValue( name, true );
	}
}
