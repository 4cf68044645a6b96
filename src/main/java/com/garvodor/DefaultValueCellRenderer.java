/*
 * Renders NamedValue list entries. The entry whose value equals DefaultValues.getDefaultValue() is
 * shown as its name in its own style plus a plain "(default)" suffix; all other values reach the
 * base renderer unchanged.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer that marks the entry holding the default value.
 */
class DefaultValueCellRenderer
	extends BaseCellRenderer2<NamedValue>
{
	public DefaultValueCellRenderer( ComboBoxBase<NamedValue> component ) {
		super( component );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus )
	{
		// In Swing, index -1 is the combo box's own display area, so the suffix appears only in
		// the popup list.
		if( index >= 0 && value instanceof NamedValue ) {
			NamedValue v = (NamedValue) value;
			if( StringUtils.safeEquals( v.value, DefaultValues.getDefaultValue() ) ) {
				value = new StyledTextBuilder()
					.appendWithStyle( v.name, new StyleSpec( 2, 0.0F, null, null, null ) )
					.appendChar( ' ' )
					.appendWithStyle( "(default)", StyleSpec.PLAIN )
					;
			}
		}
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
