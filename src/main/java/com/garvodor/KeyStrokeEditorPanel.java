/*
 * Edits a KeyStroke value through a panel with a display field, modifier check boxes and a
 * key-code combo. setKeyCodeAndModifiers takes a raw key code and modifier set, flags menu
 * shortcuts and shows them via showKeyStroke. Any change to a check box or the combo instead
 * rebuilds the stroke in buildKeyStroke, and updateFromControls pushes it to the owning editor.
 * The modifier bits follow the check boxes: 1 shift, 2 ctrl, 4 meta, 8 alt and 0x20 Alt Gr, with
 * 0x1000 flagging a menu shortcut.
 */
package com.garvodor;

import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for key strokes.
 */
@SuppressWarnings("nls")
class KeyStrokeEditorPanel
	extends JPanel
	implements DisplayNameProvider
{
	/**
	 * A leading entry with key code 0 stands for no key, followed by one entry per known key name.
	 */
	private final NamedValue[] keyCodeItems;

	final KeyStrokePropertyEditor owner;

	KeyStrokeEditorPanel( KeyStrokePropertyEditor owner1 ) {
		super();
		owner = owner1;

		// Must run first, because the fields used below are created here.
		initComponents();

		// Fills keyNames before it is read below.
		KeyStrokePropertyEditor.initKeyNames();

		// initialize components
		keyCodeItems = new NamedValue[KeyStrokePropertyEditor.keyNames.size() + 1];
		int i = 0;
		keyCodeItems[i++] = new NamedValue( DimensionFormatter.NULL_ITEM_NAME, 0 );
		for( Map.Entry<Integer, String> e : KeyStrokePropertyEditor.keyNames.entrySet() ) {
			// Drops the first three characters of each stored key name for display.
			String name = e.getValue().substring( 3 );
			keyCodeItems[i++] = new NamedValue( name, e.getKey() );
		}
		// The sorted model orders entries by name, so combo indices need not match the array.
		keyCodeCombo.setModel( new SortedComboBoxModel<>( keyCodeItems, new ComponentNameComparator() ) );

		// initialize key stroke
		KeyStroke keyStroke = owner1.getKeyStroke();
		if( keyStroke != null ) {
			showKeyStroke( keyStroke );
		} else {
			// With no stroke yet, the owner receives the placeholder value rather than null.
			owner1.setValue( FormPropertyEditor.placeholderValue );
		}
	}

	private void showKeyStroke( KeyStroke keyStroke ) {
		int keyCode = keyStroke.getKeyCode();
		int modifiers = keyStroke.getModifiers();
		// Key code 0 cannot be shown, so the panel beeps and leaves every control unchanged.
		if( keyCode == 0 ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		keyStrokeField.setText( KeyStrokePropertyEditor.toDisplayText( keyStroke ) );

		// preset modifier checkboxes (0x1000 marks a menu shortcut)
		boolean hasMenuShortcut = (modifiers & 0x1000) != 0;
		if( hasMenuShortcut ) {
			// With a menu-shortcut mask of 2, incoming 0x1005 becomes (0x1005 & ~6) | 2 = 0x1003,
			// which checks ctrl and shift but not meta.
			modifiers = (modifiers & ~6) | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		}
		ctrlBox.setSelected( (modifiers & 2) != 0 );
		altBox.setSelected( (modifiers & 8) != 0 );
		shiftBox.setSelected( (modifiers & 1) != 0 );
		metaBox.setSelected( (modifiers & 4) != 0 );
		altGrBox.setSelected( (modifiers & 0x20) != 0 );
		menuShortcutBox.setSelected( hasMenuShortcut );

		// preset key combo box
		NamedValue keyCodeItem = NamedValue.findByValue( keyCodeItems, keyCode );
		if( keyCodeItem != null ) {
			// key code item already in list
			keyCodeCombo.setSelectedItem( keyCodeItem );
		} else {
			// add key code item with unknown key code
			keyCodeItem = new NamedValue( "0x" + Integer.toString( keyCode, 16 ), keyCode );
			keyCodeCombo.insertItemAt( keyCodeItem, 1 );
			keyCodeCombo.setSelectedIndex( 1 );
		}

		// Runs after the menu shortcut box is preset, so ctrl and meta are enabled to match it.
		updateModifierEnablement();
	}

	private KeyStroke buildKeyStroke() {
		int modifiers = 0;
		if( ctrlBox.isSelected() ) {
			modifiers |= 2;
		}
		if( altBox.isSelected() ) {
			modifiers |= 8;
		}
		if( shiftBox.isSelected() ) {
			modifiers |= 1;
		}
		if( metaBox.isSelected() ) {
			modifiers |= 4;
		}
		if( altGrBox.isSelected() ) {
			modifiers |= 0x20;
		}
		if( menuShortcutBox.isSelected() ) {
			// The menu shortcut replaces the ctrl and meta bits with the platform mask plus
			// 0x1000. With shift checked and a mask of 4, this gives 1 | 0x1000 | 4 = 0x1005.
			modifiers = (modifiers & ~6) |
				 (0x1000 | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		}

		NamedValue keyCodeItem = keyCodeCombo.getSelectedItem();
		// No selection, or the code-0 entry, yields no key stroke.
		if( keyCodeItem == null ) {
			return null;
		}

		int keyCode = (Integer) keyCodeItem.value;
		if( keyCode == 0 ) {
			return null;
		}

		return KeyStroke.getKeyStroke( keyCode, modifiers );
	}

	final void setKeyCodeAndModifiers( int keyCode,
									   int modifiers )
	{
		int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		// Flags a menu shortcut only when the box is on, the modifiers contain the platform mask,
		// and bits 2 and 4 are not both set. With a mask of 2, modifiers 2 become 0x1002, while 6
		// stays 6.
		if( menuShortcutBox.isSelected() && (modifiers & menuShortcutKeyMask) != 0 &&
			(modifiers & 6) != 6 )
		{
			modifiers |= 0x1000;
		}

		KeyStroke keyStroke = KeyStroke.getKeyStroke( keyCode, modifiers );
		showKeyStroke( keyStroke );
	}

	private void updateFromControls() {
		KeyStroke keyStroke = buildKeyStroke();
		keyStrokeField.setText( KeyStrokePropertyEditor.toDisplayText( keyStroke ) );

		// The owner gets the placeholder instead of null when no stroke can be built.
		owner.setValue( (keyStroke != null) ? keyStroke : FormPropertyEditor.placeholderValue );
	}

	private void onMenuShortcutChanged() {
		if( menuShortcutBox.isSelected() ) {
			// use menu shortcut mask instead of ctrl or meta
			int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			// Mirrors the platform mask into ctrl and meta, which are then disabled; unchecking
			// the box leaves both as they were.
			ctrlBox.setSelected( (menuShortcutKeyMask & 2) != 0 );
			metaBox.setSelected( (menuShortcutKeyMask & 4) != 0 );
		}

		updateModifierEnablement();

		updateFromControls();
	}

	private void updateModifierEnablement() {
		boolean nativeShortcut = menuShortcutBox.isSelected();
		ctrlBox.setEnabled( !nativeShortcut );
		metaBox.setEnabled( !nativeShortcut );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.keystroke";
	}

	// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	private void initComponents() {
		MnemonicLabel keyStrokeLabel = new MnemonicLabel();
		keyStrokeField = new KeyEventFilter( this );
		TitleLabel titleLabel = new TitleLabel();
		MnemonicLabel modifiersLabel = new MnemonicLabel();
		ctrlBox = new MnemonicCheckBox();
		altBox = new MnemonicCheckBox();
		shiftBox = new MnemonicCheckBox();
		metaBox = new MnemonicCheckBox();
		altGrBox = new MnemonicCheckBox();
		menuShortcutBox = new MnemonicCheckBox();
		MnemonicLabel keyCodeLabel = new MnemonicLabel();
		keyCodeCombo = new ComboBoxBase<>();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[60:n]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- keyStrokeLabel ----
		keyStrokeLabel.setTextWithMnemonic( "&Type any key stroke combination:" );
		keyStrokeLabel.setLabelFor( keyStrokeField );
		add( keyStrokeLabel, "cell 0 0 3 1" );

		//---- keyStrokeField ----
		keyStrokeField.setColumns( 30 );
		add( keyStrokeField, "cell 0 1 3 1" );

		//---- titleLabel ----
		titleLabel.setText( "Key Stroke Properties" );
		add( titleLabel, "cell 0 2 3 1" );

		//---- modifiersLabel ----
		modifiersLabel.setTextWithMnemonic( "Modifiers:" );
		add( modifiersLabel, "cell 1 3" );

		//---- ctrlBox ----
		ctrlBox.setTextWithMnemonic( "&Ctrl" );
		// Each check box and the combo rebuild the stroke and push it to the owner on every
		// action.
		ctrlBox.addActionListener( e -> updateFromControls() );
		add( ctrlBox, "cell 2 3" );

		//---- altBox ----
		altBox.setTextWithMnemonic( "&Alt" );
		altBox.addActionListener( e -> updateFromControls() );
		add( altBox, "cell 2 3" );

		//---- shiftBox ----
		shiftBox.setTextWithMnemonic( "&Shift" );
		shiftBox.addActionListener( e -> updateFromControls() );
		add( shiftBox, "cell 2 3" );

		//---- metaBox ----
		metaBox.setTextWithMnemonic( "&Meta" );
		metaBox.addActionListener( e -> updateFromControls() );
		add( metaBox, "cell 2 3" );

		//---- altGrBox ----
		altGrBox.setTextWithMnemonic( "Alt &Gr" );
		altGrBox.addActionListener( e -> updateFromControls() );
		add( altGrBox, "cell 2 3,gapx null :push" );

		//---- menuShortcutBox ----
		menuShortcutBox.setTextWithMnemonic( "M&enu shortcut (Meta on macOS, Ctrl otherwise)" );
		// This box goes through onMenuShortcutChanged, so ctrl and meta are synced before the
		// stroke is rebuilt.
		menuShortcutBox.addActionListener( e -> onMenuShortcutChanged() );
		add( menuShortcutBox, "cell 2 4" );

		//---- keyCodeLabel ----
		keyCodeLabel.setTextWithMnemonic( "&Key code:" );
		keyCodeLabel.setLabelFor( keyCodeCombo );
		add( keyCodeLabel, "cell 1 5" );

		//---- keyCodeCombo ----
		keyCodeCombo.addActionListener( e -> updateFromControls() );
		add( keyCodeCombo, "cell 2 5" );
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField keyStrokeField;
	private MnemonicCheckBox ctrlBox;
	private MnemonicCheckBox altBox;
	private MnemonicCheckBox shiftBox;
	private MnemonicCheckBox metaBox;
	private MnemonicCheckBox altGrBox;
	private MnemonicCheckBox menuShortcutBox;
	private ComboBoxBase<NamedValue> keyCodeCombo;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
