package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Action for keystroke forwarding.
 */
final class KeyBindingAction
	extends AbstractAction
{
	/**
	 * With preferField set and text in textField, the field's own fieldAction handles the stroke;
	 * otherwise the binding of the supplied component is used.
	 */
	final boolean preferField;
	final JTextField textField;
	final Supplier componentSupplier;
	final KeyStroke keyStroke;
	final Object fieldAction;

	KeyBindingAction( boolean preferField, JTextField textField, Supplier componentSupplier,
					  KeyStroke keyStroke, Object fieldAction )
	{
		this.preferField = preferField;
		this.textField = textField;
		this.componentSupplier = componentSupplier;
		this.keyStroke = keyStroke;
		this.fieldAction = fieldAction;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// find matching key bindings and execute action

		// use the text field's own action if it contains text
		// (we assume that text fields with content should handle
		//  KeyStrokes themselves)
		JComponent comp;
		Object fieldOrCompAction;
		if( preferField && !textField.getText().isEmpty() ) {
			comp = textField;
			fieldOrCompAction = fieldAction;
		} else {
			// get key bindings by KeyStroke from currently selected component
			comp = (JComponent) componentSupplier.get();
			// The component's focused input map is searched first, then its ancestor-of-focused
			// map.
			fieldOrCompAction = comp.getInputMap().get( keyStroke );
			if( fieldOrCompAction == null )
				fieldOrCompAction = comp.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).get( keyStroke );
		}

		// When no binding or no action is found, the event is dropped without effect.
		if( fieldOrCompAction == null )
			return;

		// get binding for KeyStroke
		Action action = comp.getActionMap().get( fieldOrCompAction );
		if( action == null )
			return;

		// forward a new action event with the component as source
		action.actionPerformed( new ActionEvent(
				comp, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers() ) );
	}
}
