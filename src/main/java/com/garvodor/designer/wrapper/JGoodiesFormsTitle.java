/*
 * Label bean that copies the font and colour of a title made by the component factory, while
 * keeping its superclass's mnemonic text handling.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import javax.swing.JLabel;

/**
 * Bean for a JGoodies Forms title: a label styled like the titles of the component factory.
 */
public class JGoodiesFormsTitle
	extends JGoodiesFormsLabel
{
	public JGoodiesFormsTitle() {
		JLabel title = DefaultComponentFactory.getInstance().createTitle( "" );
		setFont( title.getFont() );
		setForeground( title.getForeground() );
	}
}
