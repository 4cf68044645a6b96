/*
 * Toggle button that acts as a menu element and uses a plain font two points smaller than its
 * default font. A mouse release delivered through the menu selection manager clicks the button and
 * tells the mouse handler to skip the next click. Firing an action first clears the selected menu
 * path. The small font is cached through weak references, so items created from the same label
 * font share one derived font.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Menu item with small font.
 */
public class CompactMenuItem
	extends JToggleButton
	implements MenuElement
{
	/**
	 * Holds the last source font and its derived small font. The references are weak, so the cache
	 * does not keep the fonts alive, and both are reset once either has been collected.
	 */
	private static WeakReference<Font> sourceFont;
	private static WeakReference<Font> derivedFont;

	private MenuItemMouseHandler mouseHandler;

	public CompactMenuItem() {
		init();
	}

	public CompactMenuItem(Action a) {
		super(a);
		init();
	}


	public CompactMenuItem(String text) {
		super(text);
		init();
	}

	public CompactMenuItem(Icon icon) {
		super(icon);
		init();
	}

	public CompactMenuItem(String text, Icon icon) {
		super( text, icon );
		init();
	}

	private void init() {
		setFont( deriveSmallFont( getFont() ) );

		mouseHandler = new MenuItemMouseHandler( this );
		addMouseListener( mouseHandler );
	}

	private static Font deriveSmallFont( Font labelFont ) {
		// create small font
		if( derivedFont != null ) {
			Font srcFont = sourceFont.get();
			Font drvFont = derivedFont.get();
			if( srcFont == null || drvFont == null ) {
				// references lost -- reset
				sourceFont = null;
				derivedFont = null;
			} else if( srcFont == labelFont )
				return drvFont;
		}

		float smallerFontSize = labelFont.getSize() - 2;
		Font smallFont = labelFont.deriveFont( Font.PLAIN, smallerFontSize );

		// Only an empty cache is filled, so a different label font gets a new font on each call
		// without replacing the cache; a 12pt font, for example, yields a plain 10pt font.
		if( derivedFont == null ) {
			sourceFont = new WeakReference<>( labelFont );
			derivedFont = new WeakReference<>( smallFont );
		}

		return smallFont;
	}

	@Override
	public void updateUI() {
		if( ColorUtils.useCompactUI() )
			setUI( MenuItemUI.INSTANCE );
		else
			super.updateUI();
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	protected void fireActionPerformed( ActionEvent e ) {
		MenuSelectionManager.defaultManager().clearSelectedPath();
		super.fireActionPerformed( e );
	}

	@Override
	public void processMouseEvent( MouseEvent e, MenuElement[] path, MenuSelectionManager manager )
	{
		if( e.getID() == MouseEvent.MOUSE_RELEASED ) {
			mouseHandler.skipNextClick = true;
			doClick( 0 );
		}
	}

	@Override
	public void processKeyEvent( KeyEvent e, MenuElement[] path, MenuSelectionManager manager )
	{
	}

	@Override
	public void menuSelectionChanged( boolean isIncluded ) {
		// ignore
	}

	@Override
	public MenuElement[] getSubElements() {
		return new MenuElement[0];
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
