/*
 * Describes BoxLayout to the designer through one integer property, "axis", which defaults to
 * X_AXIS when unset. createHolder builds a BoxLayoutWrapper with that axis; the orientation
 * queries read it back from the wrapper, while the property editor, the display name, the grid
 * model and the generated argument read it from the layout manager.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;

public class BoxLayoutDefinition
	extends BaseLayoutDefinition
{
	private static final int DEFAULT_AXIS = BoxLayout.X_AXIS;
	private static PropertyDescriptor[] propertyDescriptors;


	@Override
	public Class<?> getLayoutClass() {
		return BoxLayout.class;
	}

	@Override
	public PropertyHolder createHolder( DesignContainer parent, FormLayoutManager layoutManager ) {
		int axis = layoutManager.getPropertyInt( "axis", DEFAULT_AXIS );
		return ComponentUtils2.wrapValue( new BoxLayoutWrapper( this, ComponentUtils2.getContainer( parent ), axis ) );
	}

	@Override
	protected boolean isAxisHorizontal() {
		// LINE_AXIS runs along the orientation's lines and PAGE_AXIS across them; e.g. with a
		// horizontal orientation LINE_AXIS yields true and PAGE_AXIS false.
		int axis = ((BoxLayoutWrapper) getWrapper()).getAxis();

		if( axis == BoxLayout.LINE_AXIS )
			return getContainer().getComponentOrientation().isHorizontal();
		else if( axis == BoxLayout.PAGE_AXIS )
			return !getContainer().getComponentOrientation().isHorizontal();
		else // X_AXIS , Y_AXIS
			return axis == BoxLayout.X_AXIS;
	}

	@Override
	protected boolean isLeftToRightAligned( boolean trueLeadingAxis ) {
		int axis = ((BoxLayoutWrapper) getWrapper()).getAxis();

		// Only the orientation-relative axes can be right-to-left, and only when the caller asks
		// for the true leading axis; X_AXIS and Y_AXIS always count as left to right.
		if( trueLeadingAxis && (axis == BoxLayout.LINE_AXIS || axis == BoxLayout.PAGE_AXIS) )
			return getContainer().getComponentOrientation().isLeftToRight();
		else // X_AXIS , Y_AXIS
			return true;
	}

	@Override
	protected BorderStyle getLayoutHelper() {
		return ((BoxLayoutWrapper) getWrapper()).resolveLayout();
	}

	@Override
	public LayoutOptions createOptionsPanel( FormProject project ) {
		return new BoxAxisPanel();
	}

	/**
	 * Flat list of triples: a display name, the BoxLayout value and a source expression, searched
	 * by AlignmentNames.
	 */
	private static final Object[] AXIS_OPTIONS = new Object[] {
		"X_AXIS", BoxLayout.X_AXIS, "BoxLayout.X_AXIS",
		"Y_AXIS", BoxLayout.Y_AXIS, "BoxLayout.Y_AXIS",
		"LINE_AXIS", BoxLayout.LINE_AXIS, "BoxLayout.LINE_AXIS",
		"PAGE_AXIS", BoxLayout.PAGE_AXIS, "BoxLayout.PAGE_AXIS",
	};

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Cached once in a static field; if introspection fails an empty array is cached, so the
		// property is not offered and not retried.
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			FormPropertyDescriptor descriptor = new FormPropertyDescriptor( "axis", BoxLayoutWrapper.class );
			descriptor.setDisplayName( "axis" );
			descriptor.setValue( "enumerationValues", AXIS_OPTIONS );
			descriptor.setDefaultValue( DEFAULT_AXIS );
			propertyDescriptors = new PropertyDescriptor[] { descriptor };
		} catch( IntrospectionException ex ) {
			propertyDescriptors = new PropertyDescriptor[] {};
		}
		return propertyDescriptors;
	}

	@Override
	public String getAxisName( FormLayoutManager layoutManager ) {
		int axis = layoutManager.getPropertyInt( "axis", DEFAULT_AXIS );
		return AlignmentNames.lookupName( axis, AXIS_OPTIONS );
	}

	static GridLayoutModel createGridModel( FormContainer container ) {
		int axis = container.getLayout().getPropertyInt( "axis", DEFAULT_AXIS );
		// Unlike isAxisHorizontal, this ignores component orientation: X_AXIS and LINE_AXIS count
		// as horizontal, Y_AXIS and PAGE_AXIS as vertical.
		return createModel( container, axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS );
	}

	@Override
	public String appendAxisArgument( FormLayoutManager layoutManager, String args ) {
		int axis = layoutManager.getPropertyInt( "axis", DEFAULT_AXIS );
		String axisStr = AlignmentNames.nameOf( axis, AXIS_OPTIONS );
		// For example, args "panel" becomes "panel, " followed by the name nameOf finds for the
		// stored axis.
		return args + ", " + axisStr;
	}
}
