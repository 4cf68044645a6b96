/*
 * Treats a JTabbedPane as a card container in which each child is a tab. componentAdded inserts
 * the tab with the title read from the constraints, setComponentSide updates that title, and
 * selectComponent and mousePressed change the selected tab. New children get constraints whose
 * title is the component's name. Both class getters return null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

/**
 * Handler of JTabbedPane: each component is a tab, whose title is the constraints property
 * "title". A dropped component becomes the last tab, titled like the component; the selected
 * tab is shown.
 */
public class TabbedPaneAdapter
	extends CardLayoutAdapter
{
	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return null;
	}

	@Override
	FormLayoutConstraints createCardConstraints( FormComponent component ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		// A freshly dropped component named "button1" shows a tab titled "button1".
		constraints.setProperty( "title", component.getName() );
		return constraints;
	}

	private String titleOf( Object constraints ) {
		// Constraints of any other kind count as no title and give an empty tab title.
		Object title = (constraints instanceof FormLayoutConstraints) ? ((FormLayoutConstraints) constraints).getProperty( "title" ) : null;
		// A message title is resolved through the design context; other values use toString.
		if( title instanceof FormMessage )
			return getContext().getDesignContext().formatMessage( (FormMessage) title );
		return (title != null) ? title.toString() : "";
	}

	@Override
	public void componentAdded( DesignContainer container, DesignComponent child, Object constraints, int index ) {
		JTabbedPane tabbedPane = (JTabbedPane) ComponentUtils2.getContainer( container );
		// An index outside 0..tab count appends the tab: with 3 tabs, index -1 or 5 gives position
		// 3. No icon or tooltip is set.
		tabbedPane.insertTab( titleOf( constraints ), null, ComponentUtils2.unwrap( child ), null,
			(index >= 0 && index <= tabbedPane.getTabCount()) ? index : tabbedPane.getTabCount() );
	}

	@Override
	public void setComponentSide( DesignComponent child, Object constraints ) {
		JTabbedPane tabbedPane = (JTabbedPane) getContainer();
		int index = tabbedPane.indexOfComponent( ComponentUtils2.unwrap( child ) );
		// A child that is not a tab gives -1 and is left alone.
		if( index >= 0 )
			tabbedPane.setTitleAt( index, titleOf( constraints ) );
	}

	@Override
	public void selectComponent( DesignComponent component ) {
		Component comp = ComponentUtils2.unwrap( component );
		JTabbedPane tabbedPane = (JTabbedPane) getContainer();
		// The check is needed because JTabbedPane.setSelectedComponent throws
		// IllegalArgumentException for a component that is not one of its tabs.
		if( tabbedPane.indexOfComponent( comp ) >= 0 )
			tabbedPane.setSelectedComponent( comp );
	}

	/**
	 * A press on a tab header selects that tab.
	 */
	@Override
	public void mousePressed( MouseEvent e ) {
		JTabbedPane tabbedPane = (JTabbedPane) getContainer();
		// indexAtLocation expects the pane's own coordinates, so the event point is converted
		// first.
		Point p = getContext().convertPoint( e.getPoint(), this );
		int index = tabbedPane.indexAtLocation( p.x, p.y );
		// A press outside every tab header gives -1 and keeps the selection.
		if( index >= 0 )
			tabbedPane.setSelectedIndex( index );
	}
}
