/*
 * Puts a text field over a component in the design view. start looks up the component's bean,
 * bounds and root pane, asks the class context for an EditableProperty, then places a field with
 * the property's text and font in the root pane's layered pane at the component's position. Enter
 * applies the text, losing the focus triggers the same action, and Escape only removes the field.
 * A shared done flag stops a later focus loss from acting once the field has been closed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits the text of a component (see {@link EditableProperty}) in a field on the component in
 * the design view: Enter or leaving the field applies the text, Escape cancels.
 */
class InPlaceEditor
{
	/**
	 * Starts editing, if the toolkit offers an editable text of the component.
	 *
	 * @return the field, or null
	 */
	static JTextField start( FormContext2 designer, FormComponent component ) {
		// All three lookups must succeed: a bean that is no AWT Component, or a component without
		// bounds or root pane, gives null.
		Object bean = designer.getComponentBean( component );
		Rectangle bounds = designer.getComponentBounds( component );
		JRootPane rootPane = SwingUtilities.getRootPane( designer.getFormPanel() );
		if( !(bean instanceof Component) || bounds == null || rootPane == null )
			return null;
		// The property is created for the component's toolkit handle; null means there is no
		// editable text for it.
		EditableProperty property = designer.getClassContext().newInstance( EditableProperty.class,
			designer, component, ComponentUtils2.wrapHandle( (Component) bean ) );
		if( property == null )
			return null;

		JTextField field = new JTextField( property.getAsText() );
		field.setFont( property.getFont() );
		JLayeredPane layer = rootPane.getLayeredPane();
		// The bounds are in form panel coordinates and are converted to the layered pane's, so the
		// field covers the component exactly.
		field.setBounds( SwingUtilities.convertRectangle( designer.getFormPanel(), bounds, layer ) );
		// A one-element array is used because the lambdas and listeners below can share a mutable
		// value only through an effectively final reference.
		boolean[] done = new boolean[1];
		Runnable stop = () -> {
			done[0] = true;
			layer.remove( field );
			layer.repaint();
		};
		// stop runs first, so the field is gone before the property changes; removing the field
		// can make it lose the focus, and done keeps that focus loss from posting the action a
		// second time.
		field.addActionListener( e -> {
			stop.run();
			property.setAsText( field.getText() );
		} );
		field.addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				// Leaving the field applies the text just as Enter does, but not after Enter or
				// Escape has already closed it.
				if( !done[0] )
					field.postActionEvent();
			}
		} );
		field.addKeyListener( new KeyAdapter() {
			@Override
			public void keyPressed( KeyEvent e ) {
				// Escape only closes the field, so the typed text is dropped.
				if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
					stop.run();
			}
		} );
		// The popup layer lies above the form's content, so the field is drawn over the component.
		layer.add( field, JLayeredPane.POPUP_LAYER );
		// Selecting all lets the first keystroke replace the old text.
		field.selectAll();
		field.requestFocusInWindow();
		return field;
	}
}
