/*
 * Fills a sorted drop-down with the names of a form's components. With a filter class, the list
 * keeps only non-visual root children whose class the class finder can load and which are
 * assignable to that class. When nullable, a placeholder entry is added; choosing it opens a class
 * chooser, and the chosen class becomes a new component added to the form root, the list and the
 * selection. setup must run first, since it stores the designer, model and class finder the other
 * methods use.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box listing the component names of a form.
 */
public class ComponentNameComboBox
	extends PopDownComboBox<String>
{
	/**
	 * Matched by reference in the action listener, so only this string instance counts as the
	 * placeholder, not an equal name.
	 */
	private static final String placeholderItem = Messages.get( 256 );

	private FormContext2 designer;
	private Class<?> filterClass;
	DesignerBridge classFinder;
	FormModel formModel;
	/**
	 * Last non-placeholder choice, restored when picking the placeholder does not end in a new
	 * component.
	 */
	private Object lastSelection;

	/**
	 * Sets up the combo box.
	 */
	public void setup( FormContext2 context, Class<?> filterClass, boolean nullable ) {
		this.designer = context;
		this.filterClass = filterClass;

		// prototype value gives the combo box a minimum width
		setPrototypeDisplayValue( "12345678901234567890" );

		classFinder = context.getClassFinder();
		formModel = context.getModel();

		String[] items;
		// Only direct root children that are FormNonVisual are tested; a class the finder cannot
		// load (null) drops the name.
		if( filterClass == null )
			items = formModel.getNames();
		else {
			FormRoot root = formModel.getRoot();
			int componentCount = root.getComponentCount();
			ArrayList<String> names = new ArrayList<>( componentCount );
			for( int i = 0; i < componentCount; i++ ) {
				FormComponent c = root.getComponent( i );
				if( !(c instanceof FormNonVisual) )
					continue;

				Class<?> cl = classFinder.loadClass2( c.getClassName() );
				if( cl != null && filterClass.isAssignableFrom( cl ) )
					names.add( c.getName() );
			}
			items = names.toArray( new String[names.size()] );
		}

		if( nullable )
			items = StringUtils.insertAt( items, 0, placeholderItem );

		setModel( new SortedComboBoxModel<>( items, StringUtils.STRING_ORDER ) );
		setRenderer( new FormComponentListRenderer( this, this ) );

		if( nullable ) {
			// The check is deferred to a later event-queue turn so it runs after the combo box has
			// finished applying the new selection.
			addActionListener( (e) -> EventQueue.invokeLater( () -> {
				Object o = getSelectedItem();
				if( o != placeholderItem ) {
					lastSelection = o;
					return;
				}

				if( !createNewComponent() ) {
					// undo selection change of drop down list
					setSelectedItem( lastSelection );
				}
			} ) );
		}
	}

	/**
	 * Returns the selected item.
	 */
	public String getSelectedName() {
		Object selected = getSelectedItem();
		return (String) selected;
	}

	/**
	 * Sets the component name and makes the combo box model reflect that.
	 */
	public void setSelectedName( String name ) {
		// check whether model contains name
		setSelectedItem( name );
		// For a non-editable combo box, setSelectedItem leaves the selection unchanged when the
		// item is not in the list, so a mismatch here means the name is absent.
		if( !StringUtils.safeEquals( name, getSelectedItem() ) ) {
			// if not, then add it to model
			addItem( name );
			setSelectedItem( name );
		}
	}

	/**
	 * Returns true only when the dialog is confirmed and the palette type is 0 to 3; otherwise the
	 * form is unchanged and the caller restores the previous selection.
	 */
	private boolean createNewComponent() {
		String filterExtends = null;
		String filterImplements = null;
		String classTypeName;
		// An interface filter limits the chooser to implementors, a class filter to subclasses;
		// with no filter both stay null and a generic type text is shown.
		if( filterClass != null ) {
			classTypeName = filterClass.getSimpleName();
			String filterClassName = filterClass.getName();
			if( filterClass.isInterface() )
				filterImplements = filterClassName;
			else
				filterExtends = filterClassName;
		} else
			classTypeName = Messages.get( 260 );

		ClassChooserDialog dialog = new ClassChooserDialog( this, designer );
		dialog.setTitle( Messages.format( 257, classTypeName ) );
		dialog.setTitleText( Messages.format( 258, classTypeName ) );
		dialog.setDescriptionText( Messages.format( 259, classTypeName ) );

		DialogPanel panel = new DialogPanel( designer, false, filterExtends, filterImplements );
		dialog.setContentPanel( panel );
		// Any non-zero result is treated as a cancel.
		if( dialog.showDialog() != 0 )
			return false;

		PaletteItem paletteItem = dialog.getSelectedItem();
		String className = paletteItem.getItemClassName();
		String name = ComponentProperties.getStringProperty( designer, className );

		FormComponent newComponent;
		// The palette type picks the model class; an unknown type aborts before anything is added.
		switch( paletteItem.getType() ) {
			case 0:  newComponent = new FormComponent( className ); break;
			case 1:  newComponent = new FormContainer( className ); break;
			case 2:  newComponent = new FormWindow( className ); break;
			case 3:  newComponent = new FormNonVisual( className ); break;
			default: return false;
		}
		newComponent.setName( name );
		// Added to the form root with empty constraints, so it is not placed in any visual
		// container.
		formModel.getRoot().add( newComponent, new FormLayoutConstraints( null ) );

		// update list
		((DefaultComboBoxModel)getModel()).addElement( name );

		// select item
		setSelectedItem( name );

		// notify that a new component was added
		ChangeNotifier.notifyChanged( this );

		return true;
	}
}
