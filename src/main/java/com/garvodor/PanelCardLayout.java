/*
 * Plain CardLayout subclass; it adds and overrides nothing.
 */
package com.garvodor;

import java.awt.CardLayout;

class PanelCardLayout
	extends CardLayout
{
}
