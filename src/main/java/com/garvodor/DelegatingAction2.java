package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * An action that forwards any invocation to another, delegating the actual
 * work.  It also tracks the enabled status of the target, such that it becomes
 * enabled and disabled as well.
 */
@SuppressWarnings("serial")
public abstract class DelegatingAction2
	extends FormBoundComponent
	implements PropertyChangeListener
{

	/** Key holding the target.*/
	private final String actionKey;
	/** Owning designer instance.*/
	private FormContext2 designer;
	/** Target invoked action.*/
	private Action delegate;

	/**
	 * Creates an instance with an action key specified.  This instance will
	 * resolve the action on its own.
	 *
	 * @param           actionKey  the action key.
	 */
	public DelegatingAction2(String actionKey) {
		this.actionKey = actionKey;
		// Stays disabled until a designer supplies a delegate.
		this.setEnabled( false );
	}

	@Override
	public void setDesigner( FormContext2 designer ) {
		// The same designer keeps the current listener registration.
		if(this.designer == designer)
			return;

		// Unhooks from the old delegate first, so it can no longer toggle this action.
		if( delegate != null )
			delegate.removePropertyChangeListener( this );

		this.designer = designer;

		if( designer != null ) {
			delegate = designer.getAction( actionKey );
			if( delegate != null )
				delegate.addPropertyChangeListener( this );
		} else delegate = null;

		// Takes the delegate's current state right away, because only later changes arrive as
		// events.
		this.setEnabled( delegate != null?delegate.isEnabled():false );

	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if( delegate != null ) delegate.actionPerformed( event );
	}

	@Override
	public void propertyChange( PropertyChangeEvent event ) {
		// Only the enabled state is mirrored; no other delegate property is copied.
		if( "enabled".equals(event.getPropertyName()) )
			setEnabled( (Boolean)event.getNewValue() );
	}
}
