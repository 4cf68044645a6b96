package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.BeansBindingCreator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Manage binding groups and bindings at runtime
 */
public class BindingManager
    implements FormModelListener
{
	final FormContext2 context;
	private final BeansBindingCreator creator;
	private final Map<FormBindingGroup, BindingGroup> bindingGroups = new HashMap<FormBindingGroup, BindingGroup>();
	private final Map<FormBinding, Binding<?,?,?,?>> runtimeBindings = new HashMap<FormBinding, Binding<?,?,?,?>>();
	/**
	 * Reverse lookup, so removeBinding can find a binding's group without scanning every group.
	 */
	private final Map<Binding<?,?,?,?>, BindingGroup> groupOfBinding = new HashMap<Binding<?,?,?,?>, BindingGroup>();

	/**
	 * During event dispatching there might be several events for a single bindings.
	 * Keep track of changed (and removed) bindings for current event to prevent multiple updates/removals.
	 */
	private Set<FormBinding> pendingBindings;

	public BindingManager( FormContext2 context ) {
		this.context = context;
		this.creator = new BeanCreatorAdapter( this );
	}

	//---- implement FormModelListener ----------------------------------------------

	@Override
	public void clear() {
		// unbind all bindings
		for( Binding res : runtimeBindings.values() )
			unbind( res );

		// remove all bindings from all Binding groups
		for( BindingGroup bindingGroup : bindingGroups.values() )
			removeGroupBindings( bindingGroup );

		// The maps are cleared last because the unbind and removal loops above iterate over them.
		runtimeBindings.clear();
		bindingGroups.clear();
		groupOfBinding.clear();
	}

	/**
	 * All current bindings are removed and all form bindings added again.
	 */
	@Override
	public void updateModel( FormModel model ) {
		clear();
		bindModel( model );
	}

	private void bindModel( FormModel model ) {
		FormBindingGroup[] groups = model.getRoot().getBindingGroups();
		// A model without binding groups creates nothing.
		if( groups.length == 0 )
			return;

		for( FormBindingGroup group : groups ) {
			// Only groups of exactly the BindingGroup class get runtime bindings; other group
			// classes are skipped.
			if( group.getBindingGroupClass() == BindingGroup.class )
				addBindingGroup( group );
		}
	}

	private void addBindingGroup( FormBindingGroup group ) {
		BindingGroup res = new BindingGroup();
		// Registered before its bindings are created, so the group stays mapped even if every
		// binding fails.
		bindingGroups.put( group, res );

		// add all bindings to binding group
		for( FormBinding binding : group.getBindings() )
			addBinding( binding, res, false );

		// bind all bindings in group that are enabled
		if( isGroupBound( group ) )
			bindGroup( res );
	}

	private void addBinding( FormBinding binding, BindingGroup group, boolean addToGroup ) {
		// create new binding
		Binding res;
		// A binding that was already created is left unchanged, so duplicate add events do
		// nothing.
		if( runtimeBindings.containsKey( binding ) )
			return;
		try {
			res = creator.createBinding( binding );
			runtimeBindings.put( binding, res );
		} catch( Exception ex ) {
			reportBindingError( 3840, binding, ex );
			return; // don't add to Binding group
		}

		// add to Binding group
		if( group != null ) {
			try {
				group.addBinding( res );
				groupOfBinding.put( res, group );
			} catch( Exception ex ) {
				// If joining the group fails, the binding stays in runtimeBindings and is still
				// bound below when requested.
				reportBindingError( 3841, binding, ex );
			}
		}

		// bind binding
		if( addToGroup )
			bind( res );
	}

	private void removeBindingGroup( FormBindingGroup group ) {
		BindingGroup res = bindingGroups.remove( group );
		// Detaching the group first removes these bindings from groupOfBinding, so removeBinding
		// below only unbinds them and drops their map entries.
		if( res != null )
			removeGroupBindings( res );

		// remove all bindings in group
		for( FormBinding binding : group.getBindings() )
			removeBinding( binding );
	}

	private void removeBinding( FormBinding binding ) {
		// remove from map
		Binding runtimeBinding = runtimeBindings.remove( binding );
		if( runtimeBinding == null ) // binding does not exist (may happen if error occured while adding binding)
			return;

		// unbind binding
		unbind( runtimeBinding );

		// remove from Binding group
		BindingGroup res = groupOfBinding.remove( runtimeBinding );
		if( res != null ) {
			try {
				res.removeBinding( runtimeBinding );
			} catch( Exception ex ) {
				reportBindingError( 3842, binding, ex );
			}
		}
	}

	private void bindGroup( BindingGroup group ) {
		for( Binding binding : group.getBindings() )
			bind( binding );
	}

	private void unbindGroup( BindingGroup group ) {
		for( Binding binding : group.getBindings() )
			unbind( binding );
	}

	private void removeGroupBindings( BindingGroup group ) {
		// unbind all bindings
		unbindGroup( group );

		// remove all bindings
		for( Binding binding : group.getBindings() ) {
			groupOfBinding.remove( binding );

			// Removal errors are ignored so that one binding cannot stop cleanup of the others.
			try {
				group.removeBinding( binding );
			} catch( Exception ex ) {
				// ignore
			}
		}
	}
	private void bind( Binding<?, ?, ?, ?> binding ) {
		// Errors are reported, not thrown, so a failing binding does not abort the loop that
		// called this.
		try {
			creator.bind( binding );
		} catch( Exception ex ) {
			reportRuntimeError( 3843, binding, ex );
		}
	}

	private void unbind( Binding<?, ?, ?, ?> binding ) {
		try {
			creator.unbind( binding );
		} catch( Exception ex ) {
			reportRuntimeError( 3844, binding, ex );
		}
	}

	/**
	 * Whether the bindings of the group are bound (defaults to true).
	 */
	private boolean isGroupBound( FormBindingGroup group ) {
		// A group without a "bound" property counts as bound.
		return group.getPropertyBoolean( "bound", true );
	}

	/**
	 * Update runtime bindings for binding group and binding events.
	 */
	@Override
	public void selectionChanged( FormChange[] events ) {
		// Event types other than 40 to 45 are ignored.
		for( FormChange e : events ) {
			switch( e.getType() ) {
				case 40:
					onGroupAdded( e.getBindingGroup() );
					break;
				case 41:
					onGroupRemoved( e.getBindingGroup() );
					break;
				case 42:
					onGroupPropertyChanged( e.getBindingGroup(), e.getPropertyName(), e.getOldValue(), e.getNewValue() );
					break;
				case 43:
					onBindingAdded( e.getBinding(), e.getBindingGroup() );
					break;
				case 44:
					onBindingRemoved( e.getBinding(), e.getBindingGroup() );
					break;
				case 45:
					onBindingChanged( e.getBindingGroup(), e.getBinding(), e.getPropertyName(), e.getOldValue(), e.getNewValue() );
					break;
			}
		}
		// Reset only after the whole batch, so duplicate change events are filtered within one
		// call but not across calls.
		pendingBindings = null;
	}

	private void onGroupAdded( FormBindingGroup group ) {
		addBindingGroup( group );
	}

	private void onGroupRemoved( FormBindingGroup group ) {
		removeBindingGroup( group );
	}

	private void onGroupPropertyChanged( FormBindingGroup group, String propertyName, Object oldValue, Object newValue ) {
		if( propertyName == "bound" ) { // binding group "bound" property changed
			// check whether binding group is now disabled
			boolean disabled = newValue != null && !Boolean.TRUE.equals( newValue );
			for( FormBinding binding : group.getBindings() ) {
				Binding runtimeBinding = runtimeBindings.get( binding );
				if( runtimeBinding == null )
					continue;
				if( disabled ) {
					// if created bindings should be bound immediately, then don't unbind them
					if( !binding.getPropertyBoolean( "bindImmediately" ) )
						unbind( runtimeBinding );
				} else {
					bind( runtimeBinding );
				}
			}
		}
	}

	private void onBindingAdded( FormBinding binding, FormBindingGroup group ) {
		// For a group that has no runtime BindingGroup, get returns null and the binding is
		// created without a group.
		addBinding( binding, bindingGroups.get( group ), isGroupBound( group ) );
	}

	private void onBindingRemoved( FormBinding binding, FormBindingGroup group ) {
		removeBinding( binding );
	}

	private void onBindingChanged( FormBindingGroup group, FormBinding binding, String propertyName, Object oldValue, Object newValue ) {
		// initialize set of changed bindings for current event
		if( pendingBindings == null )
			pendingBindings = new HashSet<FormBinding>();

		// ignore already changed/removed bindings for current event
		if( pendingBindings.contains( binding ) )
			return;
		pendingBindings.add( binding );

		// Rebuilt rather than updated in place: removing and adding again creates a fresh runtime
		// binding from the changed form binding.
		removeBinding( binding );
		addBinding( binding, bindingGroups.get( group ), isGroupBound( group ) );
	}

	private void reportBindingError( int messageId, FormBinding binding, Exception ex ) {
		String message = Strings.formatString( messageId, new Object[] { describeBinding( binding ) } );
		context.reportError( binding.getTarget(), message, ex );
	}

	private void reportRuntimeError( int messageId, Binding<?,?,?,?> res, Exception ex ) {
		FormBinding binding = findFormBinding( res );
		// A runtime binding that is no longer mapped is described by its toString and reported
		// without a target.
		String message = Strings.formatString( messageId, new Object[] { binding != null ? describeBinding( binding ) : res.toString() } );
		context.reportError( binding != null ? binding.getTarget() : null, message, ex );
	}

	private String describeBinding( FormBinding binding ) {
		return binding.getSource() + "." + binding.getSourcePath() + " - " + binding.getTarget() + "." + binding.getTargetPath();
	}

	private FormBinding findFormBinding( Binding<?,?,?,?> res ) {
		// Linear scan that compares runtime bindings by identity.
		for( Map.Entry<FormBinding, Binding<?,?,?,?>> e : runtimeBindings.entrySet() ) {
			if( e.getValue() == res )
				return e.getKey();
		}
		return null;
	}
}
