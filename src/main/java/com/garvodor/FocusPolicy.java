/*
 * Focus traversal policy for a SelectionTable. While the table's removingEditor flag is set, the
 * next, previous, first and last queries all return the table, so focus stays on it while an
 * editor is removed. Otherwise layout order applies, except that leaving a spinner goes to its
 * editor's text field. The default component is always the table.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;
import javax.swing.LayoutFocusTraversalPolicy;

class FocusPolicy
	extends LayoutFocusTraversalPolicy
{
	final SelectionTable owner;

	FocusPolicy(SelectionTable owner) {
		this.owner = owner;
	}

	@Override
	public Component getComponentAfter( Container aContainer, Component aComponent ) {
		if( owner.removingEditor )
			return owner;

		// for spinners, move focus to the spinner's text field
		if( aComponent instanceof JSpinner )
			return ((JSpinner.DefaultEditor)((JSpinner)aComponent).getEditor()).getTextField();

		// use default
		return super.getComponentAfter( aContainer, aComponent );
	}

	@Override
	public Component getComponentBefore( Container aContainer, Component aComponent ) {
		if( owner.removingEditor )
			return owner;

		return super.getComponentBefore( aContainer, aComponent );
	}

	@Override
	public Component getFirstComponent( Container aContainer ) {
		if( owner.removingEditor )
			return owner;

		return super.getFirstComponent( aContainer );
	}

	@Override
	public Component getLastComponent( Container aContainer ) {
		if( owner.removingEditor )
			return owner;

		return super.getLastComponent( aContainer );
	}

	@Override
	public Component getDefaultComponent( Container aContainer ) {
		return owner;
	}
}
