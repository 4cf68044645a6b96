/*
 * Adapts a MultiComponentProperty2 to ObjectPropertyEditor by forwarding every editor call to the
 * property, passing the editor's current value, cast to V, where the property needs it. getAsText
 * yields a tag when the property offers tags and a display string otherwise. The setters for text
 * and choice codes first try the inherited helpers and parse through the property only when those
 * decline.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Property editor of a {@link MultiComponentProperty2}: texts, tags, parts and validation come
 * from the property's editor methods.
 */
class PropertyEditorSupport2<V>
	extends ObjectPropertyEditor
{
	private final MultiComponentProperty2<?, V, ?> property;

	PropertyEditorSupport2( MultiComponentProperty2<?, V, ?> property ) {
		this.property = property;
	}

	@SuppressWarnings( "unchecked" )
	private V value() {
		return (V) getValue();
	}

	@Override
	public String getAsText() {
		return (property.getTags() != null)
			? property.toTag( value() )
			: property.toDisplayString( value() );
	}

	@Override
	public void setAsText( String text ) {
		// Parsing through the property and calling setValue happens only when setFromText returns
		// false.
		if( !setFromText( text ) )
			setValue( property.parseValue( text ) );
	}

	@Override
	public String[] getTags() {
		return property.getTags();
	}

	@Override
	public StyledTextBuilder getCustomEditor2() {
		return property.getEditorComponent( value() );
	}

	@Override
	public Validator2<String> getChoices() {
		return property::validateValue;
	}

	@Override
	public String[] getChoiceLabels() {
		return property.getDisplayTags();
	}

	@Override
	public String[] getChoiceValues() {
		return property.getDisplayValues();
	}

	@Override
	public String[] getChoiceCodes() {
		return property.getTagsFor( value() );
	}

	@Override
	public void setChoiceCodes( String[] codes ) {
		// Same order as setAsText: valueFromTags runs only when setFromTags returns false.
		if( !setFromTags( codes ) )
			setValue( property.valueFromTags( codes ) );
	}

	@Override
	public String getToolTipText() {
		return property.getTooltip( value() );
	}

	@Override
	public String getHelpText() {
		return property.getDescription( value() );
	}

	@Override
	public boolean supportsCustomEditor() {
		return property.supportsCustomEditor();
	}

	@Override
	public Component getCustomEditor() {
		return property.getCustomEditor();
	}
}
