/*
 * Edits a border by class: the panel shows the class name of the current border and lets the user
 * pick a javax.swing.border.Border class, which it creates through the parent node's class loader
 * with the no-argument constructor. A successful pick replaces the border returned by getBorder2,
 * updates the read-only name field and calls fireBorderChanged. A cancelled or failed pick leaves
 * both unchanged.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import javax.swing.JLabel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

class BorderClassPanel
	extends BorderNotifyingPanel
{
	private Border border;
	final EditorContext editorContext;

	BorderClassPanel( EditorContext editorContext ) {
		this.editorContext = editorContext;

		initComponents();

		browseButton.addActionListener( this::onBrowse );
	}

	@Override
	public String toString() {
		return MessageCatalog.getMessage( 1281 );
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return null;
	}

	@Override
	public Border getBorder2() {
		return border;
	}

	@Override
	public void setEditedBorder( Border border ) {
		this.border = border;

		// The border must be non-null, because its runtime class name is read for the field.
		classNameField.setText( this.border.getClass().getName() );
	}

	boolean hasPublicEmptyConstructor( Border border ) {
		Class<? extends Border> clazz = border.getClass();

		// class must be public
		if( !Modifier.isPublic( clazz.getModifiers() ) )
			return false;

		// constructor must be public
		try {
			// Class.getConstructor() only finds a public no-argument constructor, so a class
			// without one lands in the catch and yields false.
			Constructor<? extends Border> constructor = clazz.getConstructor();
			return Modifier.isPublic( constructor.getModifiers() );
		} catch( NoSuchMethodException ex ) {
			return false;
		}
	}

	private void onBrowse( ActionEvent e ) {
		// choose border class
		ClassChooserDialog chooser = new ClassChooserDialog( this,
			editorContext.getValueModel().getParentNode() );
		chooser.setTitle( MessageCatalog.getMessage( 1295 ) );
		chooser.setTitleText( MessageCatalog.getMessage( 1296 ) );
		chooser.setDescriptionText( MessageCatalog.getMessage( 1297 ) );
		chooser.setShowAllClasses(false);
		chooser.setBaseType( new ComponentType( 65536, 0,
			null, "javax.swing.border.Border",
			"instance of javax.swing.border.Border; JavaBean" ) );
		chooser.setValidator( (ClassValidator) this::isBorderClass );
		// Any dialog result other than 0 ends the action without touching the border.
		if( chooser.showDialog() != 0 )
			return;

		// instantiate border
		String className = chooser.getClassName();
		try {
			// The border field is only assigned once loading, construction and the cast all
			// succeed, so any failure keeps the previous border and name.
			border = (Border) editorContext.getValueModel().getParentNode().getClassLoader()
				.loadClass( className ).newInstance();

			classNameField.setText( className );

			fireBorderChanged();
		} catch( Throwable ex ) {
			// Catching Throwable reports errors as well as exceptions from loading or constructing
			// the class in a dialog, instead of letting them escape the event handler.
			MessageDialog.showExceptionDialog( this,
				MessageCatalog.getMessage( 1295 ),
				MessageCatalog.formatMessage( 1299, className, ex.getMessage() ),
				ex );
		}
	}

	private boolean isBorderClass( PaletteItem beanClass, Class<?> clazz )
	{
		// Accepts Border and its subtypes; any other class is rejected with an information dialog,
		// and false keeps the chooser from accepting it.
		if( Border.class.isAssignableFrom( clazz ) )
			return true;

		MessageDialog.showInformation( this,
			MessageCatalog.getMessage( 1295 ),
			MessageCatalog.getMessage( 1298 ) );
		return false;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel classLabel = new JLabel();
		classNameField = new TextField();
		browseButton = new ActionButton();
		JLabel infoLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[100:n,fill][grow,fill][fill]",
			"[center][center]"));

		//---- classLabel ----
		classLabel.setText("Border class:");
		add(classLabel, "cell 0 0");

		//---- classNameField ----
		classNameField.setColumns(20);
		classNameField.setSelectAllOnFocus(true);
		classNameField.setEditable(false);
		classNameField.setReadOnlyStyle(true);
		add(classNameField, "cell 1 0");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		add(browseButton, "cell 2 0");

		//---- infoLabel ----
		infoLabel.setText("The border class must be public and have an empty constructor.");
		// The info label spans all three columns of the second row.
		add(infoLabel, "cell 0 1 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField classNameField;
	private ActionButton browseButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
