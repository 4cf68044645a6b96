/*
 * Renames one form component through an input dialog and updates all property references to it.
 * performAction asks for the name and shows validation errors from rename in an information
 * dialog. rename checks the name and sets it. It then walks every component of the model and
 * replaces each FormReference property that holds the old name with a reference to the new one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.lang.model.SourceVersion;
import javax.swing.JOptionPane;

/**
 * Asks for a new name of the selected component and renames it; the references to it follow.
 */
class RenameComponentAction
	extends FormActionBase
{
	RenameComponentAction( FormContext2 designer ) {
		super( designer, "rename" );
		Messages.initAction( this, 9216 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		// Exactly one component must be selected, and the form root cannot be renamed.
		return components.length == 1 && !(components[0] instanceof FormRoot);
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		FormComponent component = components[0];
		String oldName = component.getName();
		String newName = (String) JOptionPane.showInputDialog( BaseAction.getSourceComponent( e ),
			Messages.get( 9223, oldName ), Messages.get( 9222 ), JOptionPane.QUESTION_MESSAGE, null, null, oldName );
		// Cancel yields null, and an unchanged name is ignored; the comparison uses the text
		// before trimming.
		if( newName == null || newName.equals( oldName ) )
			return;

		try {
			rename( component, newName.trim() );
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showInformation( BaseAction.getSourceComponent( e ), Messages.get( 9222 ), ex.getMessage() );
		}
	}

	/**
	 * @throws IllegalArgumentException if the name is no Java identifier or already used
	 */
	static void rename( FormComponent component, String newName ) {
		// isIdentifier alone accepts keywords such as "class", so isKeyword is checked as well;
		// "2nd" fails the first test.
		if( !SourceVersion.isIdentifier( newName ) || SourceVersion.isKeyword( newName ) )
			throw new IllegalArgumentException( DesignerMessages.getFormattedString( 1280, newName ) );
		if( ComponentDuplicator.isNameUsed( component.getModel(), newName ) )
			throw new IllegalArgumentException( Messages.get( 9224, newName ) );

		// The old name must be captured before setName, because the visitor matches references
		// against it.
		String oldName = component.getName();
		component.setName( newName );
		component.getModel().accept( c -> {
			// Matching keys are collected first and set afterwards, so the property map is not
			// changed while it is being iterated.
			ArrayList<String> references = new ArrayList<>();
			for( Map.Entry<String, Object> p : c.properties() ) {
				if( p.getValue() instanceof FormReference && oldName.equals( ((FormReference) p.getValue()).getName() ) )
					references.add( p.getKey() );
			}
			for( String property : references )
				c.setProperty( property, new FormReference( newName ) );
			return true;
		} );
	}
}
