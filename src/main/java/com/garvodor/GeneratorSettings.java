/*
 * Keeps, per component and per event, the name that the generated source used before edits, so the
 * generator can rename old variables and handler methods. accept reads batches of form changes and
 * records names only through putIfAbsent, so a later change never replaces a recorded name. Keys
 * compare by identity, so distinct component objects always get separate entries. clear empties
 * both maps once the source matches the current names.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.lang.reflect.Method;
import java.util.IdentityHashMap;

/**
 * Names that the Java code of a form used before its components or event handlers were renamed.
 * It receives the changes of the form, or one "added" change per component for the form as
 * it was; the first name seen of each component and handler is the old one. The generator
 * renames the old variables and handler methods of the source to the current ones.
 */
class GeneratorSettings
	implements ChangeSink
{
	private FormProject project;
	private final IdentityHashMap<FormComponent, String> oldNames = new IdentityHashMap<>();
	private final IdentityHashMap<FormEvent, String> oldHandlers = new IdentityHashMap<>();

	/**
	 * The project of the form.
	 */
	void setProject( FormProject project ) {
		this.project = project;
	}

	@Override
	public void accept( FormChange[] changes ) {
		for( FormChange change : changes ) {
			FormComponent comp = change.getComponent();
			switch( change.getType() ) {
				case 10: // component added: its current names are the old ones
					// variableName applies the same rule as for current names, so the recorded
					// name is the one the source declares.
					oldNames.putIfAbsent( comp, variableName( comp ) );
					for( FormEvent event : comp.getEvents() )
						oldHandlers.putIfAbsent( event, event.getHandler() );
					break;

				case 19: // component renamed
					// A rename changes the variable only when no explicit variable name is set;
					// otherwise the variable-name case governs.
					if( "name".equals( change.getPropertyName() ) &&
						comp.getAuxiliaryPropertyString( CodeGeneratorProperties.VARIABLE_NAME, null ) == null )
					  oldNames.putIfAbsent( comp, (String) change.getOldValue() );
					break;

				case 21: // variable name changed
					if( CodeGeneratorProperties.VARIABLE_NAME.equals( change.getPropertyName() ) ) {
						Object oldValue = change.getOldValue();
						// An old value that is not a String, such as null when no explicit name
						// existed, means the variable used the component name.
						oldNames.putIfAbsent( comp, (oldValue instanceof String) ? (String) oldValue : comp.getName() );
					}
					break;

				case 32: // event handler renamed
					if( "handler".equals( change.getPropertyName() ) )
						oldHandlers.putIfAbsent( change.event, (String) change.getOldValue() );
					break;
			}
		}
	}

	/**
	 * The variable name (without member prefix) that the source used for the component, or null.
	 */
	String getOldName( FormComponent comp ) {
		return oldNames.get( comp );
	}

	/**
	 * The handler method name that the source used for the event, or null.
	 */
	String getOldHandler( FormEvent event ) {
		return oldHandlers.get( event );
	}

	/**
	 * Forgets the old names, once the source uses the current ones.
	 */
	void clear() {
		oldNames.clear();
		oldHandlers.clear();
	}

	/**
	 * The explicit variable-name property if set, else the component name; accept uses it so old
	 * and current names follow one rule.
	 */
	static String variableName( FormComponent comp ) {
		return comp.getAuxiliaryPropertyString( CodeGeneratorProperties.VARIABLE_NAME, comp.getName() );
	}

	/**
	 * Class names of the parameters of the event's handler method: those of the listener
	 * method if the event passes them on, else none.
	 */
	static String[] getParamTypes( ClassLoader classLoader, FormEvent event ) {
		// No parameter passing gives an empty array rather than null.
		if( !event.getPassParams() )
			return new String[0];

		// A listener class that cannot be loaded, or that has no method of that name, also gives
		// no parameters; with overloads, the first match from getMethods wins.
		Class<?> listenerType = ClassLoaderUtil.loadClass( classLoader, event.getListener() );
		if( listenerType != null ) {
			for( Method m : listenerType.getMethods() ) {
				if( m.getName().equals( event.getListenerMethod() ) ) {
					Class<?>[] types = m.getParameterTypes();
					String[] names = new String[types.length];
					// Class.getName gives binary names, such as java.awt.event.ActionEvent, or
					// [Ljava.lang.String; for an array.
					for( int i = 0; i < types.length; i++ )
						names[i] = types[i].getName();
					return names;
				}
			}
		}
		return new String[0];
	}
}
