/*
 * Shows the palette model as a vertical stack of one TableScrollPanel per category inside a scroll
 * pane, and keeps it in step as a ModelListener. setModel moves the listener between models,
 * refreshView rebuilds all panels, and modelChanged adds, removes or refreshes single panels or
 * items without rebuilding the rest. The constructor starts a BackgroundLoadTask and listens to
 * the designer's mode. The compact setting lives in user preferences and is pushed to each panel
 * when it changes. dispose undoes all of these registrations and clears designer.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The palette of a designer: a panel for each category of the palette of the form's toolkit,
 * listing its items. Selecting an item lets the designer add a component of its class; the context
 * menu edits the palette. The view follows the changes of its palette.
 */
class ComponentHost2
	extends JPanel
	implements ModelListener
{
	private static final String COMPACT_KEY = "palette.compact";

	FormContext2 designer;
	ComponentModel model;
	final PaletteEventHandler itemHandler = new PaletteEventHandler( this );
	/**
	 * Item labels of all categories; emptied on rebuild and pruned when a category is removed.
	 */
	final ArrayList<ItemLabel> items = new ArrayList<>();
	/**
	 * Holds one {@link TableScrollPanel} for each category, in the order of the palette.
	 */
	final JPanel componentPanel = new JPanel();
	JPopupMenu popup;
	private final PropertyChangeListener modeListener = e -> {
		// an item is selected only while the designer inserts its component
		if( designer != null && designer.getMode() != 2 )
			itemHandler.clearSelection();
	};

	ComponentHost2( FormContext2 designer ) {
		super( new BorderLayout() );
		this.designer = designer;

		componentPanel.setLayout( new BoxLayout( componentPanel, BoxLayout.Y_AXIS ) );
		componentPanel.addMouseListener( itemHandler );
		JPanel north = new JPanel( new BorderLayout() );
		// Putting the stack in the NORTH of a BorderLayout panel keeps it at its preferred height
		// at the top instead of stretching it over the viewport.
		north.add( componentPanel, BorderLayout.NORTH );
		add( new JScrollPane( north, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ), BorderLayout.CENTER );

		designer.addPropertyChangeListener( "mode", modeListener );
		new BackgroundLoadTask( this, ResourceLoader.getInstance(), designer.getProject(), designer.getClassContext() ).start();
	}

	void dispose() {
		// Undoes the registrations of the constructor and setModel. designer is cleared last, so
		// the mode listener's null check ignores any mode event that comes later.
		ResourceLoader.getInstance().detach( this );
		designer.removePropertyChangeListener( "mode", modeListener );
		if( model != null )
			model.removeModelListener( this );
		designer = null;
	}

	ComponentModel getModel() {
		return model;
	}

	void setModel( ComponentModel model ) {
		// Removing from the old model first keeps the palette registered with at most one model;
		// passing null just unhooks it.
		if( this.model != null )
			this.model.removeModelListener( this );
		this.model = model;
		if( model != null )
			model.addModelListener( this );
	}

	/**
	 * Builds the panels of all categories anew.
	 */
	void refreshView() {
		// items is emptied together with the panels, so it keeps no labels of panels that are
		// gone.
		items.clear();
		componentPanel.removeAll();
		if( model != null ) {
			for( FormElement category : model.getItems() )
				componentPanel.add( new TableScrollPanel( this, category ) );
		}
		// the scroll pane is a validate root: the palette itself takes the width of its new items
		revalidate();
		componentPanel.repaint();
	}

	/**
	 * Updates the headers and the visibility of the categories.
	 */
	void refresh() {
		// Every child is cast to TableScrollPanel, so componentPanel must hold nothing else; the
		// same holds in setSelectedState and setEnabled.
		for( Component c : componentPanel.getComponents() )
			((TableScrollPanel) c).refresh();
		componentPanel.revalidate();
		componentPanel.repaint();
	}

	/**
	 * A compact palette shows its items without borders.
	 */
	boolean isCompact() {
		return DesignerSettings.getUserPreferences().getBoolean( COMPACT_KEY, false );
	}

	boolean getSelectedState() {
		return isCompact();
	}

	void setSelectedState( boolean compact ) {
		Preferences prefs = DesignerSettings.getUserPreferences();
		PreferencesUtils.putBooleanOrRemove( prefs, COMPACT_KEY, compact, false );
		// Once the setting is stored, each panel re-reads it through updateSettings and the layout
		// is redone.
		for( Component c : componentPanel.getComponents() )
			((TableScrollPanel) c).updateSettings();
		componentPanel.revalidate();
		componentPanel.repaint();
	}

	/**
	 * The components selected in the designer.
	 */
	FormSelectable[] getSelection() {
		return designer.getSelection();
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// Swing does not pass setEnabled on to children, so each panel is told to enable or
		// disable its items.
		for( Component c : componentPanel.getComponents() )
			((TableScrollPanel) c).setItemsEnabled( enabled );
	}

	static void selectAndScroll( ComponentHost2 host, ItemLabel cell ) {
		if( cell == null )
			return;
		cell.setSelected( true );
		// A rectangle at 0,0 with the cell's size is in the cell's own coordinates, so the whole
		// cell is scrolled into view.
		cell.scrollRectToVisible( new Rectangle( cell.getSize() ) );
	}

	/**
	 * Remembers the shown context menu; null when it was closed.
	 */
	static void clearPopup( ComponentHost2 host, JPopupMenu popup ) {
		host.popup = popup;
	}

	//---- interface ModelListener ----------------------------------------------

	@Override
	public void modelChanged( PaletteChangeEvent e ) {
		// The category's panel is looked up once before the switch. Every event whose category has
		// no panel is ignored, except the one that creates the panel.
		TableScrollPanel panel = (e.getItem() != null) ? ComponentListPanel2.findTablePanel( componentPanel, e.getItem() ) : null;
		switch( e.getType() ) {
			case 1:
				// The new panel is inserted at the event's index, which keeps the panel order
				// equal to the category order.
				componentPanel.add( new TableScrollPanel( this, e.getItem() ), e.getIndex() );
				break;

			case 2:
				if( panel != null ) {
					// The removed category's labels are also taken out of items, so no stale
					// labels stay there.
					for( Component c : panel.table.getComponents() )
						items.remove( c );
					componentPanel.remove( panel );
				}
				break;

			case 3:
				if( panel != null )
					panel.refresh();
				break;

			case 4:
				if( panel != null )
					panel.addItem( e.getChild(), e.getIndex() );
				break;

			case 5:
				// Item events do nothing when no label for the child is found in the panel.
				if( panel != null && panel.findItem( e.getChild() ) != null )
					panel.removeItem( panel.findItem( e.getChild() ) );
				break;

			case 6:
				if( panel != null && panel.findItem( e.getChild() ) != null )
					panel.findItem( e.getChild() ).refresh();
				break;
		}
		// Layout and painting are redone after every event, whatever its type, including unknown
		// ones.
		componentPanel.revalidate();
		componentPanel.repaint();
	}
}
