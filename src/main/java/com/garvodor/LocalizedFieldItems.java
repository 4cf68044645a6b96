/*
 * Turns a flat array of title, value and hint triples into check-box actions for one text field. A
 * null value becomes an empty string.
 */
package com.garvodor;

import javax.swing.JTextField;

public class LocalizedFieldItems
	extends ActionList
{
	public LocalizedFieldItems(JTextField textField, Object[] fields) {
		for( int i = 0; i < fields.length; i += 3 ) {
			String title = (String) fields[i];
			Object value = fields[i+1];
			Object hint = fields[i+2];

			// append hint to title
			if( hint != null )
				title = StringUtils.withDetail( title, hint.toString() );

			addAction( new TextFieldValueCheckBox( textField, title, (value != null) ? value.toString() : "" ) );
		}
	}
}
