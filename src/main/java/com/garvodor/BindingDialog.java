/*
 * Edits one binding in a form dialog. The constructor fills the fields from the binding's stored
 * properties and copies the column bindings, then listens to the component and path fields so
 * updateClasses keeps path completion and the column panel in step. On OK, applyToBinding writes
 * back only properties whose value changed, storing defaults such as read-write as null, and
 * finally moves the binding into the chosen group, creating a group when the last combo entry was
 * chosen.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.lang.reflect.ParameterizedType;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

/**
 * Dialog that adds or edits a binding: source and target components and paths, update strategy,
 * name, converter, validator and binding group, and the column bindings of a table or list whose
 * elements are bound. On OK the binding is changed, and a new binding is added to its group.
 */
@SuppressWarnings("serial")
class BindingDialog
	extends HeaderPanel
{
	/**
	 * Combo indices map to this order, with labels from ALWAYS_SYNC + i; READ_WRITE at index 0 is
	 * the default.
	 */
	private static final UpdateStrategy[] STRATEGIES = { UpdateStrategy.READ_WRITE, UpdateStrategy.READ, UpdateStrategy.READ_ONCE };

	private final FormContext2 designer;
	private final FormBinding binding;

	final ComponentNameComboBox sourceCombo = new ComponentNameComboBox();
	final BeanPropertyField sourcePathField = new BeanPropertyField();
	final ComponentNameComboBox targetCombo = new ComponentNameComboBox();
	final BeanPropertyField targetPathField = new BeanPropertyField();
	final JComboBox<String> strategyCombo = new JComboBox<>();
	final TextField nameField = new TextField();
	private final ComponentNameComboBox converterCombo = new ComponentNameComboBox();
	private final ComponentNameComboBox validatorCombo = new ComponentNameComboBox();
	final JComboBox<Object> groupCombo = new JComboBox<>();
	final BindingTablePanel columnsPanel = new BindingTablePanel();

	BindingDialog( Component parent, FormContext2 designer, FormBinding binding ) {
		super( parent );
		this.designer = designer;
		this.binding = binding;

		// A binding already in a group is being edited; one without a group is new.
		String title = BindingMessages.getString( (binding.getBindingGroup() != null) ? BindingMessages.EDIT_BINDING : BindingMessages.ADD_BINDING );
		setTitle( title );
		setTitleText( title );
		setDescriptionText( "Bind a property of the target component to a property of the source." );
		setHelpId( DesignerResourceKeys.BINDING_GENERAL_KEY );
		initComponents();

		sourceCombo.setup( designer, null, false );
		targetCombo.setup( designer, null, false );
		converterCombo.setup( designer, Converter.class, true );
		validatorCombo.setup( designer, Validator.class, true );
		// A null first entry lets converter and validator be left empty.
		converterCombo.insertItemAt( null, 0 );
		validatorCombo.insertItemAt( null, 0 );
		sourcePathField.setDesigner( designer );
		targetPathField.setDesigner( designer );
		for( int i = 0; i < STRATEGIES.length; i++ )
			strategyCombo.addItem( BindingMessages.getString( BindingMessages.ALWAYS_SYNC + i ) );
		// Group entries follow the root's group order, so a combo index equals a group index; the
		// extra last entry stands for a new group.
		for( FormBindingGroup group : designer.getModel().getRoot().getBindingGroups() )
			groupCombo.addItem( group.getName() );
		groupCombo.addItem( BindingMessages.getString( BindingMessages.NEW_BINDING_GROUP ) );
		columnsPanel.setDesigner( designer );
		// a binding needs a source, a target and a target property
		new ComboBoxTextEditorHelper<>( sourceCombo ).setRequireSelection( true );
		new ComboBoxTextEditorHelper<>( targetCombo ).setRequireSelection( true );
		targetPathField.setRequired( true );

		// values of the binding
		sourceCombo.setSelectedName( binding.getSource() );
		sourcePathField.setSourcePath( binding.getSourcePath() );
		targetCombo.setSelectedName( binding.getTarget() );
		targetPathField.setSourcePath( binding.getTargetPath() );
		// An unknown or missing strategy falls back to index 0, read-write.
		strategyCombo.setSelectedIndex( indexOf( binding.getProperty( "updateStrategy", UpdateStrategy.READ_WRITE ) ) );
		nameField.setText( binding.getPropertyString( "name" ) );
		converterCombo.setSelectedName( toReferenceName( binding.getProperty( "converter" ) ) );
		validatorCombo.setSelectedName( toReferenceName( binding.getProperty( "validator" ) ) );
		FormBindingGroup group = binding.getBindingGroup();
		FormBindingGroup[] groups = designer.getModel().getRoot().getBindingGroups();
		// a new binding goes to the first group, or to a new group if there is none
		groupCombo.setSelectedIndex( (group != null) ? indexOf( groups, group ) : 0 );
		// the column bindings are edited as copies until OK
		FormBinding[] subBindings = ((FormBinding[]) binding.getProperty( "subBindings", new FormBinding[0] )).clone();
		// Cloning only the array would still share the FormBinding objects, so each element is
		// cloned too.
		for( int i = 0; i < subBindings.length; i++ )
			subBindings[i] = (FormBinding) subBindings[i].clone();
		columnsPanel.setItems( subBindings );

		sourceCombo.addActionListener( e -> updateClasses() );
		targetCombo.addActionListener( e -> updateClasses() );
		sourcePathField.addSourcePathListener( e -> updateClasses() );
		targetPathField.addSourcePathListener( e -> updateClasses() );
		// Called once directly, so the path fields and column panel match the initial values.
		updateClasses();
	}

	/**
	 * Enum constants compare by identity; e.g. READ gives 1 and null gives 0.
	 */
	private static int indexOf( Object strategy ) {
		for( int i = 0; i < STRATEGIES.length; i++ ) {
			if( STRATEGIES[i] == strategy )
				return i;
		}
		return 0;
	}

	private static int indexOf( FormBindingGroup[] groups, FormBindingGroup group ) {
		for( int i = 0; i < groups.length; i++ ) {
			if( groups[i] == group )
				return i;
		}
		// A group not in the array selects the first entry.
		return 0;
	}

	private static String toReferenceName( Object ref ) {
		return (ref instanceof FormReference) ? ((FormReference) ref).getName() : null;
	}

	private Class<?> componentClass( String name ) {
		FormComponent component = (name != null) ? designer.getModel().getFormComponent( name ) : null;
		// Null when no name is chosen or no component has that name; otherwise the class loaded
		// from the component's class name.
		return (component != null) ? designer.getBeanInfoProvider().loadClass2( component.getClassName() ) : null;
	}

	/**
	 * Gives the path fields the classes of the chosen components, and shows the column bindings
	 * when the elements of a table or list are bound.
	 */
	private void updateClasses() {
		Class<?> sourceClass = componentClass( sourceCombo.getSelectedName() );
		Class<?> targetClass = componentClass( targetCombo.getSelectedName() );
		sourcePathField.setBeanClass( sourceClass );
		targetPathField.setBeanClass( targetClass );

		// Column bindings apply only when the target path is exactly "elements" on a JTable or
		// JList class.
		boolean elements = "elements".equals( targetPathField.getSourcePath() ) && targetClass != null &&
			(JTable.class.isAssignableFrom( targetClass ) || JList.class.isAssignableFrom( targetClass ));
		columnsPanel.setVisible( elements );
		if( elements ) {
			// The source path's property type and its generic element type give the column panel
			// its classes; e.g. a getter returning List<Person> yields Person as the target class.
			PropertyInfo source = BindingsUtils.getPropertyInfo( sourceClass, sourcePathField.getSourcePath(), designer.getClassLoader() );
			columnsPanel.setBindingOwner( ComponentPaster.describe( sourceCombo.getSelectedName(), sourcePathField.getSourcePath() ) );
			columnsPanel.setSourceClass( (source != null) ? source.getType() : null );
			columnsPanel.setTargetClass( elementClass( source ) );
			columnsPanel.setBindingName( targetCombo.getSelectedName() );
			// The message key checker is rebuilt on each update around the binding and the panel's
			// table model.
			columnsPanel.setBindingContext( new MessageKeyChecker( new BindingOwner( binding, (BindingTableModel2) columnsPanel.tableModel ), designer.getMessageService() ) );
		}
		// Repacks only once the dialog is showing, so the calls made by the constructor do not
		// size it.
		if( isShowing() )
			pack();
	}

	/**
	 * The element class of a list property, e.g. Person of List&lt;Person&gt;.
	 */
	private static Class<?> elementClass( PropertyInfo property ) {
		// A read method is needed, since the element type is taken from its generic return type.
		if( property == null || property.getDescriptor() == null || property.getDescriptor().getReadMethod() == null )
			return null;
		java.lang.reflect.Type type = property.getDescriptor().getReadMethod().getGenericReturnType();
		if( type instanceof ParameterizedType ) {
			java.lang.reflect.Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// Only a single concrete class argument counts; wildcards, type variables and
			// two-argument types give null.
			if( args.length == 1 && args[0] instanceof Class )
				return (Class<?>) args[0];
		}
		return null;
	}

	@Override
	public void onOk() {
		// With errors the dialog stays open and the binding is left as it was.
		if( getOkButtonUtils().hasErrors() )
			return;
		applyToBinding();
		super.onOk();
	}

	/**
	 * Changes the properties that differ, moves the binding to the chosen group and adds a new
	 * binding to it.
	 */
	void applyToBinding() {
		// Each setPropertyIfChanged leaves equal values alone, so fields left as they were cause
		// no property change.
		setPropertyIfChanged( "source", sourceCombo.getSelectedName() );
		setPropertyIfChanged( "sourcePath", sourcePathField.getSourcePath() );
		setPropertyIfChanged( "target", targetCombo.getSelectedName() );
		setPropertyIfChanged( "targetPath", targetPathField.getSourcePath() );
		UpdateStrategy strategy = STRATEGIES[strategyCombo.getSelectedIndex()];
		// Read-write is the default and is stored as null.
		setPropertyIfChanged( "updateStrategy", (strategy != UpdateStrategy.READ_WRITE) ? strategy : null );
		// Trimmed first, so a name of only spaces is empty when it reaches emptyToNull.
		setPropertyIfChanged( "name", StringUtils.emptyToNull( nameField.getText().trim() ) );
		setPropertyIfChanged( "converter", toReference( converterCombo.getSelectedName() ) );
		setPropertyIfChanged( "validator", toReference( validatorCombo.getSelectedName() ) );
		// A hidden column panel means the target is not the elements of a table or list, so column
		// bindings are removed; when shown, they are replaced only if the table was edited, and an
		// empty list is stored as null.
		if( !columnsPanel.isVisible() )
			setPropertyIfChanged( "subBindings", null );
		else if( columnsPanel.isModified() ) {
			FormBinding[] subBindings = ((BindingTableModel2) columnsPanel.tableModel).getBindings();
			binding.setProperty( "subBindings", (subBindings.length > 0) ? subBindings : null );
		}

		FormRoot root = designer.getModel().getRoot();
		FormBindingGroup[] groups = root.getBindingGroups();
		int groupIndex = groupCombo.getSelectedIndex();
		// An index past the existing groups is the new-group entry, so a group is only created
		// here, on OK.
		FormBindingGroup group = (groupIndex < groups.length) ? groups[groupIndex] : ComponentPaster.addBindingGroup( root );
		// Staying in the same group keeps the binding where it is; it is neither removed nor added
		// again.
		if( group == binding.getBindingGroup() )
			return;
		// Removing first keeps the binding from belonging to two groups; a new binding has no
		// group and is only added.
		if( binding.getBindingGroup() != null )
			binding.getBindingGroup().removeBinding( binding );
		group.addBinding( binding );
	}

	private static Object toReference( String name ) {
		return (name != null) ? new FormReference( name ) : null;
	}

	private void setPropertyIfChanged( String name, Object value ) {
		if( !StringUtils.safeEquals( binding.getProperty( name ), value ) )
			binding.setProperty( name, value );
	}

	private void initComponents() {
		// Labels go in the first column and fields in a growing second one; rows 0 to 3 hold
		// source and target, rows 4 to 8 the options after a paragraph gap, and row 9, after
		// another gap, holds the growing column panel.
		getContentPanel().setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[][][][]para[][][][][]para[grow,fill]" ) );

		addRow( "&Source:", sourceCombo, 0 );
		BoundLabel sourcePathLabel = new BoundLabel();
		sourcePathLabel.setTextWithMnemonic( "Source &{0}:" );
		sourcePathLabel.setBoundField( sourcePathField );
		getContentPanel().add( sourcePathLabel, "cell 0 1" );
		getContentPanel().add( sourcePathField, "cell 1 1" );
		addRow( "&Target:", targetCombo, 2 );
		BoundLabel targetPathLabel = new BoundLabel();
		targetPathLabel.setTextWithMnemonic( "Target {0}:" );
		targetPathLabel.setBoundField( targetPathField );
		getContentPanel().add( targetPathLabel, "cell 0 3" );
		getContentPanel().add( targetPathField, "cell 1 3" );
		addRow( "&Update strategy:", strategyCombo, 4 );
		addRow( "&Name:", nameField, 5 );
		addRow( "&Converter:", converterCombo, 6 );
		addRow( "&Validator:", validatorCombo, 7 );
		addRow( "&Group:", groupCombo, 8 );
		// The column panel spans both columns of row 9.
		getContentPanel().add( columnsPanel, "cell 0 9 2 1" );
	}

	private void addRow( String text, Component field, int row ) {
		MnemonicLabel label = new MnemonicLabel();
		label.setTextWithMnemonic( text );
		// setLabelFor ties the label to the field, so the label's mnemonic moves focus to the
		// field.
		label.setLabelFor( field );
		getContentPanel().add( label, "cell 0 " + row );
		getContentPanel().add( field, "cell 1 " + row );
	}
}
