package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;

/**
 * A combo box that uses a pop down list on Mac OS X.
 */
public class PopDownComboBox<E> extends ComboBoxBase<E>
{
	private boolean inLayout;

	public PopDownComboBox() {
		init();
	}

	public PopDownComboBox(E[] items) {
		super(items);
		init();
	}

	public PopDownComboBox(Vector<E> items) {
		super(items);
		init();
	}

	public PopDownComboBox(ComboBoxModel<E> model) {
		super(model);
		init();
	}

	private void init() {
		// Asks Mac look-and-feels to show the list as a pop down.
		if (JavaVersion.IS_MAC_OS_X)
			putClientProperty("JComboBox.isPopDown", Boolean.TRUE);
	}

	/**
	 * Adds empty space between the border and the content.
	 */
	public void setContentInsets( Insets insets ) {
		setBorder( BorderFactory.createCompoundBorder( getBorder(), BorderFactory.createEmptyBorder(
			insets.top, insets.left, insets.bottom, insets.right ) ) );
	}

	@Override
	public void doLayout() {
		try {
			inLayout = true;
			super.doLayout();
		} finally {
			inLayout = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		// Inside doLayout() the real size is used. Elsewhere the width is at least the preferred
		// width computed without the prototype value. The prototype is cleared only for that
		// measurement and then set back.
		if (!inLayout) {
			// outside of layout, widen to the preferred width
			// computed without the prototypeDisplayValue
			Object prototypeDisplayValue = getPrototypeDisplayValue();
			if (prototypeDisplayValue != null)
				setPrototypeDisplayValue(null);
			size.width = Math.max(size.width, getPreferredSize().width);
			if (prototypeDisplayValue != null)
				setPrototypeDisplayValue((E) prototypeDisplayValue);
		}
		return size;
	}
}
