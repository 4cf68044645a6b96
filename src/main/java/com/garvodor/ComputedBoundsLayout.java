/*
 * Derives grid cell positions for a container's children from their current on-screen bounds. The
 * constructor gathers each child's bounds, trims them by frame insets, passes them to
 * GridLayoutComputer and caches the resulting cell for each component. After that, getBounds only
 * looks up this map.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.IdentityHashMap;

/**
 * A bounds-based grid layout.
 * The grid cells and bounds are computed based on the bounds of the container's children.
 */
public class ComputedBoundsLayout extends GridBoundsProvider {
	private final FormContainer container;
	/**
	 * Keyed by identity, so distinct component objects keep separate cells even if they are equal.
	 */
	private final IdentityHashMap<FormComponent, GridBounds> boundsMap = new IdentityHashMap<>();

	public ComputedBoundsLayout(ComponentHandler host) {
		container = host.getFormContainer();
		ChangeRecorder history = host.getContext();
		FormComponent[] components = container.getComponents();
		Rectangle[] bounds = new Rectangle[components.length];

		for (int i = 0; i < components.length; i++) {
			bounds[i] = history.findBounds(components[i]);
			// Insets apply only when the host is a DesignerFrame; for example, bounds 10,10,100,30
			// with insets of 2 on every side become 12,12,96,26.
			if (bounds[i] != null && host instanceof DesignerFrame) {
				// shrink the bounds by the component's insets
				Insets insets = ((DesignerFrame) host).getComponentInsets(components[i]);
				if (insets != null) {
					bounds[i].x += insets.left;
					bounds[i].y += insets.top;
					bounds[i].width -= insets.left + insets.right;
					bounds[i].height -= insets.top + insets.bottom;
				}
			}

			// Components without recorded bounds get an empty rectangle, so the computer still
			// receives one entry per component.
			if (bounds[i] == null)
				bounds[i] = new Rectangle();
		}

		GridLayoutModel layout = GridLayoutComputer.computeLayoutFromBounds(components, bounds);

		for (int i = 0; i < layout.groups.length; i++) {
            GridCell gb = layout.groups[i];
            boundsMap.put(components[i], new GridBounds(gb.gridX, gb.gridY, gb.gridWidth, gb.gridHeight));
        }
	}

	@Override
	protected FormContainer getContainer() {
		return container;
	}

	@Override
	protected GridBounds getBounds(FormComponent comp) {
		return boundsMap.get(comp);
	}

	@Override
	protected boolean isLeftToRight() {
		return true;
	}

	@Override
	protected boolean isFillable() {
		return true;
	}
}
