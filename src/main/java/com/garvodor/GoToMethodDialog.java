/*
 * Chooser for a component-reference property. The constructor lists the form's component names,
 * sorted and without "this", and preselects the current reference. On OK the chosen name goes as a
 * FormReference to both the form object and the action. gotoMethodBox stays readable for the
 * caller after getResult.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Dialog of a component reference property: chooses the referenced component of the form and
 * whether to go to its method afterwards. OK sets the reference.
 */
class GoToMethodDialog
	extends ChangeNotifier
{
	final JCheckBox gotoMethodBox = new JCheckBox( "Go to method" );
	private final GoToMethodAction action;
	private final JComboBox<String> componentCombo;

	GoToMethodDialog( GoToMethodAction action, FormContext2 context ) {
		super( getSourceFor( context ) );
		this.action = action;

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
		// would throw.
		ArrayList<String> names = new ArrayList<>( Arrays.asList( context.getModel().getNames() ) );
		names.remove( "this" );
		// A null comparator sorts the names in natural String order.
		names.sort( null );
		componentCombo = new JComboBox<>( names.toArray( new String[names.size()] ) );
		Object value = action.getValueModel().getFormObject().getProperty( action.getValueModel().getPropertyName() );
		// A value that is not a FormReference, including null, leaves nothing selected.
		componentCombo.setSelectedItem( (value instanceof FormReference) ? ((FormReference) value).getName() : null );

		JPanel content = getContentPanel();
		content.setLayout( new BorderLayout( 0, 6 ) );
		content.add( componentCombo, BorderLayout.CENTER );
		content.add( gotoMethodBox, BorderLayout.SOUTH );
	}

	/**
	 * Shows the dialog; 0 if it was closed with OK.
	 */
	int getResult() {
		return showDialog();
	}

	@Override
	public void onOk() {
		String name = (String) componentCombo.getSelectedItem();
		// With no selection the property is cleared by storing null.
		FormReference reference = (name != null) ? new FormReference( name ) : null;
		FormObject object = action.getValueModel().getFormObject();
		object.setProperty( action.getValueModel().getPropertyName(), reference );
		action.setValue( reference );
		super.onOk();
	}
}
