/*
 * Builds the property sheet rows for binding groups. A single group gets a name row, one row per
 * form-only property and a bindings row, in that order; several groups get only the form-only
 * properties, each row editing all groups together. getVariableProperties creates fresh
 * descriptors on each call.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Property sheet rows of selected binding groups: the name, the properties that the form stores
 * for a group ("bound") and the bindings of a single group.
 */
class BindingActionFactory
{
	static BindingTreeNode[] createBindingActions( FormContext2 designer, FormBindingGroup group ) {
		ArrayList<BindingTreeNode> properties = new ArrayList<>();
		properties.add( new BindingGroupNode( designer, group ) );
		// These rows have no live bean, so their values come from the group or from the
		// descriptor's default.
		for( PropertyDescriptor pd : getVariableProperties( designer.getBeanInfoProvider() ) )
			properties.add( new BeanPropertyAccess( designer, group, null, pd ) );
		properties.add( new BindingsNode( designer, group ) );
		return properties.toArray( new BindingTreeNode[properties.size()] );
	}

	/**
	 * The properties that all groups have, each for all of them.
	 */
	static BindingTreeNode[] createMultiBindingActions( FormContext2 designer, FormBindingGroup[] groups ) {
		PropertyDescriptor[] pds = getVariableProperties( designer.getBeanInfoProvider() );
		BindingTreeNode[] properties = new BindingTreeNode[pds.length];
		for( int i = 0; i < pds.length; i++ )
			properties[i] = new MultiComponentProperty( designer, groups, null, pds[i] );
		return properties;
	}

	/**
	 * The group properties that are stored in the form only: "bound", whether the group binds
	 * its bindings after creation (default true). They have no bean info.
	 */
	static PropertyDescriptor[] getVariableProperties( BeanInfoProvider beanInfoProvider ) {
		try {
			// A FormPropertyDescriptor makes BeanPropertyAccess store the value in the group and
			// treat it as editable without a setter; with the default set below, an unset group
			// reads as bound.
			FormPropertyDescriptor bound = new FormPropertyDescriptor( "bound" );
			bound.setPropertyType( boolean.class );
			bound.setDefaultValue( Boolean.TRUE );
			bound.setDisplayName( BindingMessages.getString( BindingMessages.BOUND_LABEL ) );
			bound.setShortDescription( BindingMessages.getString( BindingMessages.BIND_AFTER_CREATION_TOOLTIP ) );
			return new PropertyDescriptor[] { bound };
		} catch( IntrospectionException ex ) {
			// not thrown for a descriptor without accessors
			return new PropertyDescriptor[0];
		}
	}
}
