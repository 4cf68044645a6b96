/*
 * Shows one editable property for several target objects at once. Subclasses supply lookupValue to
 * find each target's container value C, readValue and writeValue to move the edited value V in and
 * out of it, and storeValue to put a changed container back. When an override container is set, it
 * alone is read and written. Otherwise reads use the first target that yields a container, and
 * writes go to every target that yields one. setTargets must be called before the value methods,
 * which iterate targets without a null check.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.Icon;

/**
 * Property that applies to multiple components.
 */
abstract class MultiComponentProperty2<C,V,F>
	extends PropertyBase
	implements Checkable
{
	private final String displayName;
	private final Object[] choices;
	private final String[] choiceIcons;
	private F[] targets;
	private C overrideValue;

	MultiComponentProperty2( String name, String prefix, Class<?> type, String displayName, Object[] choices, String[] choiceIcons ) {
		super( name, prefix, type );
		this.displayName = displayName;
		this.choices = choices;
		this.choiceIcons = choiceIcons;
		// Example: 2 choice icons require 6 choices, three choices per icon.
		assert choiceIcons == null || choices.length == choiceIcons.length * 3;
	}

	protected F[] getTargets() {
		return targets;
	}

	void setTargets( F[] targets ) {
		this.targets = targets;
	}

	public C getOverrideValue() {
		return overrideValue;
	}

	public void setOverrideValue( C overrideValue ) {
		this.overrideValue = overrideValue;
	}

	@Override
	public ActionList resolveKey( BindingTreeNode[] pgs ) {
		return new ActionList( new ActionTargetAction() );
	}

	/**
	 * Subclasses must implement this to locate the value within the target component.
	 *
	 * @return value if found; otherwise {@code null}
	 */
	protected abstract C lookupValue( F target, boolean wasEmpty );

	protected abstract void storeValue( F target, C value );

	protected abstract V readValue( C value, F target );

	protected abstract void writeValue( C value, V newValue );

	protected boolean hasValue( C value, F target ) {
		return readValue( value, target ) != null;
	}

	protected boolean valuesEqual( V a, V b ) {
		return StringUtils.safeEquals( a, b );
	}

	protected boolean isDefaultValue( C value ) {
		return false;
	}

	@Override
	public Object getValue() {
		if( overrideValue != null )
			return readValue( overrideValue, null );

		// The first target with a container wins, so mixed values show that target's value;
		// isComplete reports the mismatch.
		for( F target : targets ) {
			C value = lookupValue( target, false );
			if( value != null )
				return readValue( value, target );
		}
		return null;
	}

	@Override
	public void setValue( Object value ) {
		if( overrideValue != null ) {
			writeValue( overrideValue, (V) value );
			return;
		}

		for( F target : targets ) {
			// Lookup passes true here, unlike the reads; targets that still yield null are left
			// unchanged.
			C data = lookupValue( target, true );
			if( data != null ) {
				writeValue( data, (V) value );
				storeValue( target, data );
			}
		}
	}

	@Override
	public boolean isValueSet() {
		for( F target : targets ) {
			C value = lookupValue( target, false );
			if( (value != null) && hasValue( value, target ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean isComplete() {
		if( targets.length == 1 )
			return true;

		Object value = getValue();
		// Starts at 1 because getValue already reflects the first target with a container. Targets
		// without a container are ignored, so they never make the property incomplete.
		for( int i = 1; i < targets.length; i++ ) {
			C other = lookupValue( targets[i], false );
			if( other != null && !valuesEqual( (V) value, readValue( other, targets[i] ) ) )
				return false;
		}

		return true;
	}

	@Override
	public boolean isExpert() {
		for( F target : targets ) {
			C value = lookupValue( target, false );
			// The property counts as expert when any target's container is a default value; the
			// base isDefaultValue always returns false.
			if( (value != null) && isDefaultValue( value ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean isCollapsible() {
		return isValueSet();
	}

	@Override
	public void reset() {
		// Resetting writes null through setValue, so it follows the same override and per-target
		// rules.
		setValue( null );
	}

	@Override
	public String getDefaultText() {
		return displayName;
	}

	@Override
	public Object[] getOptions() {
		return choices;
	}

	@Override
	public Icon[] getOptionIcons( Object[] choices ) {
		if( choiceIcons == null )
			return null;

		// One icon per choiceIcons entry: null entries get a 14x14 empty icon, and the others are
		// wrapped with a 14x14 minimum size.
		Icon[] icons = new Icon[choiceIcons.length];
		for( int i = 0; i < icons.length; i++ )
			icons[i] = (choiceIcons[i] != null)
				? new IconWrapper( new MinSizeIcon( Icons.loadIcon( choiceIcons[i] ), 14, 14 ) )
				: new EmptyIcon( 14, 14 );
		return icons;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// An editor is supplied only when no value type is set; typed properties return null here.
		return (getValueType() == null)
			? new PropertyEditorSupport2<>( this )
			: null;
	}

	//--- editor ---------------------------------------

	protected StyledTextBuilder getEditorComponent( V value ) {
		return null;
	}

	protected String toDisplayString( V value ) {
		return "";
	}

	protected V parseValue( String text ) {
		throw new IllegalArgumentException();
	}

	protected String[] getTags() {
		return null;
	}

	protected String[] getDisplayTags() {
		return getTags();
	}

	protected String[] getDisplayValues() {
		return null;
	}

	protected String[] getTagsFor( V value ) {
		return null;
	}

	protected V valueFromTags( String[] tags ) {
		throw new IllegalArgumentException();
	}

	protected String toTag( V value ) {
		return null;
	}

	protected String getTooltip( V value ) {
		return null;
	}

	protected String getDescription( V value ) {
		return null;
	}

	protected ValidationResult validateValue( String value ) {
		// Text is valid when parseValue accepts it; the base parseValue always throws, so
		// subclasses that allow text entry must override it.
		try {
			parseValue( value );
			return null;
		} catch( IllegalArgumentException ex ) {
			return new Status( ex.getMessage(), ex );
		}
	}

	public boolean supportsCustomEditor() {
		return false;
	}

	public Component getCustomEditor() {
		return null;
	}
}
