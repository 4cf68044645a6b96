package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.Action;

/**
 * Event Handler Tool.
 */
public class EventHandlerAction
    extends BaseAction
{
    private final FormContext2 designer;
    private final FormEvent event;

    /**
     * Generates the handler for the given event in the form's Java source.
     * @param designer - the designer in charge
     * @param event - the event to which we wish to generate a handler.
     */
    public EventHandlerAction( FormContext2 designer, FormEvent event ) {
        super();
        this.designer = designer;
        this.event = event;

        LocalizedText.apply( this, 1280 );

        // Checked once at construction; later changes to the handler name do not update the
        // enabled state.
        if( event.getHandler().indexOf( '.' ) >= 0 ) {
            //Handler names containing a dot cannot be generated.
            setEnabled( false );
        }
    }

    /**
     * Generate the handler for the event.
     */
    @Override
    public void actionPerformed( ActionEvent e ) {
        FileResource file = designer.getFormFile();
        //Remove extension and add .java
        final String JAVA_EXTENSION = ".java";
        // For example, a form with base name "MyForm" gives "MyForm.java" in the same folder.
        String javaFileName = StringUtils.stripExtension( file.getName() ) + JAVA_EXTENSION;
        FileResource javaFile = file.getParent().resolveChild( javaFileName );
        try {
            // Relies on a code generator being present; EventMethodProperty adds this action only
            // when one exists.
            DesignerRegistry.getDesigner().getCodeGenerator().generateHandler(
                designer.getProject(),
                javaFile,
                ComponentDuplicator.componentName( event.getComponent() ),
                event.getHandler(),
                getParameterTypeNames() );
        }
        catch( DesignerException2 ex ) {
            // Generation failures are shown to the user, with the action's name as the title,
            // instead of being thrown on.
            MessageDialog.showInformation( null,
                                           (String)getValue( Action.NAME ),
                                           ex.getMessage() );
        }
    }

    /**
     * Returns the names of the parameter types of the listener method of
     * this event, or null if it doesn't have parameters.
     */
    private String[] getParameterTypeNames() {
        if( !event.getPassParams() )
            return null;

        // A listener class that cannot be loaded gives null, so the handler is generated without
        // parameters.
        Class listenerType = designer.getBridge().loadClass2(
                event.getListener() );
        if( listenerType == null )
            return null;

        String methodName = event.getListenerMethod();
        //Search for the first method of the listener type with the event-method
        //name.  Use its argument class names.
        for( Method m : listenerType.getMethods() ) {
            if( methodName.equals( m.getName() ) ) {
                Class[] argTypes = m.getParameterTypes();
                //For 0-arg listeners, return null just so there's no argument spec
                if( argTypes.length == 0 )
                    return null;

                String[] typeNames = new String[ argTypes.length ];
                // getName gives binary names, e.g. "java.awt.event.MouseEvent", or "[I" for an int
                // array.
                for( int i = 0; i < argTypes.length; i++ )
                    typeNames[i] = argTypes[i].getName();

                return typeNames;
            }
        }

        //No matching method found
        return null;
    }
}
