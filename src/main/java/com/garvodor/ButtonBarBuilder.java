/*
 * Builds a horizontal MigLayout button bar in one JPanel. Each spacing or alignment call
 * (gapRelated, gapUnrelated, gapBefore, pushRight) changes a pending constraint object. The next
 * add call consumes it and starts a fresh one. So spacing calls must come before the component
 * they apply to. getPanel returns the panel being filled.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.MigLayout;

public class ButtonBarBuilder
{
	private final JPanel panel;
	/**
	 * Pending constraint for the next added component; every add method passes it to the panel and
	 * then replaces it, so gaps and pushes never carry over to a second component.
	 */
	private CC cc;

	public ButtonBarBuilder() {
		// No insets and zero default gaps, so spacing comes only from the explicit gaps; hidemode
		// 3 keeps invisible components from taking room, and the single row is centered
		// vertically.
		panel = new JPanel( new MigLayout( "insets 0,gap 0 0,hidemode 3", "", "[center]" ) );
		cc = new CC();
	}

	public ButtonBarBuilder addComponent( JComponent c ) {
		panel.add( c, cc.minWidth( "max(button,pref)" ) );
		cc = new CC();
		return this;
	}

	/**
	 * A null entry marks a group break: it requests an unrelated gap, and components within a
	 * group get related gaps. For example, (a, b, null, c) yields a, rel, b, unrel, c. A trailing
	 * null leaves the unrelated gap pending for the next add.
	 */
	public ButtonBarBuilder addComponents( JComponent... components ) {
		boolean first = true;
		for( JComponent c : components ) {
			if( c == null ) {
				gapUnrelated();
				first = true;
			} else {
				if( !first )
					gapRelated();
				addComponent( c );
				first = false;
			}
		}
		return this;
	}

	/**
	 * On Mac the array is copied in reverse order, so the same button list appears right-to-left
	 * there.
	 */
	public ButtonBarBuilder addButtonsRtl( JComponent... buttons ) {
		// Reverse buttons if running on Mac.
		if( PlatformDefaults.getCurrentPlatform() == PlatformDefaults.MAC_OSX ) {
			JComponent[] b = new JComponent[buttons.length];
			for( int i = 0, ii = buttons.length - 1; i < buttons.length; i++, ii-- )
				b[ii] = buttons[i];
			buttons = b;
		}

		return addComponents( buttons );
	}

	public ButtonBarBuilder addFixed( JComponent c ) {
		panel.add( c, cc );
		cc = new CC();
		return this;
	}

	public ButtonBarBuilder addGrowing( JComponent c ) {
		panel.add( c, cc.pushX().growX());
		cc = new CC();
		return this;
	}

	public ButtonBarBuilder pushRight() {
		cc.pushX( .1f ).alignX( "right" );
		return this;
	}

	public ButtonBarBuilder gapRelated() {
		cc.gapBefore( "rel" );
		return this;
	}

	public ButtonBarBuilder gapUnrelated() {
		cc.gapBefore( "unrel" );
		return this;
	}

	public ButtonBarBuilder gapBefore( String size ) {
		cc.gapBefore( size );
		return this;
	}

	public JPanel getPanel() {
		return panel;
	}
}
