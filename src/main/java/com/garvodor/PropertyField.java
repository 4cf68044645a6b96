/*
 * Panel that shows an editor for one property, chosen from a BindingTreeNode, a PropertyDescriptor
 * or a bare property type. Setting any of these clears the other descriptor fields and rebuilds
 * the panel. createEditor finds a PropertyEditor, and init wraps it in a combo box, check box,
 * text, choice or custom-paint widget, adding an ellipsis button for editors with a custom editor;
 * a read-only label is shown when none fits. getValue and setValue translate between the widget
 * and FormObject.NULL_VALUE, and an optional companion component is enabled only while a widget
 * exists.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.SwingComponentWrapper;

/**
 * Property field component.
 */
public class PropertyField
	extends JPanel
{
	FormContext2 propertyContext;
	String propertyName;
	String label;
	private JComponent component;
	private ActionListener checkListener;

	BindingTreeNode descriptor;
	private PropertyDescriptor propertyDescriptor;

	private Class<?> propertyType;

	/**
	 * Reset to true on every rebuild; cleared only for plain text and choice widgets.
	 */
	boolean ownsEditor = true;
	PropertyEditorComponentBase editorWidget;
	private EllipsisButton browseButton;

	private final TextField readOnlyLabel = new TextField( Messages.getString( 1044 ) );
	/** last value set; returned if editorWidget is null */
	private Object rawValue;

	public PropertyField() {
		super( new PropertyFieldLayout() );

		readOnlyLabel.setEditable( false );
		readOnlyLabel.setBackground( UIManager.getColor( "Panel.background" ) );
		readOnlyLabel.setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		// Shown until a descriptor or type yields an editor; the panel also copies this label's
		// visual padding.
		add( readOnlyLabel );

		// use the visual padding of the read-only label for this panel
		putClientProperty( PlatformDefaults.VISUAL_PADDING_PROPERTY, new SwingComponentWrapper( readOnlyLabel ).getVisualPadding() );
	}

	public void setContext( FormContext2 context, String propertyName ) {
		this.propertyContext = context;
		this.propertyName = propertyName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel( String label ) {
		this.label = label;
	}

	public JComponent getComponent() {
		return component;
	}

	public void setComponent( JComponent component ) {
		JComponent old = this.component;
		this.component = component;
		// The check listener moves from the old component to the new one before the enabled state
		// is synced.
		updateCheckListener( old );
		updateComponentEnabled();
	}

	public BindingTreeNode getDescriptor() {
		return descriptor;
	}

	public void setDescriptor( BindingTreeNode descriptor ) {
		// The same instance returns early, so the editor is not rebuilt and the stored value
		// survives; init otherwise resets rawValue to null, so values must be set after the
		// descriptor.
		if( this.descriptor == descriptor )
			return;
		this.descriptor = descriptor;
		propertyDescriptor = null;
		propertyType = (descriptor != null) ? descriptor.getValueType() : null;
		init();
		revalidate();
	}

	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}

	public void setPropertyDescriptor( PropertyDescriptor propertyDescriptor ) {
		if( this.propertyDescriptor == propertyDescriptor )
			return;
		this.propertyDescriptor = propertyDescriptor;
		descriptor = null;
		propertyType = (propertyDescriptor != null) ? propertyDescriptor.getPropertyType() : null;
		init();
		revalidate();
	}

	public Class<?> getPropertyType() {
		return propertyType;
	}

	public void setPropertyType( Class<?> propertyType ) {
		if( this.propertyType == propertyType )
			return;
		this.propertyType = propertyType;
		descriptor = null;
		propertyDescriptor = null;
		init();
		revalidate();
	}

	public Object getValue() {
		if( editorWidget == null )
			return rawValue;

		Object v = editorWidget.getValue();
		// Example: if the widget returns null, no descriptor or a modified one yields
		// FormObject.NULL_VALUE, while an unmodified descriptor yields plain null, as does
		// EditorValues.UNCHANGED.
		if( v == null && (descriptor == null || descriptor.isModified()) )
			return FormObject.NULL_VALUE;
		if( v == EditorValues.UNCHANGED )
			return null;
		return v;
	}

	public void setValue( Object value ) {
		rawValue = value;
		if( editorWidget == null )
			return;

		// Order matters: a null for a primitive type becomes its default first, and only then is
		// NULL_VALUE mapped to null, so NULL_VALUE for an int property reaches the widget as null,
		// not as a default.
		if( value == null && propertyType != null && propertyType.isPrimitive() )
			value = PropertyCellRenderer.defaultValueFor( propertyType );

		if( value == FormObject.NULL_VALUE )
			value = null;

		editorWidget.setValue( value );
	}

	@Override
	public boolean isEnabled() {
		// init reads this adjusted value when building widgets.
		return ColorUtils.adjustEnabled( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		if( editorWidget != null )
			editorWidget.setEnabled( b );
		if( browseButton != null )
			browseButton.setEnabled( b );
	}

	public void clickIfEmpty() {
		if( editorWidget == null )
			return;

		// Opens the custom editor only when the widget has no text input, its value is null and an
		// ellipsis button exists.
		if( !editorWidget.isTextEditable() && editorWidget.getValue() == null && browseButton != null )
			browseButton.doClick();
	}

	//---- private ------------------------------------------------------------

	// instantiate editor component
	private void init() {
		removeAll();
		editorWidget = null;
		browseButton = null;
		rawValue = null;
		ownsEditor = true;

		PropertyEditor editor = createEditor();
		if( editor == null ) {
			add( readOnlyLabel );
			updateComponentEnabled();
			return;
		}

		// set editor source
		FormPropertyEditor formEditor = (editor instanceof FormPropertyEditor) ? (FormPropertyEditor) editor : null;
		if( formEditor != null ) {
			formEditor.setValueModel( new ComponentValueProperty(
				this, (propertyContext != null) ? propertyContext.getProject() : null,
				propertyContext, null, null, propertyName, false, ownsEditor ) );
		}

		// get items (combo box)
		Object[] items = (descriptor != null)
			? descriptor.getOptions()
			: (propertyDescriptor != null)
				? AlignmentNames.getValues( propertyDescriptor )
				: null;
		Icon[] itemIcons = (descriptor != null)
			? descriptor.getOptionIcons( items )
			: null;
		Comparator itemsComparator = null;
		// Item sources in order are descriptor options, then alignment names for a
		// PropertyDescriptor, then the FormPropertyEditor's own items, icons and comparator, which
		// are consulted only when the first two give nothing.
		if( items == null && formEditor != null ) {
			items = formEditor.getItems();
			itemIcons = formEditor.getItemIcons( items );
			itemsComparator = formEditor.getComparator();
		}

		// Widget choice: any item list gives a combo box and a boolean or Boolean type a check
		// box. Text-editable editors get a tag combo, a validated field when required, or else a
		// choice or plain text widget. Remaining editors need a custom editor or fall back to the
		// read-only label.
		if( items != null ) {
			// combo box
			editorWidget = new ComboBoxPropertyEditorComponent( this, editor, items, itemIcons, null, itemsComparator );
		} else if( propertyType == boolean.class || propertyType == Boolean.class ) {
			// check box
			editorWidget = new CheckBoxPropertyEditor( this, editor );
		} else if( editor.getAsText() != null && isTextEditable( editor ) ) {
			String[] tags = editor.getTags();
			if( tags != null ) {
				// combo box
				editorWidget = new ComboBoxPropertyEditorComponent( this, editor, null, null, tags, null );
			} else if( formEditor != null && formEditor.isRequired() ) {
				// text field with validation
				editorWidget = new PropertyEditorField( this, editor );
			} else {
				ownsEditor = false;
				if( formEditor != null && formEditor.getChoiceLabels() != null )
					editorWidget = new ChoicePropertyEditorComponent( this, formEditor );
				else // text field without validation
					editorWidget = new TextPropertyEditorComponent( this, editor );
			}
		} else {
			if( editor.supportsCustomEditor() ) {
				editorWidget = new PaintEditorComponent( this, editor );
			} else {
				// no valid editor
				assert editorWidget == null;
				add( readOnlyLabel );
				updateComponentEnabled();
				return;
			}
		}
		updateComponentEnabled();

		// pass disabled state on to the editor widget
		boolean enabled = isEnabled();
		// Only a disabled state is pushed to the new widget.
		if( !enabled )
			editorWidget.setEnabled( enabled );

		add( editorWidget.getEditorComponent() );

		if( editor.supportsCustomEditor() ) {
			// add ellipsis button
			int size = editorWidget.getEditorComponent().getPreferredSize().height;
			browseButton = new EllipsisButton( size );
			browseButton.setOpaque( false );
			if( !enabled )
				browseButton.setEnabled( false );
			browseButton.addActionListener( new CustomEditorListener(
				this, (formEditor != null) ? formEditor.getValueModel() : null ) );
			add( browseButton );
		}
	}

	final PropertyEditor createEditor() {
		PropertyEditor instance = null;
		Class<?> editorClazz = null;

		// get editor class
		if( descriptor != null ) {
			// Lookup order: the descriptor's own editor, a plain PropertyEditorSupport when
			// options exist, then its component type; for a PropertyDescriptor, a plain support
			// for alignment values, then its editor class; with neither class, the registry by
			// property type.
			instance = descriptor.getPropertyEditor();
			if( instance != null )
				return instance;
			if( descriptor.getOptions() != null )
				return new PropertyEditorSupport();
			editorClazz = descriptor.getComponentType();
		} else if( propertyDescriptor != null ) {
			if( AlignmentNames.getValues( propertyDescriptor ) != null )
				return new PropertyEditorSupport();
			editorClazz = propertyDescriptor.getPropertyEditorClass();
		}

		if( editorClazz != null ) {
			// create editor instance
			try {
				instance = (PropertyEditor) editorClazz.newInstance();
			} catch( Throwable ex ) {
				// Any Throwable from instantiation is reported and leaves instance null; the
				// registry lookup by type is then not tried.
				String msg = Messages.getString( 1028, editorClazz.getName(), propertyName );
				if( propertyContext != null )
					propertyContext.reportError( null, msg, ex );
				else
					Logger2.log( msg, ex );
			}
		} else if( propertyType != null ) {
			// no editor class: try to find a registered property editor via property type
			instance = PropertyEditorRegistry2.createEditor( propertyType );
		}

		// use no editor if FormPropertyEditor is not customizable
		if( instance instanceof FormPropertyEditor && !((FormPropertyEditor)instance).isCustomizable() )
			return null;

		return instance;
	}

	private boolean isTextEditable( PropertyEditor editor ) {
		// Editors other than FormPropertyEditor always count as text editable.
		return !(editor instanceof FormPropertyEditor) || ((FormPropertyEditor)editor).supportsNull();
	}

	private void updateCheckListener( JComponent old ) {
		// remove check listener if previous component was a check box
		if( old instanceof JCheckBox && checkListener != null ) {
			((JCheckBox)old).removeActionListener( checkListener );
			checkListener = null;
		}

		// add check listener if component is a check box
		if( component instanceof JCheckBox ) {
			JCheckBox checkBox = (JCheckBox) component;
			// Ticking the check box enables the field and, if its value is empty, opens the custom
			// editor; unticking disables it.
			checkListener = e -> {
				setEnabled( checkBox.isSelected() );
				clickIfEmpty();
			};
			((JCheckBox)component).addActionListener( checkListener );
		}
	}

	private void updateComponentEnabled() {
		if( component == null )
			return;

		// disable component if there is no editor widget
		component.setEnabled( editorWidget != null );
	}
}
