/*
 * Lists the Font-typed entries of the theme defaults for the edited property's look and feel and
 * lets the user pick one; a completed pick asks the FontEditor to update its value. A selection
 * maps to and from a SwingFont through its key. A flag keeps selections made by code from being
 * written back as user edits.
 */
package com.garvodor;

import com.garvodor.model.SwingFont;

import java.awt.Font;

import javax.swing.UIDefaults;

class FontListEditor
extends ValuePanel
implements FontAccessor
{
	private boolean updatingSelection;
	private final NamedValue[] fontChoices;

	final FontProperty owner;

	FontListEditor(final FontProperty knob, final FontEditor editor) {
		super();
		this.owner = knob;
		initBorder();

		UIDefaults theme=LookAndFeelTheme.getThemeDefaults(knob.getValueModel().getParentNode().getLookAndFeel());
		// The choices are read once, in the constructor, from the theme of the look and feel of
		// the value model's parent node.
		fontChoices=UIDefaultsEntries.ofType(theme, Font.class);
		setChoices(fontChoices);

		ClassList table=getList();
		table.setSortingEnabled(true);
		table.setFilterEnabled(false);
		table.setCellRenderer(new FontListCellRenderer(this, owner));

		// update value when clicked
		table.addListSelectionListener(e -> {
			// ignore if updating selection using setSelectedFont()
			if(updatingSelection)
				return;

			// ignore intermediate selection notifications
			if(e.getValueIsAdjusting())
				return;

			// set new font
			editor.updateValue();
		});
	}

	@Override
	public Font getSelectedFont() {
		String key = getSelectedKey();
		// With no selection the editor reports null, not a default font.
		return key != null ? new SwingFont(key) : null;
	}

	@Override
	public void setSelectedFont(Font font) {
		// The flag is raised before the selection changes, so the selection listener returns early
		// and the editor is not updated for this change.
		updatingSelection = true;
		// Any font that is not a SwingFont clears the selection, because its key is passed as
		// null.
		setSelectedKey((font instanceof SwingFont) ? ((SwingFont)font).getKey() : null);
		updatingSelection = false;
	}

	private void initBorder()
	{
		setBorder(new DefaultPanelInsets());
	}
}
