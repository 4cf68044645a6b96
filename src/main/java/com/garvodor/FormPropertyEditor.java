/*
 * Declares what the property table and property fields ask of an editor beyond a plain java.beans
 * editor: its value context, choice lists with parallel labels, values, tooltips and codes, and a
 * spinner model. It also covers extra action components, icons and texts, and item lists with
 * icons, titles and ordering. Callers can test a value against placeholderValue to restore a
 * property's default.
 */
package com.garvodor;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerModel;

/**
 * Extensions of a property editor used by the property table and the property fields: its
 * context, choices, items, buttons and texts.
 */
public interface FormPropertyEditor
{
	/**
	 * Value that an editor sets for empty input: the property is restored to its default.
	 */
	Object placeholderValue = new Object() {
		// A single shared object compared by identity; its toString makes it show as an empty
		// field wherever it is displayed.
		@Override
		public String toString() {
			return "";
		}
	};

	PropertyEditorContext getValueModel();
	void setValueModel( PropertyEditorContext context );

	boolean isCustomizable();
	StyledTextBuilder getCustomEditor2();
	boolean supportsNull();
	Validator2<String> getChoices();
	String[] getChoiceLabels();
	String[] getChoiceValues();
	String[] getChoiceTooltips();
	String[] getChoiceCodes();
	void setChoiceCodes( String[] codes );
	boolean isRequired();
	SpinnerModel getSpinnerModel();
	Component createActionComponent( int index, Runnable listener );
	Action[] getActions();
	boolean isActionEnabled();
	boolean isTextEditable();
	boolean isMultiLine();
	void setCustomComponent( Component customComponent );
	Icon getIcon();
	Icon getDisabledIcon();
	String getToolTipText();
	String getHelpText();
	String getLabelText();
	Object[] getItems();
	Icon[] getItemIcons( Object[] items );
	Comparator<Object> getComparator();
	String[] getItemTitles();
	String localize( String text );
}
