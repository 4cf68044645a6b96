/*
 * A single editor instance is reused for every row. getTableCellEditorComponent reads the row's
 * property and property editor, loads the value, and picks a delegate and component (combo, check
 * box, code list, text field or i18n field). It then wraps them in a panel with buttons. applyText
 * pushes typed text, tag choices or an i18n value into the property editor. getCellEditorValue
 * then picks either the property editor's value or the delegate's. stopCellEditing validates the
 * edit, treats an unchanged value as a cancel, and otherwise lets DefaultCellEditor commit.
 * Per-edit state lives in fields that each getTableCellEditorComponent call resets, so the other
 * methods assume that call came first.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Cell editor of the property table's value column. It edits through the property's editor: a
 * combo box for enumeration values and tags, a check box for booleans, a list of codes for values
 * made of parts, else a text field. The property's actions, the editor's buttons and the "..."
 * button of a custom editor follow the editor component.
 */
class ButtonEditorOwner
	extends DefaultCellEditor
{
	/** Border of the editor components, so that the value stays where the renderer shows it. */
	static final Border EDITOR_BORDER = BorderFactory.createEmptyBorder( 0, ScaleUtil.scale( PropertyCellRenderer.DEFAULT_GAP ), 0, 0 );

	private final JTextField textField;
	private final EditorDelegate textEditor;
	private final BooleanCellEditor booleanEditor;
	private final StringArrayCellEditor listEditor;
	private final ComboCellEditorDelegate comboEditor;
	private final JPanel panel;

	SelectionTable table;
	BindingTreeNode property;
	PropertyEditor propertyEditor;
	/** Set while the dialog of the custom editor is open. */
	boolean dialogOpen;

	private Object initialValue;
	private Object initialEditorValue;
	/** The editor of a text row of a localized form, else null; with the key of the text applied. */
	private I18nTextField i18nField;
	private String appliedKey;
	private String appliedText;
	private String[] appliedCodes;

	ButtonEditorOwner() {
		super( new JTextField() );
		// The text field and its default delegate, both built by the superclass, are kept so
		// delegate can be swapped per row and restored for text rows.
		textField = (JTextField) getComponent();
		textField.setBorder( EDITOR_BORDER );
		textEditor = delegate;
		booleanEditor = new BooleanCellEditor( this );
		listEditor = new StringArrayCellEditor( this );
		comboEditor = new ComboCellEditorDelegate( this );
		// The panel is laid out by EditorSource. Focus goes to child 0, which is always the editor
		// component, so the table's focus request reaches it.
		panel = new JPanel( new EditorSource() ) {
			@Override
			public void requestFocus() {
				getComponent( 0 ).requestFocus();
			}
		};
		// Editing starts on a single click.
		setClickCountToStart( 1 );
	}

	void updateUI() {
		// Editors not shown in the panel right now still need the new look and feel, so each one
		// is updated explicitly.
		SwingUtilities.updateComponentTreeUI( panel );
		SwingUtilities.updateComponentTreeUI( textField );
		SwingUtilities.updateComponentTreeUI( (booleanEditor.wrapperPanel != null) ? booleanEditor.wrapperPanel : booleanEditor.checkBox );
		SwingUtilities.updateComponentTreeUI( listEditor.listEditor );
		SwingUtilities.updateComponentTreeUI( comboEditor.combo );
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		this.table = (SelectionTable) table;
		// Each new edit starts with no custom editor dialog open.
		dialogOpen = false;

		PropertyEditorRegistry model = (PropertyEditorRegistry) table.getModel();
		property = model.getPropertyInfo( row );
		propertyEditor = model.getPropertyEditor( row );
		// A factory supplies a new editor instance for this edit.
		if( propertyEditor instanceof EditorFactory )
			propertyEditor = ((EditorFactory) propertyEditor).createEditor();
		FormPropertyEditor fpe = (propertyEditor instanceof FormPropertyEditor) ? (FormPropertyEditor) propertyEditor : null;
		if( fpe != null ) {
			// The value model ties the form editor to this row's form object, target, property
			// name, Checkable flag and modified state.
			fpe.setValueModel( new DelegatedProperty( this, model.getDesigner().getProject(), model.getDesigner(),
				model.getFormObject( row ), model.getTargetObject( row ), property.getName(),
				property instanceof Checkable, property.isModified() ) );
		}

		Class<?> type = property.getValueType();
		// NULL_VALUE reaches the editor as null. A primitive type with no value gets
		// PropertyCellRenderer's default for that type instead.
		Object editorValue = (value != FormObject.NULL_VALUE) ? value : null;
		if( editorValue == null && type != null && type.isPrimitive() )
			editorValue = PropertyCellRenderer.defaultValueFor( type );
		propertyEditor.setValue( editorValue );
		initialValue = value;
		// Compared by identity in getCellEditorValue, so any new object the property editor holds
		// counts as a change.
		initialEditorValue = propertyEditor.getValue();

		// choose the editor component
		Object[] options = property.getOptions();
		String[] tags = propertyEditor.getTags();
		JComponent editor;
		i18nField = null;
		// The order decides the editor: options or tags win over the boolean check box, then
		// choice labels, and otherwise text.
		if( options != null || tags != null ) {
			if( options != null )
				comboEditor.comboSupport.setItems( options, property.getOptionIcons( options ), property.getComparator() );
			else
				comboEditor.comboSupport.setStringItems( tags );
			delegate = comboEditor;
			editor = comboEditor.combo;
		} else if( type == boolean.class || type == Boolean.class ) {
			delegate = booleanEditor;
			editor = (booleanEditor.wrapperPanel != null) ? booleanEditor.wrapperPanel : booleanEditor.checkBox;
		} else if( fpe != null && fpe.getChoiceLabels() != null ) {
			delegate = listEditor;
			// The list edits the editor's choice codes, not the value itself.
			value = fpe.getChoiceCodes();
			editor = listEditor.listEditor;
		} else {
			delegate = textEditor;
			// The text is also remembered as appliedText, so applyText writes back only text that
			// has changed.
			value = appliedText = propertyEditor.getAsText();
			textField.setEditable( property.isEditable() );
			editor = textField;
			// The i18n field is used only for bean properties formatted as Java values, when the
			// value is not special and the message service is enabled.
			if( property instanceof BeanPropertyAccess && propertyEditor instanceof JavaValueFormatter
				&& !JavaValueFormatter.isSpecial( fpe.getValueModel() ) && model.getDesigner().getMessageService().isEnabled() )
				editor = i18nField = createI18nField( model.getDesigner(), model.getFormObject( row ) );
		}
		delegate.setValue( value );
		// A snapshot taken for every row, so stopCellEditing can tell whether the list was edited
		// since this point.
		appliedCodes = listEditor.listEditor.getValues( true );
		editorComponent = editor;

		// buttons
		panel.removeAll();
		panel.add( editor );
		// Buttons are square, at the row's height minus its margin.
		int size = table.getRowHeight( row ) - table.getRowMargin();
		Action[] actions = property.getActions();
		// The property's own actions take precedence; the editor's actions are used only when the
		// property has none.
		if( actions == null && fpe != null )
			actions = fpe.getActions();
		if( actions != null ) {
			for( Action action : actions ) {
				// Toggle actions refresh their state for this property before their button is
				// configured.
				if( action instanceof AbstractToggleAction )
					((AbstractToggleAction) action).update( model.getDesigner(), new BindingTreeNode[] { property } );
				EllipsisButton button = new EllipsisButton( size );
				PropertyCellRenderer.configureButton( button, action );
				button.addActionListener( new CellEditorActionListener( this, action ) );
				panel.add( button );
			}
		}
		if( fpe != null ) {
			// stopCellEditing is passed in so the action component can commit the edit.
			Component actionComponent = fpe.createActionComponent( size, this::stopCellEditing );
			if( actionComponent != null )
				panel.add( actionComponent );
			if( fpe.isTextEditable() ) {
				EditorCommitAction button = new EditorCommitAction( this, size );
				button.setEllipsisIcon( fpe.getIcon() );
				panel.add( button );
			}
		}
		if( propertyEditor.supportsCustomEditor() )
			panel.add( new CustomEditorButton( this, size ) );

		// Without extra buttons the bare editor is returned, so the panel is not used.
		return (panel.getComponentCount() > 1) ? panel : editor;
	}

	/**
	 * The field of a text row of a localized form: Key... chooses the key of its text, and a new
	 * text gets a key where the form's settings say so.
	 */
	private I18nTextField createI18nField( FormContext2 designer, FormObject object ) {
		I18nTextField field = new I18nTextField();
		field.setBorder( EDITOR_BORDER );
		field.init( designer, null );
		// An excluded property gets no key, only its text.
		if( !FlagIcons.isExcluded( object, property.getName(), designer ) )
			field.setKeyFor( object, property.getName() );
		field.loadFrom( object, property.getName() );
		field.setPlainText( appliedText );
		field.setEditable( property.isEditable() );
		field.addActionListener( e -> stopCellEditing() );
		// Remembered so that applyText notices a key change even when the text is the same.
		appliedKey = keyOf( field.getValue() );
		return field;
	}

	private static String keyOf( Object value ) {
		return (value instanceof FormMessage) ? ((FormMessage) value).getKey() : null;
	}

	/**
	 * Passes the typed text to the property editor before its custom editor opens.
	 */
	boolean canEdit() {
		try {
			applyText();
			return true;
		} catch( IllegalArgumentException ex ) {
			// Invalid text is reported and the custom editor does not open.
			MessageDialog.showWarning( table, property.getDisplayName(), ex.getMessage() );
			return false;
		}
	}

	private void applyText() {
		if( i18nField != null ) {
			Object value = i18nField.getValue();
			// The whole value is written only when the text or the key changed, so an untouched
			// field leaves the editor's value, and its identity, as it was.
			if( !i18nField.getText().equals( appliedText ) || !StringUtils.safeEquals( keyOf( value ), appliedKey ) ) {
				propertyEditor.setValue( value );
				appliedText = i18nField.getText();
				appliedKey = keyOf( value );
			}
		} else if( delegate == textEditor && !textField.getText().equals( appliedText ) ) {
			// setAsText may throw IllegalArgumentException. appliedText changes only after it
			// succeeds, so a retry applies the text again.
			propertyEditor.setAsText( textField.getText() );
			appliedText = textField.getText();
		} else if( isTagged() && comboEditor.getCellEditorValue() != null && !comboEditor.getCellEditorValue().equals( propertyEditor.getAsText() ) )
			propertyEditor.setAsText( comboEditor.getCellEditorValue().toString() );
	}

	/** Whether the combo box lists the property editor's tags, which its text sets. */
	private boolean isTagged() {
		// Options take precedence over tags, so only a tag-filled combo counts.
		return delegate == comboEditor && property.getOptions() == null && propertyEditor.getTags() != null;
	}

	/**
	 * The value that the custom editor, the text or the list set in the property editor, or else
	 * the one chosen in the combo box or check box. Null set in the property editor, or kept
	 * there, sets the property to null.
	 */
	@Override
	public Object getCellEditorValue() {
		Object value = propertyEditor.getValue();
		// For an option combo or the check box, an unchanged property editor value (by identity)
		// means the choice is held in the delegate.
		if( delegate != textEditor && delegate != listEditor && !isTagged() && value == initialEditorValue )
			return delegate.getCellEditorValue();
		// Null becomes NULL_VALUE when the edit started from a value or from NULL_VALUE; otherwise
		// null stays null.
		return (value == null && (initialEditorValue != null || initialValue == FormObject.NULL_VALUE)) ? FormObject.NULL_VALUE : value;
	}

	/**
	 * A value that is not valid keeps the editor open; an unchanged value is not stored.
	 */
	@Override
	public boolean stopCellEditing() {
		try {
			applyText();
			// the parts typed, unless a custom editor has set the value since
			if( delegate == listEditor && !Arrays.equals( appliedCodes, listEditor.listEditor.getValues( true ) ) ) {
				ValidationResult result = listEditor.saveValues( null );
				// A validation result is turned into an IllegalArgumentException, so it shares the
				// warning path below.
				if( result != null )
					throw new IllegalArgumentException( result.getMessage() );
			}
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showWarning( table, property.getDisplayName(), ex.getMessage() );
			return false;
		}

		// An equal value ends editing as a cancel, so the table stores nothing.
		if( StringUtils.safeEquals( getCellEditorValue(), initialValue ) ) {
			cancelCellEditing();
			return true;
		}
		// DefaultCellEditor fires editingStopped, and the JTable then reads getCellEditorValue and
		// stores it.
		return super.stopCellEditing();
	}

	/**
	 * Editor delegate for one kind of value; subclasses may live outside this class.
	 */
	class Delegate
		extends EditorDelegate
	{
	}
}
