package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * A label for one palette item, rendered in one cell in the palette panel.
 */
class ItemLabel extends BorderedPanel {

	final ComponentHost2 owner;
	final PaletteItem node;

	private String cachedToolTip;

	ItemLabel(ComponentHost2 owner, PaletteItem node) {
		super(owner);

		this.owner = owner;
		this.node = node;
		setText(node.getName());

		Icon icon = node.getIcon();
		if(icon == null) {
			// Without its own icon, the item falls back to one loaded by its class name.
			icon = owner.designer.getBridge().loadIcon(node.getItemClassName());
		}
		// In the constructor a missing icon is left unset, while refresh sets it even when null.
		if(icon != null) {
			setIcon(icon);
		}
		// register as tooltip source
		ToolTipManager.sharedInstance().registerComponent( this );
	}

	/** Returns the palette item this label represents. */
	PaletteItem getNode() {
		return node;
	}

	/** Updates the label to reflect changes to the node. */
	void refresh() {
		setText(node.getName());
		Icon icon = node.getIcon();
		if(icon == null) {
			icon = owner.designer.getBridge().loadIcon(node.getItemClassName());
		}
		setIcon(icon);

		// Forces the tooltip to be rebuilt from the changed node.
		cachedToolTip = null;
	}

	/** Replaces the default icon with the item's own icon if that differs. */
	void refreshIcon() {
		DesignerBridge bridge = owner.designer.getBridge();
		Icon icon = getIcon();
		// Compared by identity with the icon that loadIcon gives a class it can't load.
		if(icon == Icons.loadIcon("com/garvodor/designer/resources/palette/unknown.png")) {
			// The icon currently in label is the default.
			Icon bridgeIcon = bridge.loadIcon(node.getItemClassName());
			if(bridgeIcon != icon) {
				// Set the new icon.
				setIcon(bridgeIcon);
			}
		}
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		// Built once and cached until refresh, e.g. "Button (JButton) - A push button", or without
		// the " - " part when there is no description.
		if(cachedToolTip == null) {
			DesignerBridge bridge = owner.designer.getBridge();
			String name = bridge.getLabel(node.getItemClassName());
			String desc = node.getDescription();
			if(desc == null) {
				desc = bridge.getTooltip(node.getItemClassName());
			}
			cachedToolTip = node.getName() +
				" (" + name + ")" +
				(desc != null ? " - " + desc : "");
		}
		return cachedToolTip;
	}
}
