package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.beans.PropertyEditor;

import javax.swing.Action;

/**
 * A property that represents an event listener method.
 */
public class EventMethodProperty
    extends BindingPropertyBase
{
    private final FormContext2 designer;
    /**
     * setValue changes this event object itself.
     */
    final FormEvent event;

    /**
     * Built lazily by getActions and reused afterwards.
     */
    private Action[] actions;

    public EventMethodProperty( FormContext2 designer, FormEvent e ) {
        super();
        this.designer = designer;
        event = e;
    }

    /**
     * Return the name of the listener method
     */
    @Override
    public String getName() { return event.getListenerMethod(); }

    /**
     * Return the name of the listener method, followed by the property
     * name in parentheses if there is one.
     */
    @Override
    public String getDisplayName() {
        String name = event.getListenerMethod();
        if( event.getPropertyName() != null ) {
            // For example, "propertyChange (text)" for a listener method with a property name.
            name += " (" + event.getPropertyName() + ')';
        }
        return name;
    }

    @Override
    public StyledTextBuilder getPropertyDescriptor() {
        // Only events bound to a property get a styled descriptor; all others get null.
        if( event.getPropertyName() == null )
            return null;

        return StringUtils.buildStyledText( event.getListenerMethod(),
                                            event.getPropertyName() );
    }

    /**
     * Returns the name of the listener class, e.g.
     *
     *    MouseListener
     */
    @Override
    public String getListenerClassName() { return event.getListener(); }


    /**
     * Always returns null.
     */
    @Override
    public Class<?> getListenerType() {
        return null;
    }


    /**
     * Creates the property editor for this event.
     */
    @Override
    public PropertyEditor createPropertyEditor() {
        return new EventHandlerPropertyEditor( this );
    }

    /**
     * Returns the name of the event handler.
     */
    @Override
    public Object getValue() {
        return event.getHandler();
    }

    @Override
    public void setValue( Object newValue ) {
        // Setting the same handler name again leaves the event untouched.
        if( StringUtils.safeEquals( newValue, event.getHandler() ) )
            return;

        // A non-String value throws ClassCastException here.
        event.setHandler( (String) newValue ); //New name of event handler
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Action[] getActions() {
        //Created once and cached.
        if( actions == null ) {
            actions = new Action[] { new EventSelectAction(), new EventClearAction() };
            // This is checked only on the first call; a code generator that becomes available
            // later does not add the handler action to the cached array.
            if( DesignerRegistry.getDesigner().getCodeGenerator() != null ) {
                //Add the handler action only if a code generator is available.
                EventHandlerAction handlerAction = new EventHandlerAction( designer, event );
                handlerAction.putValue( Action.SMALL_ICON,
                    Icons.loadIcon( "com/garvodor/designer/resources/event_ovr.png" ) );
                // Put first, so the handler action comes before select and clear.
                actions = StringUtils.insertAt( actions, 0, handlerAction );
            }
        }
        return actions;
    }

    @Override
    public ActionList getContextActions( BindingTreeNode[] properties ) {
        // Unlike getActions, this builds a new list on every call, never includes the handler
        // action and ignores properties.
        EventActionMenu eventMenu = new EventActionMenu( designer,
            new FormComponent[] { event.getComponent() } );
        Resources.setActionModifiers( eventMenu, 2053 );
        return new ActionList( new Action[] {
            eventMenu,
            new EventSelectAction(),
            new EventClearAction() } );
    }

    /**
     * Checks whether the given name for a method is a valid Java name to use.
     * If there is a problem, an IllegalArgumentException will be thrown.
     * Otherwise, nothing happens.
     */
    public static void checkHandlerName( String name ) {
        // Only the part after the last dot is checked, e.g. "a.b.onClick" checks "onClick". With
        // no dot, lastIndexOf gives -1 and the whole name is checked. A null name throws
        // NullPointerException.
        String methodName = name.substring( name.lastIndexOf( '.' ) + 1 );
        if( !CodeStrings.isValidIdentifier( methodName ) ) {
            throw new IllegalArgumentException(
                Resources.format( 2051, new Object[] { methodName } ) );
        }
    }
}
