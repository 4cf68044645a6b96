/*
 * Menu item that adds a handler for one listener method to every component the owning menu acts
 * on. The constructor builds the label and marks the item selected when the owner's handlerKeys
 * already contain this listener's key. On activation it fills a dialog with defaults from the
 * first component's name and stored preferences, copies the confirmed event onto each component,
 * saves the choices, and may open the new handler afterwards.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Menu item to add a listener method of an event set to the selected components.
 */
class EventListenerMenuItem
	extends BaseAction
{
	private final EventSetDescriptor	listenerType;
	private final Method				listenerMethod;
	final EventActionMenu				owner;

	EventListenerMenuItem(
		EventActionMenu vh,
		EventSetDescriptor listenerType,
		Method listenerMethod,
		boolean showTypeName )
	{
		super( 1 );
		this.owner = vh;
		this.listenerType = listenerType;
		this.listenerMethod = listenerMethod;

		Class<?> listenerClass = listenerType.getListenerType();

		StringBuilder buf = new StringBuilder();
		if( showTypeName )
			buf.append( StringUtils.unqualifiedClassName( listenerClass ) ).append( " - " );
		buf.append( listenerMethod.getName() );
		buf.append( "..." );

		setTexts( buf.toString(), listenerClass.getName(), null, null, null );

		// The key is the listener class name plus "." plus the method name, so handlerKeys must
		// hold entries in exactly this form for the selection to show.
		String key = listenerClass.getName() + '.' + listenerMethod.getName();
		if( vh.handlerKeys.contains( key ) )
			setSelected( true );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !owner.context.canModify() )
			return;

		// get default event info
		String listenerType2 = listenerType.getListenerType().getName();
		String methodName = listenerMethod.getName();
		// The suggested handler name comes from the first component, so owner.components must not
		// be empty.
		String handlerMethod = StringUtils.capitalize( owner.components[0].getName(), listenerMethod.getName() );

		// get preference settings
		Preferences prefs = DesignerSettings.getUserPreferences();
		boolean defaultPassParams = prefs.getBoolean( "addevent.passparams", true );
		boolean defaultGotoEditor = prefs.getBoolean( "addevent.gotomethod", true );

		// open dialog to enter/change event settings
		Window parent = BaseAction.getWindow( e );
		EventHandlerDialog dlg = new EventHandlerDialog( parent, true );
		dlg.setEvent( new FormEvent( listenerType2, methodName, handlerMethod, defaultPassParams, null ) );
		dlg.updateMethodSignature( listenerMethod.getParameterTypes() );
		dlg.gotoEditorCheckBox.setSelected( defaultGotoEditor );
		dlg.updatePropertyChoices( owner.context, owner.components );
		dlg.loadHandlers( owner.context );
		// Cancelling the dialog leaves the components and preferences unchanged.
		if( dlg.showDialog() != JOptionPane.OK_OPTION )
			return;

		// create form event from dialog
		FormEvent event = dlg.createFormEvent();
		boolean gotoEditor = dlg.gotoEditorCheckBox.isSelected();

		// add event to components
		for( FormComponent c : owner.components )
			c.addEvent( new FormEvent( event ) );

		// remember settings
		PreferencesUtils.putBooleanOrRemove( prefs, "addevent.passparams", event.getPassParams(), true );
		PreferencesUtils.putBooleanOrRemove( prefs, "addevent.gotomethod", gotoEditor, true );

		// go to event handler by executing the event handler action
		if( gotoEditor && DesignerRegistry.getDesigner().getCurrentForm() != null ) {
			// Relies on addEvent appending, so the last event of the first component is the one
			// just added.
			FormEvent addedEvent = owner.components[0].getEvent( owner.components[0].getEventCount() - 1 );
			EventHandlerAction editHandlerAction = new EventHandlerAction( owner.context, addedEvent );
			final ActionEvent action = new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getModifiers() );
			// Deferred to the event queue so the handler action runs after this menu action has
			// finished, and its enabled state is checked at that later time.
			EventQueue.invokeLater( () -> {
				if( editHandlerAction.isEnabled() )
					editHandlerAction.actionPerformed( action );
			} );
		}
	}
}
