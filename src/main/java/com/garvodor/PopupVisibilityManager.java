package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Manages the visibility of popup menus.
 * <p>
 * Each {@link MenuComponentHandler} has an associated container.
 * <p>
 * This manager uses the selection to figure out,
 * which menus must be shown and which must be hidden; the mouse moving onto a sibling of an open
 * menu opens that menu.
 */
class PopupVisibilityManager implements ModelAware, PropertyChangeListener {
	private static final String POPUP_KEY = "__PopupVisibilityManager__";

	private final FormContext2 formComponent;

	/**
	 * Map MenuComponentHandler by associated container
	 */
	private final HashMap<FormContainer,MenuComponentHandler> popupsByContainer = new HashMap<>();

	/**
	 * The popups, that are shown because of the selection.
	 */
	private HashSet<MenuComponentHandler> shownPopups = new HashSet<>();

	/**
	 * The popups, that are shown explicitly and not because of the selection.
	 */
	private final HashSet<MenuComponentHandler> pendingPopups = new HashSet<>();

	/**
	 * There is one manager per form context, kept as a client property. It is created on the first
	 * call, so the constructor's listeners are registered only once.
	 */
	static PopupVisibilityManager get( ChangeRecorder changeRecorder ) {
		FormContext2 formComponent = changeRecorder.getDesignContext();
		PopupVisibilityManager manager = (PopupVisibilityManager) formComponent.getClientProperty( POPUP_KEY );
		if( manager == null ) {
			manager = new PopupVisibilityManager( formComponent );
			formComponent.putClientProperty( POPUP_KEY, manager );
		}
		return manager;
	}

	private PopupVisibilityManager( FormContext2 formComponent ) {
		this.formComponent = formComponent;

		formComponent.addPropertyChangeListener( "selection", this );
		formComponent.addPropertyChangeListener( "hoverComponent", e -> hoverChanged( formComponent.getHoverComponent() ) );
		formComponent.addDesignerListener( this );
	}

	/**
	 * Moving the mouse onto a menu whose sibling menu is open, e.g. in a menu bar, selects that
	 * menu, which opens it instead, as menus do at run time.
	 */
	private void hoverChanged( FormComponent hovered ) {
		MenuComponentHandler menu = (hovered != null) ? popupsByContainer.get( hovered ) : null;
		if( menu == null || shownPopups.contains( menu ) )
			return;
		for( MenuComponentHandler open : shownPopups ) {
			if( open.getFormContainer().getParent() == hovered.getParent() ) {
				formComponent.select( hovered );
				return;
			}
		}
	}

	/**
	 * Registers the given popup.
	 *
	 * @param menuHandler the popup
	 */
	void register( MenuComponentHandler menuHandler ) {
		// Keyed by container, so a second handler for the same container replaces the first.
		popupsByContainer.put( menuHandler.getFormContainer(), menuHandler );
	}

	/**
	 * Unregisters the given popup.
	 *
	 * @param menuHandler the popup
	 */
	void unregister( MenuComponentHandler menuHandler ) {
		// The popup is hidden before it is dropped from every set, so an untracked popup never
		// stays visible.
		menuHandler.hidePopup();
		shownPopups.remove( menuHandler );
		pendingPopups.remove( menuHandler );
		popupsByContainer.remove( menuHandler.getFormContainer() );
	}

	/**
	 * Shows the given popup and hides pending popups that are not
	 * related to the given popup.
	 *
	 * @param menuHandler the popup, that must be shown
	 */
	void show( MenuComponentHandler menuHandler ) {
		// A popup that is already tracked is only shown again. A new one first hides each pending
		// popup for which isAncestor(container, pendingContainer) is false.
		if( !shownPopups.contains( menuHandler ) && !pendingPopups.contains( menuHandler ) ) {
			FormContainer container = menuHandler.getFormContainer();

			// hide pending popups; except related ones
			Iterator<MenuComponentHandler> i = pendingPopups.iterator();
			while( i.hasNext() ) {
				MenuComponentHandler pending = (MenuComponentHandler) i.next();
				if( !ComponentDuplicator.isAncestor( container, pending.getFormContainer() ) ) {
					pending.hidePopup();
					// Removing through the iterator avoids a ConcurrentModificationException.
					i.remove();
				}
			}

			menuHandler.showPopup();
			pendingPopups.add( menuHandler );
		} else
			menuHandler.showPopup();
	}

	/**
	 * Shows the given popup and all ancestor popups.
	 *
	 * @param menuHandler the popup, that must be shown
	 */
	private void showAncestors( MenuComponentHandler menuHandler ) {
		FormContainer container = menuHandler.getFormContainer();

		// show ancestor first
		MenuComponentHandler ancestor = popupsByContainer.get( container.getParent() );
		if( ancestor != null )
			showAncestors( ancestor );

		menuHandler.showPopup();

		shownPopups.add( menuHandler );
		pendingPopups.remove( menuHandler );
	}

	/**
	 * Pending popups are always hidden. An empty selection hides everything, and a null selection
	 * throws a NullPointerException at selection.length.
	 */
	private void refresh( FormComponent[] selection ) {
		// hide pending popups
		hideAll( pendingPopups );

		// are there any selected components?
		if( selection.length == 0 ) {
			// selection is empty --> hide all popups
			hideAll( shownPopups );
			return;
		}

		// get all popups that should be shown based on the selection
		HashSet<MenuComponentHandler> oldShownPopups = shownPopups;
		// The old set is kept so that, after the new one is built, only popups that are no longer
		// needed get hidden. Popups still needed are not hidden and shown again.
		shownPopups = new HashSet<>(); // also includes the ancestors

		for( FormComponent fc : selection ) {
			MenuComponentHandler popup = findPopup( fc );
			if( popup != null )
				showAncestors( popup );
		}

		// hide popups that should not be shown anymore
		for( MenuComponentHandler handler : oldShownPopups ) {
			if( !shownPopups.contains( handler ) )
				handler.hidePopup();
		}
	}

	/**
	 * Returns the handler of the component itself or of its nearest ancestor, or null.
	 */
	private MenuComponentHandler findPopup( FormComponent component ) {
		while( component != null ) {
			MenuComponentHandler popup = popupsByContainer.get( component );
			if( popup != null )
				return popup;

			component = component.getParent();
		}
		return null;
	}

	private void hideAll( HashSet<MenuComponentHandler> handlers ) {
		for( MenuComponentHandler fcp : handlers )
			fcp.hidePopup();
		handlers.clear();
	}

	// implementation of PropertyChangeListener
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		refresh( formComponent.getSelectedComponents() );
	}

	// implementation of ModelAware
	@Override
	public void onComponentsChanged( FormChange[] changesForRecording ) {
		refresh( formComponent.getSelectedComponents() );
	}
}
