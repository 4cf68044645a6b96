/*
 * Node of the form tree that holds a component's own data and reports each edit as a change. The
 * model is not stored but found by walking up through parents, or through a menu bar's owner, so
 * change() returns null and every edit fires nothing while the component is detached.
 * FormContainer sets the parent and constraints, auxiliary properties are created on first use,
 * and events carry a back reference that addEvent and removeEvent maintain.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * A component of a form: class name, name, bean properties, layout constraints in its parent,
 * event handlers and auxiliary (code generator) properties.
 */
public class FormComponent
	extends FormObject
	implements FormSelectable
{
	private String name;
	private String className;
	/**
	 * Set and cleared by FormContainer; null at the top of a detached tree and for a menu bar.
	 */
	FormContainer parent;
	/**
	 * Written by FormContainer.add and FormLayoutManager.setConstraints, which also set the
	 * constraints' back reference to this component.
	 */
	FormLayoutConstraints constraints;
	/**
	 * Null until auxiliary() is first called; the typed readers below fall back to the default
	 * rather than creating it.
	 */
	private FormAuxiliaryProperties auxiliary;
	private ArrayList<FormEvent> events = new ArrayList<>();

	public FormComponent( String className ) {
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		String oldName = this.name;
		this.name = name;
		fireAttributeChange( "name", oldName, name );
	}

	public String getClassName() {
		return className;
	}

	public void setClassName( String className ) {
		String oldClassName = this.className;
		this.className = className;
		fireAttributeChange( "className", oldClassName, className );
	}

	void fireAttributeChange( String attribute, Object oldValue, Object newValue ) {
		// Equal values, including two nulls, fire nothing; for example, calling setName("a") twice
		// fires only once.
		FormChange change = !Objects.equals( oldValue, newValue ) ? change( 19 ) : null;
		if( change != null ) {
			change.propertyName = attribute;
			change.oldValue = oldValue;
			change.newValue = newValue;
			change.getModel().fireChange( change );
		}
	}

	public FormContainer getParent() {
		return parent;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * The model is reached through the parent, or for a menu bar through its owner.
	 */
	public FormModel getModel() {
		// The lookup recurses upward; a menu bar has no parent, so the container that owns it is
		// asked instead.
		FormComponent owner = (parent != null) ? parent
			: (this instanceof FormContainer) ? ((FormContainer) this).getMenuBarOwner() : null;
		return (owner != null) ? owner.getModel() : null;
	}

	//---- auxiliary properties -----------------------------------------------

	public FormAuxiliaryProperties auxiliary() {
		if( auxiliary == null )
			auxiliary = new FormAuxiliaryProperties( this );
		return auxiliary;
	}

	public boolean hasAuxiliary() {
		// A holder created by auxiliary() but left empty counts as no auxiliary properties.
		return auxiliary != null && auxiliary.getPropertyCount() > 0;
	}

	public String getAuxiliaryPropertyString( String name, String def ) {
		return (auxiliary != null) ? auxiliary.getPropertyString( name, def ) : def;
	}

	public int getAuxiliaryPropertyInt( String name, int def ) {
		return (auxiliary != null) ? auxiliary.getPropertyInt( name, def ) : def;
	}

	public boolean getAuxiliaryPropertyBoolean( String name, boolean def ) {
		return (auxiliary != null) ? auxiliary.getPropertyBoolean( name, def ) : def;
	}

	//---- events -------------------------------------------------------------

	public FormEvent[] getEvents() {
		return events.toArray( new FormEvent[events.size()] );
	}

	public int getEventCount() {
		return events.size();
	}

	public FormEvent getEvent( int index ) {
		return events.get( index );
	}

	public void addEvent( FormEvent event ) {
		addEvent( event, -1 );
	}

	/**
	 * Inserts the event at the index, or appends it if the index is out of range.
	 */
	public void addEvent( FormEvent event, int index ) {
		// Example: with 2 events, an index of 7 or -1 becomes 2, which appends.
		if( index < 0 || index > events.size() )
			index = events.size();
		events.add( index, event );
		event.component = this;
		fireEventChange( 30, event, index );
	}

	public void removeEvent( FormEvent event ) {
		int index = events.indexOf( event );
		if( index < 0 )
			return;
		events.remove( index );
		// Fired while the event still points at this component, and detached only afterwards.
		fireEventChange( 31, event, index );
		event.component = null;
	}

	private void fireEventChange( int type, FormEvent event, int index ) {
		FormChange change = change( type );
		if( change != null ) {
			change.event = event;
			change.eventIndex = index;
			change.getModel().fireChange( change );
		}
	}

	//---- references ---------------------------------------------------------

	/**
	 * The number of properties that refer to other components.
	 */
	public int getReferenceCount() {
		int count = 0;
		// Counts only values that are FormReference instances; all other property values are
		// skipped.
		for( Map.Entry<String, Object> e : properties() ) {
			if( e.getValue() instanceof FormReference )
				count++;
		}
		return count;
	}

	/**
	 * Visits this component. If the visitor returns true, containers go on with their menu bar
	 * and children.
	 */
	public void accept( FormComponentVisitor visitor ) {
		// The visitor's result is ignored because a plain component has no children to descend
		// into.
		visitor.visit( this );
	}

	//---- changes ------------------------------------------------------------

	@Override
	FormChange propertyChange() {
		return change( 20 );
	}

	/**
	 * A new change of the given type about this component, or null while it is in no model.
	 */
	FormChange change( int type ) {
		// A null model means the component is detached; every fire method relies on this null to
		// stay silent.
		FormModel model = getModel();
		if( model == null )
			return null;
		FormChange change = new FormChange( model, type );
		change.component = this;
		// The parent is recorded as the container; callers such as FormContainer.setLayout
		// overwrite it when the change concerns this component as a container.
		change.container = parent;
		return change;
	}

	/**
	 * A detached deep copy: properties, auxiliary properties and events are copied; parent and
	 * constraints are not.
	 */
	@Override
	public Object clone() {
		FormComponent clone = (FormComponent) super.clone();
		clone.parent = null;
		clone.constraints = null;
		// Cleared so the copy never shares this holder; a copy is made only if a holder exists,
		// and its back reference is moved to the clone.
		clone.auxiliary = null;
		if( auxiliary != null ) {
			clone.auxiliary = (FormAuxiliaryProperties) auxiliary.clone();
			clone.auxiliary.component = clone;
		}
		clone.events = new ArrayList<>();
		for( FormEvent event : events ) {
			// The copy constructor leaves each event unowned, so it is pointed at the clone here.
			FormEvent e = new FormEvent( event );
			e.component = clone;
			clone.events.add( e );
		}
		return clone;
	}
}
