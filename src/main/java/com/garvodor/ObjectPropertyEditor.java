/*
 * Property editor that adds the designer's FormPropertyEditor interface to PropertyEditorSupport
 * and answers most queries with fixed defaults: null for choices, icons, texts and items, false
 * for the editability flags, and true for customizable and null support. Its only state is the
 * context set through setValueModel. The protected helpers let subclasses turn text or tag arrays
 * into values. Empty input sets placeholderValue. The null marker text, or null, sets a null value
 * when the context reports modified. Anything else returns false for the subclass to handle.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerModel;

/**
 * Object property editor.
 */
public class ObjectPropertyEditor
	extends PropertyEditorSupport
	implements FormPropertyEditor
{
	/**
	 * Context returned by getValueModel; the utility methods below dereference it, so
	 * setValueModel must be called first.
	 */
	private PropertyEditorContext context;

	@Override
	public PropertyEditorContext getValueModel() {
		return context;
	}

	@Override
	public void setValueModel(PropertyEditorContext context) {
		this.context = context;
	}

	@Override
	public boolean isCustomizable() {
		return true;
	}

	@Override
	public StyledTextBuilder getCustomEditor2() {
		return null;
	}

	@Override
	public boolean supportsNull() {
		return true;
	}

	@Override
	public Validator2<String> getChoices() {
		return null;
	}

	@Override
	public String[] getChoiceLabels() {
		return null;
	}

	@Override
	public String[] getChoiceValues() {
		// Values mirror the labels, so with the default null labels there are no values either.
		return getChoiceLabels();
	}

	@Override
	public String[] getChoiceTooltips() {
		return null;
	}

	@Override
	public String[] getChoiceCodes() {
		return null;
	}

	@Override
	public void setChoiceCodes(String[] codes) {
		// Setting codes is unsupported; every call throws IllegalArgumentException.
		throw new IllegalArgumentException();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public SpinnerModel getSpinnerModel() {
		return null;
	}

	@Override
	public Component createActionComponent(int index, Runnable listener) {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public boolean isActionEnabled() {
		return false;
	}

	@Override
	public boolean isTextEditable() {
		return false;
	}

	@Override
	public boolean isMultiLine() {
		return false;
	}

	@Override
	public void setCustomComponent(Component customComponent) {
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public Icon getDisabledIcon() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return null;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	@Override
	public String getLabelText() {
		return null;
	}

	@Override
	public Object[] getItems() {
		return null;
	}

	@Override
	public Icon[] getItemIcons(Object[] items) {
		return null;
	}

	@Override
	public Comparator<Object> getComparator() {
		return null;
	}

	@Override
	public String[] getItemTitles() {
		return null;
	}

	@Override
	public String localize(String text) {
		return null;
	}

	//---- utility methods ---------------------------------------------------

	/**
	 * Returns whether the value model supports null values.
	 */
	protected boolean isNullSupported() {
		// Null support is read from the context's isCopy flag.
		return getValueModel().isCopy();
	}

	/**
	 * The null marker text is offered only when the context is modified and isCopy is true;
	 * otherwise null shows as empty text.
	 */
	protected String getNullText() {
		return (getValueModel().isModified() && isNullSupported())
			? FormObject.NULL_VALUE.toString()
			: "";
	}

	protected boolean setFromText(String text) {
		if( text.length() == 0 ) {
			// empty text sets the placeholder value
			setValue( placeholderValue );
			return true;
		}
		// Both the marker text and the literal null are accepted, but only for a modified context.
		// For example, null with an unmodified context falls through to false.
		if( getValueModel().isModified() &&
			(text.equals( FormObject.NULL_VALUE.toString() ) || text.equals( "null" )) )
		{
			setValue( null );
			return true;
		}

		return false;
	}

	protected String[] getNullTags() {
		return (getValueModel().isModified() && isNullSupported())
			? new String[] { FormObject.NULL_VALUE.toString() }
			: null;
	}

	protected boolean setFromTags(String[] tags) {
		// A null or empty tag array is treated like empty text and sets placeholderValue.
		if( tags == null || tags.length == 0 ) {
			// no tags set the placeholder value
			setValue( placeholderValue );
			return true;
		}
		if( getValueModel().isModified() && tags.length == 1 &&
			(FormObject.NULL_VALUE.toString().equals( tags[0] ) || "null".equals( tags[0] )) )
		{
			setValue( null );
			return true;
		}

		return false;
	}
}
