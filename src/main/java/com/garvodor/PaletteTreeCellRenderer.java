/*
 * Turns palette tree nodes into text, an icon and a tooltip by node type, then lets the superclass
 * render that text. Component models and form elements use fixed palette icons. Palette items take
 * their icon and label from the designer bridge, keyed by item class name, and fall back to the
 * bridge for a tooltip. Any other value renders through toString with no icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Renderer for palette tree view items.
 */
class PaletteTreeCellRenderer extends FormTreeCellRenderer3 {
	PaletteTreeCellRenderer(PaletteTreePanel paletteview) {
		super();
		owner = paletteview;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Icon icon = null;
		String toolTip = null;

		String text;
		if (value instanceof ComponentModel) {
			ComponentModel componentModel = (ComponentModel) value;
			text = componentModel.getName();
			icon = Icons.loadIcon("com/garvodor/designer/resources/palette.png");
		} else if (value instanceof FormElement) {
			FormElement formelement = (FormElement) value;
			text = formelement.getDisplayName();
			icon = Icons.loadIcon("com/garvodor/designer/resources/palette_category.png");
			toolTip = formelement.getDescription();
		} else if (value instanceof PaletteItem) {
			PaletteItem paletteitem = (PaletteItem) value;
			text = StringUtils.nameOrClassName(paletteitem
				.getName(), paletteitem
				.getItemClassName());
			DesignerBridge designerbridge = owner.designer.getDesignerBridge();
			icon = designerbridge.loadIcon(paletteitem.getItemClassName());
			String label = designerbridge.getLabel(paletteitem.getItemClassName());
			String description = paletteitem.getDescription();
			// The item's own description wins, and the bridge tooltip is used only when it is
			// null.
			if (description == null)
				description = designerbridge.getTooltip(paletteitem.getItemClassName());
			// For example, name "OK", label "Button" and no description give "OK (Button)"; with
			// description "Closes" the tooltip is "OK (Button) - Closes". A null name prints as
			// "null".
			toolTip = paletteitem.getName() + " (" + label + ")" + ((description != null) ? (" - " + description) : "");
		} else {
			text = value.toString();
		}
		// All three icon slots get the same icon, and a null icon or tooltip is set too, so a
		// reused renderer does not carry over the previous row's values.
		setOpenIcon(icon);
		setClosedIcon(icon);
		setLeafIcon(icon);
		setToolTipText(toolTip);
		return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
	}

	final PaletteTreePanel owner;
}
