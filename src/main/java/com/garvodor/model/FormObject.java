/*
 * Keeps a form object's persisted properties in one ordered map and its transient client
 * properties in a second map made on first use. The typed getters read the ordered map and fall
 * back to a default when a value is missing or of another type. Every setter funnels into
 * setProperty(name, index, value), which edits the map and then, if the subclass hook
 * propertyChange gives a FormChange, fills it and passes it to the model's fireChange.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the persisted form objects: named property values in insertion order, plus transient
 * client properties. Property changes are reported to the model the object belongs to.
 */
public abstract class FormObject
	implements Cloneable
{
	/**
	 * Marks a property that is explicitly set to null. An absent property has its default value.
	 */
	public static final Object NULL_VALUE = new Object() {
		@Override
		public String toString() {
			return "<null>";
		}
	};

	/**
	 * Never holds null values, because setProperty removes a property instead, so null from get
	 * always means absent.
	 */
	private LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
	private HashMap<Object, Object> clientProperties;

	public Object getProperty( String name ) {
		return properties.get( name );
	}

	/**
	 * NULL_VALUE is not null, so an explicitly null property returns the marker, not def.
	 */
	public Object getProperty( String name, Object def ) {
		Object value = properties.get( name );
		return (value != null) ? value : def;
	}

	public String getPropertyString( String name ) {
		return getPropertyString( name, null );
	}

	public String getPropertyString( String name, String def ) {
		Object value = properties.get( name );
		return (value instanceof String) ? (String) value : def;
	}

	public int getPropertyInt( String name ) {
		return getPropertyInt( name, 0 );
	}

	public int getPropertyInt( String name, int def ) {
		Object value = properties.get( name );
		// Any Number counts and is narrowed by intValue, so a Long 5000000000 gives 705032704.
		return (value instanceof Number) ? ((Number) value).intValue() : def;
	}

	public boolean getPropertyBoolean( String name ) {
		return getPropertyBoolean( name, false );
	}

	public boolean getPropertyBoolean( String name, boolean def ) {
		Object value = properties.get( name );
		return (value instanceof Boolean) ? (Boolean) value : def;
	}

	public void setProperty( String name, Object value ) {
		setProperty( name, -1, value );
	}

	/**
	 * Sets a property; null removes it. A new property is inserted at the given index (appended
	 * if the index is out of range), so that undo puts a removed property back in its place.
	 * Setting an equal value of the same class changes nothing.
	 */
	public void setProperty( String name, int index, Object value ) {
		Object oldValue = properties.get( name );
		// The class test matters because Color.equals compares only the RGB: a SwingColor
		// replacing a plain Color of the same RGB still counts as a change and fires an event.
		if( oldValue == value ||
			(oldValue != null && value != null && oldValue.getClass() == value.getClass() && oldValue.equals( value )) )
			return;

		// Taken before the edit, because after a removal the name has no index left to report.
		int oldIndex = indexOf( name );
		if( value == null )
			properties.remove( name );
		else if( oldValue != null || index < 0 || index >= properties.size() )
			properties.put( name, value );
		else {
			// Rebuilds the map to insert at the index: with a, b, c and index 1, the loop copies
			// a, puts the new entry once the copy holds one entry, then copies b and c, giving a,
			// new, b, c.
			LinkedHashMap<String, Object> newProperties = new LinkedHashMap<>();
			for( Map.Entry<String, Object> e : properties.entrySet() ) {
				if( newProperties.size() == index )
					newProperties.put( name, value );
				newProperties.put( e.getKey(), e.getValue() );
			}
			properties = newProperties;
		}

		FormChange change = propertyChange();
		if( change != null ) {
			change.propertyName = name;
			// An existing or removed property reports where it was, and a new one reports where it
			// now is.
			change.propertyIndex = (oldValue != null) ? oldIndex : indexOf( name );
			change.oldValue = oldValue;
			change.newValue = value;
			change.getModel().fireChange( change );
		}
	}

	public void setPropertyString( String name, String value ) {
		setProperty( name, value );
	}

	public void setPropertyInt( String name, int value ) {
		setProperty( name, value );
	}

	/**
	 * Removes the property when the value equals the default.
	 */
	public void setPropertyInt( String name, int value, int def ) {
		// With def 0, setting 0 removes the property and setting 3 stores Integer 3.
		setProperty( name, (value != def) ? (Object) value : null );
	}

	public void setPropertyBoolean( String name, boolean value ) {
		setProperty( name, value );
	}

	/**
	 * Removes the property when the value equals the default.
	 */
	public void setPropertyBoolean( String name, boolean value, boolean def ) {
		setProperty( name, (value != def) ? (Object) value : null );
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * The properties in insertion order.
	 */
	public Iterable<Map.Entry<String, Object>> properties() {
		// A view of the map current at the call; an indexed insert swaps in a new map, so a view
		// taken earlier keeps showing the old entries.
		return Collections.unmodifiableMap( properties ).entrySet();
	}

	private int indexOf( String name ) {
		int i = 0;
		for( String key : properties.keySet() ) {
			if( key.equals( name ) )
				return i;
			i++;
		}
		return -1;
	}

	public Object getClientProperty( Object key ) {
		return (clientProperties != null) ? clientProperties.get( key ) : null;
	}

	/**
	 * Client properties are not persisted and fire no change.
	 */
	public void putClientProperty( Object key, Object value ) {
		if( clientProperties == null )
			clientProperties = new HashMap<>();
		if( value != null )
			clientProperties.put( key, value );
		else
			clientProperties.remove( key );
	}

	/**
	 * Gives a new change of this object's property change type, filled with its place in the
	 * model, or null while this object belongs to no model.
	 */
	abstract FormChange propertyChange();

	/**
	 * Copies the properties; client properties are not copied.
	 */
	@Override
	public Object clone() {
		try {
			FormObject clone = (FormObject) super.clone();
			clone.properties = new LinkedHashMap<>( properties );
			clone.clientProperties = null;
			return clone;
		} catch( CloneNotSupportedException ex ) {
			throw new InternalError( ex );
		}
	}
}
