package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Layout support for VerticalLayout.
 */
public class VerticalLayoutSupport
extends BaseLayoutDefinition
{
	static final String PROPERTY_GAP="gap";

	protected static final int GAP_SIZE=20;
	protected static final int MIN_SIZE=5;
	/**
	 * Built once for all instances, since the descriptors depend only on VerticalLayout.class.
	 */
	private static PropertyDescriptor[] gapDescriptors;

	protected BorderStyle cachedLayout;

	@Override
	public Class<?> getLayoutClass() {
		return VerticalLayout.class;
	}

	@Override
	protected boolean isHorizontal() {
		return false;
	}

	@Override
	protected boolean isLayoutEnabled(boolean version10) {
		return true;
	}

	@Override
	protected BorderStyle getLayout() {
		// Created lazily and kept for the lifetime of this support instance.
		if(cachedLayout==null) {
			cachedLayout=createBorderStyle(getLayoutDescriptor());
		}
		return cachedLayout;
	}

	@Override
	public LayoutOptions getLayoutOptions(FormProject project) {
		return new LayoutGapPanel(this);
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (gapDescriptors==null) {
			gapDescriptors=createGapDescriptors(VerticalLayout.class);
		}
		return gapDescriptors;
	}

	protected PropertyDescriptor[] createGapDescriptors(Class<?> verticalLayoutClass) {
		try {
			FormPropertyDescriptor propDescGap = new FormPropertyDescriptor(PROPERTY_GAP,
					verticalLayoutClass);
			propDescGap.setDisplayName(PROPERTY_GAP);
			// Default 0 matches the fallback used when reading the gap.
			propDescGap.setDefaultValue(0);
			return new PropertyDescriptor[] { propDescGap };
		}
		catch (IntrospectionException e) {
			// do not display any property descriptor if something goes wrong
			return new PropertyDescriptor[0];
		}
	}

	@Override
	public String getLayoutValue(FormLayoutManager layoutManager) {
		int gap=layoutManager.getPropertyInt(PROPERTY_GAP,0);
		return Integer.toString(gap);
	}

	static GridLayoutModel getLayoutFor(FormContainer model) {
		return createLayoutModel(model, false);
	}

	@Override
	public PropertyHolder layout(DesignContainer designContainer, FormLayoutManager layoutManager) {
		return ComponentUtils2.wrap(new DesignVerticalLayout(this));
	}

	@Override
	public String getLayoutText(FormLayoutManager layoutManager, String languageID) {
		int gap=layoutManager.getPropertyInt(PROPERTY_GAP,0);

		// A zero gap gives no text (null), unlike getLayoutValue, which returns "0".
		if(gap!=0)
			return Integer.toString(gap);

		return null;
	}


	/**
	 * Add the gap size for all empty containers to the preferred size.
	 *
	 */
	protected void addGapToPreferredSize(Container host, Dimension d) {
		// isHorizontal() is overridable, so both axes are handled.
		boolean horizontal=isHorizontal();
		FormContainer model=getFormContainer();
		// Container and model children are matched by index, and only indices present in both are
		// walked.
		int size=Math.min(host.getComponentCount(), model.getComponentCount());

		for(int i=0; i<size; i++) {
			// empty containers smaller than MIN_SIZE
			// generate a gap of GAP_SIZE in the designer.
			// Add the difference to the preferred size here.

			Component component=host.getComponent(i);
			if(!component.isVisible())continue;
			if(!(model.getComponent(i) instanceof FormContainer)) {
				continue;
			}
			if(horizontal) {
				int childSize=component.getPreferredSize().width;

				// check for empty containers
				if(childSize<ScaleUtil.scale(MIN_SIZE)) {
					// the component is empty, add a gap
					d.width+=ScaleUtil.scale(GAP_SIZE) - childSize;
				}
			}
			else {
				// E.g. at scale 1.0, an empty container of height 2 adds 20 - 2 = 18 to d.height.
				int childSize=component.getPreferredSize().height;

				// check for empty containers
				if(childSize<ScaleUtil.scale(MIN_SIZE)) {
					// the component is empty, add a gap
					d.height+=ScaleUtil.scale(GAP_SIZE) - childSize;
				}
			}
		}
	}


	/**
	 * Runs on already laid-out children. Each empty child container is stretched to GAP_SIZE, and
	 * every later visible child shifts by the accumulated extra space.
	 */
	protected void layoutComponents(Container container) {
		boolean horizontal=isHorizontal();
		int offset=0;
		FormContainer model=getFormContainer();

		int size=Math.min(container.getComponentCount(), model.getComponentCount());
		for(int i=0; i<size; i++) {
			Component component=container.getComponent(i);
			if(!component.isVisible()) {
				continue;
			}
			int xTmp=component.getX();
			int yTmp=component.getY();
			// Cleared for a stretched container, whose setBounds already applied the offset.
			boolean squash=true;
			if(model.getComponent(i) instanceof FormContainer) {
				int widthTmp=component.getWidth();
				int heightTmp=component.getHeight();
				if(horizontal) {
					if(widthTmp<ScaleUtil.scale(MIN_SIZE)) {
						/* component is an empty container.
						Force a gap by increasing the cell space without
						increasing the container size */
						component.setBounds(xTmp+offset,yTmp,ScaleUtil.scale(GAP_SIZE),heightTmp);
						squash=false;
						// E.g. a 3-pixel container at scale 1.0 adds 17, moving every later child
						// 17 pixels.
						offset+=ScaleUtil.scale(GAP_SIZE)-widthTmp;
					}
				}
				else {
					if(heightTmp<ScaleUtil.scale(MIN_SIZE)) {
						/* component is an empty container.
						Force a gap by increasing the cell space without
						increasing the container size */
						component.setBounds(xTmp,yTmp+offset,widthTmp,ScaleUtil.scale(GAP_SIZE));
						squash=false;
						offset+=ScaleUtil.scale(GAP_SIZE)-heightTmp;
					}
				}
			}
			// component is a "real component" or the offset has not been changed
			if(squash && (offset>0)) {
				// shift the component by the accumulated offset
				if(horizontal) {
					xTmp+=offset;
				}
				else {
					yTmp+=offset;
				}
				// Children before the first empty container keep their positions.
				component.setLocation(xTmp,yTmp);
			}

		}
	}


}
