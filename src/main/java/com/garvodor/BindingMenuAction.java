package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

import javax.swing.Action;

public class BindingMenuAction
	extends ActionList
{
	final FormContext2 designer;
	final FormComponent[] components;

	public BindingMenuAction( FormContext2 designer, FormComponent[] components ) {
		setInline( true );
		this.designer = designer;
		this.components = components;

		BindingMessages.applyActionText( this, 5120 );
	}

	@Override
	protected void refreshActions() {
		// Actions are built once and reused on later refreshes.
		if( getActionCount() > 0 )
			return;

		// check selection (only if one component selected)
		if( components.length != 1 || components[0] instanceof FormRoot ) {
			setEnabled( false );
			return;
		}
		FormComponent component = components[0];

		BeanInfoProvider beanInfoProvider = designer.getBeanInfoProvider();
		Class cls = beanInfoProvider.loadClass2( component.getClassName() );
		// Returns without disabling. No actions were added, so the next refresh tries again.
		if( cls == null ) {
			// component class not found
			return;
		}

		// get existing bindings for the selected component
		FormBinding[] bindings = ComponentPaster.getBindings( component.getModel(), component.getName() );

		// create actions for each preferred binding property
		PropertyInfo[] properties = ComponentPaster.getProperties( cls, beanInfoProvider );
		for( PropertyInfo property : properties ) {
			// consider only preferred properties without order flag 2
			if( property.isPreferredBinding() && (property.getOrder() & 2) == 0 ) {
				FormBinding binding = ComponentPaster.findBinding( bindings, property.getName() );
				addAction( new BindingAction( this, property, binding ) );
			}
		}

		// add owner action if any properties exist
		if( properties.length > 0 ) {
			// The separator is added only when binding actions come before it.
			if( getActionCount() > 0 )
				addAction( (Action) null ); // separator
			// Added whenever the class has properties, even if none of them became a binding
			// action.
			addAction( new OwnerActionHandler( this ) );
		}
	}

}
