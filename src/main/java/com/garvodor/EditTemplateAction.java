/*
 * Renames a user code template in a CodeTemplatesPanel, keeping its text. The list entry, the
 * stored text and the set of removed names are all updated, so the old name counts as removed and
 * its text lives on under the new one.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Renames the selected (not built-in) code template; its text is kept.
 */
class EditTemplateAction
	extends AbstractAction
{
	final CodeTemplatesPanel owner;

	EditTemplateAction( CodeTemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String oldName = owner.templateList.getSelectedValue();
		// A missing selection or a built-in template does nothing.
		if( oldName == null || owner.templateSource.isBuiltIn( oldName ) )
			return;

		// The check accepts the unchanged name as it stands; any other name goes through the
		// panel's own validation.
		NameInputDialog dialog = new NameInputDialog( owner, "Edit Template", "Superclass (e.g. javax.swing.JDialog):",
			oldName, ( name, dlg ) -> name.equals( oldName ) || owner.validateName( name, dlg ) );
		// Any dialog result other than 0, or an unchanged name, leaves the template as it is.
		if( dialog.showDialog() != 0 || dialog.getInputName().equals( oldName ) )
			return;

		String name = dialog.getInputName();
		@SuppressWarnings( "unchecked" )
		ArrayListModel<String> model = (ArrayListModel<String>) owner.templateList.getModel();
		int index = owner.templateList.getSelectedIndex();
		// the selection change commits the edited text of the old name first
		owner.templateList.clearSelection();
		String text = owner.templateValues.remove( oldName );
		model.remove( index );
		model.addElement( name );
		// Text edited in the panel wins; otherwise the stored text is read from the template
		// source under the old name.
		owner.templateValues.put( name, (text != null) ? text : owner.templateSource.getTemplateText( oldName ) );
		owner.removedTemplates.add( oldName );
		owner.templateList.setSelectedValue( name, true );
	}
}
