/*
 * Fallback panel for a spinner model of any other type: it shows the model's class name in a
 * read-only field and hands the same model back unchanged.
 */
package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel shown for a spinner model of unknown type.
 */
class UnknownModelPanel
	extends JPanel
	implements SpinnerModelProvider
{
	final ModelEditorHost editor;
	private SpinnerModel model;

	UnknownModelPanel( ModelEditorHost editor ) {
		this.editor = editor;
		initComponents();
	}

	@Override
	public
	Class<? extends SpinnerModel> getModelClass() {
		// Returns null because the panel is tied to no particular model class.
		return null;
	}

	@Override
	public
	SpinnerModel createModel() {
		// Returns the stored instance, not a new model.
		return model;
	}

	@Override
	public
	void setModel( SpinnerModel model ) {
		// model must be non-null, because its class name is read right away.
		this.model = model;

		// display model class in text field
		modelClassField.setText( this.model.getClass().getName() );
	}

	private
	void initComponents() {
		JLabel modelClassLabel = new JLabel();
		modelClassField = new TextField();

		//======== this ========
		setLayout( new MigLayout( "insets 0", "[80:n][grow,fill]", "[center]" ) );

		//---- modelClassLabel ----
		modelClassLabel.setText( "Unknown model:" );
		add( modelClassLabel, "cell 0 0" );

		//---- modelClassField ----
		modelClassField.setEditable( false );
		modelClassField.setColumns( 10 );
		// grow,fill lets the field take the remaining width beside the 80-pixel minimum label
		// column.
		add( modelClassField, "cell 1 0" );
	}

	private TextField modelClassField;
}
