package com.garvodor;

import javax.swing.JButton;

/**
 * A push button of a page, painted by the look and feel, where the tool bar's
 * {@link ActionButton} is flat.
 */
public class MnemonicButton
	extends JButton
{
}
