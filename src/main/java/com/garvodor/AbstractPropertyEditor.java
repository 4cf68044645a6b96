/*
 * Edits one MigLayout CC value across the selected components. lookupValue gives each target's CC,
 * readValue and writeValue move the value in and out of it, and storeValue writes the CC back.
 * Values with parts travel as text through toDisplayString and parseValue, which join and split
 * the parts. The hooks a subclass overrides choose its set of names, and the getter and setter
 * left unimplemented throw UnsupportedOperationException.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import net.miginfocom.layout.CC;

/**
 * Property of the MigLayout component constraints of the target components. A value may have
 * parts (e.g. top, left, bottom and right), which are edited as separate texts. Subclasses read
 * and write the value under one of several names: each name of a step calls the next one.
 */
abstract class AbstractPropertyEditor
	extends MultiComponentProperty2<Object, Object, Object>
{
	AbstractPropertyEditor( String name, String prefix, Class<?> type, String displayName, Object[] choices, String[] choiceIcons ) {
		super( name, prefix, type, displayName, choices, choiceIcons );
	}

	//---- constraints of the targets ----

	/**
	 * The CC of a MigLayout child; parsed anew if it will be changed.
	 */
	@Override
	protected Object lookupValue( Object target, boolean forWrite ) {
		FormLayoutConstraints constraints = ((FormComponent) target).getConstraints();
		// Children without constraints, or with constraints of a class other than CC, give null.
		if( constraints == null || constraints.getConstraintsClass() != CC.class )
			return null;
		// For writing, a CC freshly parsed from the constraints is returned, and changes to it
		// reach the component only through storeValue.
		return forWrite
			? FormLayoutSupport.parseComponentConstraints( constraints )
			: FormLayoutSupport.getComponentConstraints( constraints );
	}

	@Override
	protected void storeValue( Object target, Object constraints ) {
		applyToComponent( target, constraints );
	}

	protected void applyToComponent( Object target, Object constraints ) {
		// Casts fail with ClassCastException unless the target is a FormComponent and the value a
		// CC.
		applyToComponent( (FormComponent) target, (CC) constraints );
	}

	protected void applyToComponent( FormComponent target, CC constraints ) {
		FormLayoutSupport.setComponentConstraints( target.getConstraints(), constraints );
	}

	//---- reading and writing the value ----

	@Override
	protected Object readValue( Object constraints, Object target ) {
		return computeValue( constraints, target );
	}

	protected Object computeValue( Object constraints, Object target ) {
		return getValue( constraints, target );
	}

	protected Object getValue( Object constraints, Object target ) {
		throw new UnsupportedOperationException( getName() );
	}

	@Override
	protected void writeValue( Object constraints, Object value ) {
		applyValue( constraints, value );
	}

	protected void applyValue( Object constraints, Object value ) {
		setValue( constraints, value );
	}

	protected void setValue( Object constraints, Object value ) {
		throw new UnsupportedOperationException( getName() );
	}

	@Override
	protected boolean hasValue( Object constraints, Object target ) {
		return isValueSet( constraints, target );
	}

	protected boolean isValueSet( Object constraints, Object target ) {
		// A value counts as set when reading it gives non-null; because this goes through
		// readValue, an override at any step of the read chain applies.
		return readValue( constraints, target ) != null;
	}

	//---- parts ----

	@Override
	protected String[] getDisplayTags() {
		return getLongNames();
	}

	protected String[] getLongNames() {
		return getDisplayNames();
	}

	/**
	 * The names of the parts, or null if the value has no parts.
	 */
	protected String[] getDisplayNames() {
		return null;
	}

	@Override
	protected String[] getDisplayValues() {
		return getShortNames();
	}

	protected String[] getShortNames() {
		return getPartNames();
	}

	protected String[] getPartNames() {
		return null;
	}

	@Override
	protected String[] getTagsFor( Object value ) {
		return formatValue( value );
	}

	protected String[] formatValue( Object value ) {
		return toStrings( value );
	}

	/**
	 * The texts of the parts of the value, or null.
	 */
	protected String[] toStrings( Object value ) {
		return null;
	}

	@Override
	protected Object valueFromTags( String[] tags ) {
		return parseValue( tags );
	}

	protected Object parseValue( String[] strings ) {
		return fromStrings( strings );
	}

	/**
	 * The value of the texts of the parts; invalid texts throw IllegalArgumentException.
	 */
	protected Object fromStrings( String[] strings ) {
		throw new IllegalArgumentException( getName() );
	}

	//---- text ----

	/**
	 * The parts separated by spaces, or the value itself.
	 */
	@Override
	protected String toDisplayString( Object value ) {
		// Parts are used only when the property has part names and the value gives texts;
		// otherwise the value's own text is shown.
		String[] parts = (getDisplayTags() != null) ? getTagsFor( value ) : null;
		if( parts == null )
			return (value != null) ? value.toString() : "";

		StringBuilder buf = new StringBuilder();
		for( String part : parts ) {
			if( buf.length() > 0 )
				buf.append( ' ' );
			// Unset parts show as "-"; e.g. parts {"5", null, "5", null} give "5 - 5 -".
			buf.append( (part != null) ? part : "-" );
		}
		return buf.toString();
	}

	/**
	 * Texts of values with parts are split at spaces, where "-" stands for an unset part.
	 */
	@Override
	protected Object parseValue( String text ) {
		text = StringUtils.trimToNull( text );
		// Returns the result of trimToNull directly when the value has no parts or that result is
		// null.
		if( getDisplayTags() == null || text == null )
			return text;

		String[] parts = text.split( "\\s+" );
		for( int i = 0; i < parts.length; i++ ) {
			if( parts[i].equals( "-" ) )
				parts[i] = null;
		}
		// The count is checked after "-" is replaced: "5 - 5 -" gives four parts and fits four
		// part names, while "5 5" fails with the part names as the message.
		if( parts.length != getDisplayTags().length )
			throw new IllegalArgumentException( StringUtils.join( getDisplayTags(), " " ) );
		return valueFromTags( parts );
	}
}
