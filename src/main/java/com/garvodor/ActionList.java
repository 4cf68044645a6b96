package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Use this class to group actions.
 */
public class ActionList
	extends BaseAction
{
	public static final String ACTIONS_PROPERTY = "actions";
	public static final String DEFAULT_ACTION_PROPERTY = "defaultAction";

	private static final Action[] EMPTY_ACTIONS = new Action[0];

	private final ArrayList<Action> actionList = new ArrayList<>();
	private Action defaultAction;
	private boolean inline = false;
	private boolean standalone = false;

	// guards update() against nested calls
	private boolean updating;

	// whether an ACTIONS_PROPERTY change fired during update() is still pending
	private boolean pendingFire;

	public ActionList() {}

	public ActionList( String name )
	{
		super( name );
	}

	public ActionList( String name, Icon icon )
	{
		super( name, icon );
	}

	public ActionList( Action[] actions )
	{
		setActions( actions );
	}

	public ActionList( String name, Action[] actions )
	{
		super( name );
		setActions( actions );
	}

	public ActionList( Action action )
	{
		addAction( action );
	}

	public ActionList( String name, Action action )
	{
		super( name );
		addAction( action );
	}

	public Action getDefaultAction()
	{
		return defaultAction;
	}

	public void setDefaultAction( Action newDefaultAction )
	{
		if( newDefaultAction == defaultAction )
			return;

		Action oldDefaultAction = defaultAction;
		defaultAction = newDefaultAction;
		firePropertyChange( DEFAULT_ACTION_PROPERTY, oldDefaultAction, newDefaultAction );
	}

	/**
	 * Gets whether all elements of this action list are added inline to its
	 * parent action list without being visually separated.
	 */
	public boolean isInline()
	{
		return inline;
	}

	/**
	 * Sets whether all elements of this action list are added inline to its
	 * parent action list without being visually separated.
	 */
	public void setInline( boolean inline )
	{
		this.inline = inline;
	}

	/**
	 * Gets whether this action list provides standalone actions.
	 */
	public boolean isStandalone()
	{
		return standalone;
	}

	/**
	 * Sets whether this action list provides standalone actions.
	 */
	public void setStandalone( boolean standalone )
	{
		this.standalone = standalone;
	}

	public int getActionCount()
	{
		return actionList.size();
	}

	public Action getAction( int index )
	{
		return actionList.get( index );
	}

	/**
	 * Replaces without the duplicate check that addAction() applies.
	 */
	public void setAction( int index, Action newAction )
	{
		actionList.set( index, newAction );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Gets all actions.
	 *
	 * This method does <b>not</b> call any action list {@link #update() update} methods.
	 */
	public Action[] getActions()
	{
		// Returns a new array, so changes to it don't affect this list; an empty list yields the
		// shared empty array.
		return (actionList.size() > 0)
			? actionList.toArray( new Action[actionList.size()] )
			: EMPTY_ACTIONS;
	}

	public void setActions( Action[] newActions )
	{
		actionList.clear();
		// Duplicates in newActions are kept; a null array throws before the list changes... after
		// clear() has already emptied it.
		actionList.ensureCapacity( newActions.length );
		for( Action action : newActions )
			actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void addAction( Action action )
	{
		// Duplicates (by equals()) are ignored silently, with no change event.
		if( actionList.contains( action ) )
			return;

		actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void insertAction( int index, Action action )
	{
		if( actionList.contains( action ) )
			return;

		// Clamps the index, e.g. -3 becomes 0 and 99 on a list of 4 becomes 4.
		index = Math.min( Math.max( index, 0 ), actionList.size() );
		actionList.add( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void addGroup( Action[] actions )
	{
		addAction( new ActionList( actions ) );
	}

	public void addGroup( String name, Action[] actions )
	{
		addAction( new ActionList( name, actions ) );
	}

	public void addGroup( Action action )
	{
		addAction( new ActionList( action ) );
	}

	public void addGroup( String name, Action action )
	{
		addAction( new ActionList( name, action ) );
	}

	public void removeAction( Action action )
	{
		if( !actionList.contains( action ) )
			return;

		actionList.remove( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void removeActionAt( int index )
	{
		actionList.remove( index );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void removeAllActions()
	{
		actionList.clear();
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Gets all (flattened) actions including nested action lists that are not {@link #isInline inline}.
	 *
	 * Non-inline action lists are marked with separators (i.e. null or {@code NoOpAction2}).
	 *
	 * This method calls {@link #update()} for all flattened action lists.
	 */
	public Action[] getFlattenedActions()
	{
		// Example: [a, list "X" [b], c] flattens to [a, heading X, b, null, c]; the final null is
		// removed below.
		ArrayList<Action> list = new ArrayList<>();
		flattenInto( list, this );

		// remove trailing separator
		if( list.size() > 0 && list.get( list.size() - 1 ) == null )
			list.remove( list.size() - 1 );

		return (list.size() > 0)
			? list.toArray( new Action[list.size()] )
			: EMPTY_ACTIONS;
	}

	/**
	 * A named non-inline list gets a NoOpAction2 heading that replaces a preceding null separator.
	 * An unnamed one gets a null only when the last entry isn't already a separator, so separators
	 * never double. Inline lists are added as single entries and are not expanded.
	 */
	private static void flattenInto( ArrayList<Action> list, ActionList actionList ) {
		// update action list
		actionList.update();

		Action[] actions = actionList.getActions();
		// Empty lists contribute no separators.
		if( actions.length == 0 )
			return;

		// add separator if necessary
		if( !actionList.isInline() ) {
			// get name
			String name = (String) actionList.getValue( NAME );
			if( name != null ) {
				if( list.size() > 0 && list.get( list.size() - 1 ) == null )
					list.set( list.size() - 1, new NoOpAction2( name ) );
				else
					list.add( new NoOpAction2( name ) );
			} else if( list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
				list.add( null  );
		}

		for( Action action : actions ) {
			if( action instanceof ActionList && !((ActionList)action).isInline() )
				flattenInto( list, (ActionList) action );
			else
				list.add( action );
		}

		// add separator if necessary
		if( !actionList.isInline() && list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
			list.add( null  );
	}

	private static boolean isSeparator( Action action ) {
		return (action == null || action instanceof NoOpAction2);
	}

	/**
	 * Calls {@link #refreshActions()} and fires a single {@link #ACTIONS_PROPERTY}
	 * change afterwards if the actions were changed meanwhile.
	 *
	 * <p>Sub-classes should override {@code refreshActions()} instead of
	 * this method.</p>
	 */
	public final void update() {
		// ignore nested calls while updating
		if( updating )
			return;

		// Cleared so a flag left over from an earlier update can't cause a stray event.
		updating = true;
		pendingFire = false;
		try {
			refreshActions();
		} finally {
			updating = false;

			// fire the deferred change once for the completed update
			if( pendingFire )
				firePropertyChange( ACTIONS_PROPERTY, null, null );
		}
	}

	/**
	 * To be implemented in sub-classes that need to recompute their action list.
	 *
	 * <p>Called from {@code update()}. The implementation should just use
	 * {@link #setActions(Action[])} to update the actions in this action list.
	 * If the actions are changed, one {@link #ACTIONS_PROPERTY} change event is fired.</p>
	 */
	protected void refreshActions() {}

	/**
	 * Defers {@link #ACTIONS_PROPERTY} changes fired during {@link #update()}
	 * until the update is finished.
	 */
	@Override
	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		// Only the actions property is deferred; other properties still fire immediately during
		// update().
		if( updating && ACTIONS_PROPERTY.equals( propertyName ) ) {
			pendingFire = true;
			return;
		}

		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	/**
	 * A group has no behavior of its own; only its contained actions are performed.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
	}
}
