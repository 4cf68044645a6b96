/*
 * Shows a Window inside a panel for design. A root panel holds a transparent content pane, and an
 * optional menu bar sits to the north. For a Dialog or Frame, a CalloutTitleBorder is the panel's
 * border. The panel listens for property changes on the window and mirrors the title, resizable
 * flag and icon into that border. dispose detaches the listener and then disposes the window.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Wraps a {@link Window} and shows a title bar if window is a {@link Frame}
 * or {@link Dialog}.
 */
public class DesignWindowPanel
	extends JPanel
	implements TargetProvider, PropertyChangeListener
{
	/**
	 * Property name that propertyChange handles to update the title bar icon.
	 */
	public static final String ICON_IMAGE_PROPERTY = "JFormDesigner.iconImage";

	final Class<?> targetClass;
	final Window window;
	private final CalloutTitleBorder titleBar;
	private final HostInsetsPanel rootPanel;
	private JMenuBar menuBar;
	private final JPanel contentPane;

	/**
	 * Wrap a {@link Window} and return a new component,
	 * which shows a title bar if window is a {@link Frame}
	 * or {@link Dialog}.
	 */
	static Component wrap( Window window ) {
		return new DesignWindowPanel( window );
	}

	DesignWindowPanel( Window window ) {
		super( new BorderLayout() );

		this.targetClass = window.getClass();
		this.window = window;
		window.addPropertyChangeListener( this );

		// invoke the init method named in the bean info, if any
		try {
			// Any exception or NoClassDefFoundError during lookup or invocation is swallowed, so a
			// missing or failing init method never stops the wrapping.
			String postInitGui = AlignmentNames.getInitMethodName( IntrospectorEx.getBeanInfoEx( targetClass ) );
			if( postInitGui != null ) {
				Method marker = targetClass.getMethod( postInitGui );
				// The method found by name must be public and take no arguments. It is invoked on
				// the wrapped window.
				marker.invoke( window );
			}
		} catch( Exception | NoClassDefFoundError ex ) {
			// ignore
		}

		// root panel
		rootPanel = new HostInsetsPanel( this );
		add( rootPanel, BorderLayout.CENTER );

		// content pane
		contentPane = new JPanel();
		contentPane.setOpaque( false );
		rootPanel.add( contentPane, BorderLayout.CENTER );

		// create title bar border
		if( window instanceof Dialog ) {
			titleBar = new CalloutTitleBorder( true );
			Dialog dialog = (Dialog) window;
			titleBar.setTitle( dialog.getTitle() );
			// The title bar's active state follows the window's resizable flag, and propertyChange
			// keeps it in sync.
			titleBar.setActive( dialog.isResizable() );
		} else if( window instanceof Frame ) {
			titleBar = new CalloutTitleBorder( false );
			Frame frame = (Frame) window;
			titleBar.setTitle( frame.getTitle() );
			titleBar.setActive( frame.isResizable() );
			titleBar.setIcon( frame.getIconImage() );
		} else
			titleBar = null;

		if( titleBar != null )
			setBorder( titleBar );

		UiStyleUtils.applyPlatformStyle( window );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( titleBar != null )
			titleBar.updateUI();
	}

	public void setMenuBar( JMenuBar menuBar ) {
		// Replaces any earlier menu bar. Passing null just removes the current one.
		if( this.menuBar != null )
			remove( this.menuBar );

		this.menuBar = menuBar;

		if( menuBar != null )
			add( menuBar, BorderLayout.NORTH );
	}

	Container getContentPane() {
		return contentPane;
	}

	Window getWindow() {
		return window;
	}

	@Override
	public Object getTarget() {
		return window;
	}

	/**
	 * The result is the gap between the content pane and each edge of the root panel, so it is
	 * only meaningful after layout. For example, a root of 200x100 and content at (5,10) sized
	 * 190x80 give top 10, left 5, bottom 10 and right 5.
	 */
	public Insets getContentInsets() {
		Rectangle r0 = rootPanel.getBounds();
		Rectangle r1 = contentPane.getBounds();

		return new Insets(
			r1.y,
			r1.x,
			r0.height - (r1.y + r1.height),
			r0.width - (r1.x + r1.width));
	}

	public String getTitle() {
		return (titleBar != null) ? titleBar.getTitle() : null;
	}

	public int getTitleAlignment() {
		// Without a title bar, this and the following getters return fixed fallback values, or the
		// panel's own font.
		return (titleBar != null) ? titleBar.getTitleAlignment() : 2;
	}

	public Font getTitleFont() {
		return (titleBar != null) ? titleBar.getTitleFont() : getFont();
	}

	public int getTitleStartX() {
		return (titleBar != null) ? titleBar.getTitleStartX() : 24;
	}

	public int getTitleBandHeight() {
		return (titleBar != null) ? titleBar.getTitleBandHeight() : 22;
	}

	void dispose() {
		// The listener is removed before disposal, so events fired while disposing no longer reach
		// this panel.
		window.removePropertyChangeListener( this );
		window.dispose();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String name = e.getPropertyName();
		if( name == null )
			return;

		// Each handled property updates the title bar and then repaints only the top strip, whose
		// height is the border's top inset. Other property names are ignored.
		switch( name ) {
			case "title":
				titleBar.setTitle( (String) e.getNewValue() );
				repaint( 0, 0, getWidth(), titleBar.getBorderInsets( DesignWindowPanel.this ).top );
				break;
			case "resizable":
				titleBar.setActive( (Boolean) e.getNewValue() );
				repaint( 0, 0, getWidth(), titleBar.getBorderInsets( DesignWindowPanel.this ).top );
				break;
			case ICON_IMAGE_PROPERTY:
				titleBar.setIcon( (Image) e.getNewValue() );
				repaint( 0, 0, getWidth(), titleBar.getBorderInsets( DesignWindowPanel.this ).top );
				break;
		}
	}
}
