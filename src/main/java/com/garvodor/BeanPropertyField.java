/*
 * Wraps a property path combo as a path field of the binding dialog, mapping bean class, path text
 * and option flags onto the combo's root class, value text and flags. Choosing an item fires the
 * ChangeListeners through the action listener; text edits reach them only while auto commit is on.
 * The listeners are kept in the component's inherited listener list.
 */
package com.garvodor;

import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Property path combo for the source path of a binding. Its listeners hear of each chosen path,
 * and with auto commit also of each typed change.
 */
@SuppressWarnings("serial")
class BeanPropertyField
	extends PropertyCombo
{
	/**
	 * Off by default, so typing alone notifies no one until an item is chosen.
	 */
	private boolean autoCommit;

	BeanPropertyField() {
		addActionListener( e -> fireSourcePathChanged() );
		((JTextComponent) getEditor().getEditorComponent()).getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( DocumentEvent e ) {
				changed();
			}

			@Override
			public void removeUpdate( DocumentEvent e ) {
				changed();
			}

			@Override
			public void changedUpdate( DocumentEvent e ) {
			}

			private void changed() {
				if( autoCommit )
					fireSourcePathChanged();
			}
		} );
	}

	void setDesigner( FormContext2 designer ) {
		setDesignContext( designer );
	}

	void setBeanClass( Class<?> beanClass ) {
		setRootClass( beanClass );
	}

	String getSourcePath() {
		// The text is trimmed, so surrounding spaces never reach the binding.
		return getTrimmedValue();
	}

	void setSourcePath( String sourcePath ) {
		setValueText( sourcePath );
	}

	String getSourcePathType() {
		return getPropertyType();
	}

	void setSourcePathType( String sourcePathType ) {
		setPropertyType( sourcePathType );
	}

	void setAutoCommit( boolean autoCommit ) {
		this.autoCommit = autoCommit;
	}

	void loadOptions( Preferences prefs, String key, int dflt ) {
		loadFlags( prefs, key, dflt );
	}

	void saveOptions( Preferences prefs, String key, int dflt ) {
		saveFlags( prefs, key, dflt );
	}

	void addSourcePathListener( ChangeListener l ) {
		// Stored in the inherited listener list, which fireSourcePathChanged reads back by type.
		listenerList.add( ChangeListener.class, l );
	}

	private void fireSourcePathChanged() {
		// One event object is shared by all listeners.
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}
}
