/*
 * Shows an access combo box followed by one check box for each other modifier allowed for the
 * chosen kind of member, and converts between these controls and a java.lang.reflect.Modifier bit
 * set. Check box i of the panel stands for OTHER[kind][i - 1], because component 0 is always the
 * combo box. Bits the controls cannot show are kept in others and added back by getModifiers, so
 * they pass through unchanged.
 */
package com.garvodor;

import java.awt.FlowLayout;
import java.lang.reflect.Modifier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Field for Java modifiers: the access level and the other modifiers that the kind of member
 * allows (see {@link #setMinimum(int)}).
 */
class ModifierField
	extends JPanel
{
	private static final String[] ACCESS_NAMES = { "public", "protected", "package private", "private" };
	/**
	 * Parallel to ACCESS_NAMES; package private has no bit, so 0 stands for it.
	 */
	private static final int[] ACCESS = { Modifier.PUBLIC, Modifier.PROTECTED, 0, Modifier.PRIVATE };

	/** the other modifiers of a class, nested class, variable and method */
	private static final int[][] OTHER = {
		{ Modifier.ABSTRACT, Modifier.FINAL },
		{ Modifier.STATIC, Modifier.ABSTRACT, Modifier.FINAL },
		{ Modifier.STATIC, Modifier.FINAL, Modifier.TRANSIENT, Modifier.VOLATILE },
		{ Modifier.STATIC, Modifier.FINAL, Modifier.SYNCHRONIZED },
	};

	private final JComboBox<String> accessCombo = new JComboBox<>( ACCESS_NAMES );
	/**
	 * Row of OTHER that the check boxes currently show.
	 */
	private int kind;
	/**
	 * Modifier bits outside the access bits that have no check box for the current kind.
	 */
	private int others;

	ModifierField() {
		super( new FlowLayout( FlowLayout.LEADING, 4, 0 ) );
		setMinimum( 0 );
	}

	void setTitle( String title ) {
		setToolTipText( title );
	}

	/**
	 * Selects the kind of member: 0 class, 1 nested class, 2 variable, 3 method.
	 */
	void setMinimum( int kind ) {
		// The value is read before kind changes because the check boxes still map to the old row.
		// setModifiers then applies it to the new check boxes, and bits without a box go into
		// others.
		int modifiers = getModifiers();
		this.kind = kind;
		removeAll();
		add( accessCombo );
		for( int modifier : OTHER[kind] )
			add( new JCheckBox( Modifier.toString( modifier ) ) );
		setModifiers( modifiers );
		revalidate();
	}

	/**
	 * The modifiers shown before {@link #setModifiers(int)} is called.
	 */
	void setDefaultValue( int modifiers ) {
		setModifiers( modifiers );
	}

	int getModifiers() {
		// An index of -1, meaning nothing is selected, is read as public.
		int modifiers = ACCESS[Math.max( accessCombo.getSelectedIndex(), 0 )] | others;
		for( int i = 1; i < getComponentCount(); i++ ) {
			if( ((JCheckBox) getComponent( i )).isSelected() )
				modifiers |= OTHER[kind][i - 1];
		}
		return modifiers;
	}

	/**
	 * Modifiers that the field does not offer are kept as they are.
	 */
	void setModifiers( int modifiers ) {
		// Only an exact match selects an entry; a value with two access bits leaves the combo box
		// unchanged.
		int access = modifiers & (Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE);
		for( int i = 0; i < ACCESS.length; i++ ) {
			if( ACCESS[i] == access )
				accessCombo.setSelectedIndex( i );
		}
		// Example for a method with public, static and abstract: public is selected, and others
		// starts as static and abstract. The loop removes static, final and synchronized, which
		// leaves abstract to be added back by getModifiers.
		others = modifiers & ~(Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE);
		for( int i = 1; i < getComponentCount(); i++ ) {
			int modifier = OTHER[kind][i - 1];
			((JCheckBox) getComponent( i )).setSelected( (modifiers & modifier) != 0 );
			others &= ~modifier;
		}
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		for( int i = 0; i < getComponentCount(); i++ )
			getComponent( i ).setEnabled( enabled );
	}
}
