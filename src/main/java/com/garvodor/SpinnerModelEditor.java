package com.garvodor;

import com.garvodor.runtime.ObjectCloner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for spinner models. It consists of combo box for model type and
 * a set of different editors for the various spinner models.
 */

class SpinnerModelEditor
	extends JPanel
	implements DisplayNameProvider, PropertyChangeListener
{
	private final NumberModelPanel customEditor;
	private final DateSpinnerPanel numberEditor;
	private final ListModelEditor listEditor;
	private final UnknownModelPanel fallbackEditor;
	private final SpinnerModelProvider[] editors;

	SpinnerModelEditor( ModelEditorHost owner ) {
		this.owner = owner;

		// create selectable editors
		customEditor = new NumberModelPanel( owner );
		numberEditor = new DateSpinnerPanel( owner );
		listEditor = new ListModelEditor( owner );
		fallbackEditor = new UnknownModelPanel( owner );
		// This order is the order shown in the model type combo box. fallbackEditor is added only
		// when a model has no matching editor.
		editors = new SpinnerModelProvider[] {
			numberEditor,
			listEditor,
			customEditor,
		};

		initComponents();

		// listen to value changes
		owner.addPropertyChangeListener( this );

		// add known editors to model type combo box
		for( SpinnerModelProvider editor : editors )
			modelTypeCombo.addItem( editor );

		// try to select an editor based on current model class
		SpinnerModel model = owner.getSpinnerModel();
		SpinnerModelProvider modelEditor = null;
		if( model != null ) {
			Class<?> modelClass = model.getClass();
			for( SpinnerModelProvider editor : editors ) {
				// Uses exact class equality, so a subclass of a known model class gets
				// fallbackEditor.
				if( modelClass == editor.getModelClass() ) {
					modelEditor = editor;
					modelEditor.setModel( model );
					break;
				}
			}
		}

		// if no editor for current model class, then
		//   if no model, then use temporary dummy entry as selected model/combo box item
		//   else use fallbackEditor if current model is not null but no suitable editor found
		if( modelEditor == null ) {
			// With no model, NULL_ITEM_NAME is inserted first and selected, which shows no editor and a
			// disabled preview.
			if( model == null ) {
				modelTypeCombo.insertItemAt( DimensionFormatter.NULL_ITEM_NAME, 0 );
				modelTypeCombo.setSelectedIndex( 0 );
			} else {
				modelTypeCombo.addItem( fallbackEditor );
				modelEditor = fallbackEditor;
				modelEditor.setModel( model );
			}
		}

		// select current editor in model type combo box
		if( modelEditor != null )
			modelTypeCombo.setSelectedItem( modelEditor );

		// listen on model type combo box changes
		modelTypeCombo.addActionListener( e -> updateEditor( true ) );
		updateEditor( false );
	}

	@Override
	public void removeNotify() {
		// Pairs with the registration in the constructor.
		owner.removePropertyChangeListener( this );

		super.removeNotify();
	}

	private void updateEditor( boolean commit ) {
		// replace editor panel
		editorPanel.removeAll();
		Object selectedItem = modelTypeCombo.getSelectedItem();
		if( selectedItem == DimensionFormatter.NULL_ITEM_NAME ) {
			if( commit )
				owner.setValue( null );
			updatePreview( null );
		} else if( selectedItem instanceof SpinnerModelProvider ) {
			SpinnerModelProvider modelProvider = (SpinnerModelProvider) selectedItem;
			editorPanel.add( (Component) modelProvider, BorderLayout.CENTER );
			SpinnerModel model = modelProvider.createModel();
			if( commit )
				owner.setValue( model );
			updatePreview( model );
		}
		editorPanel.revalidate();
		editorPanel.repaint();

		ChangeNotifier.notifyChanged( this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Rebuilds the preview from the owner's current model on every property change.
		updatePreview( owner.getSpinnerModel() );
	}

	private void updatePreview( SpinnerModel model ) {
		boolean enabled = (model != null);
		// A null model still shows a default number spinner, but disabled.
		if( model == null )
			model = new SpinnerNumberModel();
		else {
			// make a deep copy of the model for the test spinner
			try {
				// The test spinner gets a deep copy so spinning it never alters the edited model.
				// An uncopyable model falls back to a disabled default.
				model = (SpinnerModel) ObjectCloner.cloneObject( model );
			} catch( IllegalArgumentException ex ) {
				// model could not be copied
				model = new SpinnerNumberModel();
				enabled = false;
			}
		}
		testSpinner.setModel( model );
		testSpinner.setEnabled( enabled );

		// check for modification
		ChangeNotifier.notifyChanged( this );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.spinnermodel";
	}

	private void initComponents() {
		MnemonicLabel label3 = new MnemonicLabel();
		modelTypeCombo = new ComboBoxBase<>();
		TitleLabel label1 = new TitleLabel();
		editorPanel = new JPanel();
		TitleLabel label2 = new TitleLabel();
		previewPanel = new JPanel();
		label4 = new MnemonicLabel();
		label5 = new MnemonicLabel();
		testSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent+80:n,fill][100:n,fill][40:n,grow,fill]",
			"[center]" +
			"para" +
			"[center]" +
			"[170,grow,fill]" +
			"para" +
			"[center]" +
			"[center]"));

		//---- label3 ----
		label3.setTextWithMnemonic("&Model type:");
		label3.setLabelFor(modelTypeCombo);
		add(label3, "cell 0 0");
		add(modelTypeCombo, "cell 1 0");

		//---- label1 ----
		label1.setText("Model properties");
		add(label1, "cell 0 1 3 1");

		//======== editorPanel ========
		{
			editorPanel.setLayout(new BorderLayout());
		}
		add(editorPanel, "cell 0 2 3 1,gapx indent");

		//---- label2 ----
		label2.setText("Preview");
		add(label2, "cell 0 3 3 1");

		//======== previewPanel ========
		{
			previewPanel.setLayout(new MigLayout(
				"insets 0 indent 0 0",
				"[80:n]" +
				"[100:n,fill]" +
				"[grow,fill]",
				"[center]" +
				"[center]"));

			//---- label4 ----
			label4.setTextWithMnemonic("Here you can test the above settings.");
			previewPanel.add(label4, "cell 0 0 3 1");

			//---- label5 ----
			label5.setTextWithMnemonic("Test s&pinner:");
			label5.setLabelFor(testSpinner);
			previewPanel.add(label5, "cell 0 1");
			previewPanel.add(testSpinner, "cell 1 1");
		}
		add(previewPanel, "cell 0 4 3 1");
	}

	private ComboBoxBase<Object> modelTypeCombo;
	private JPanel editorPanel;
	private JPanel previewPanel;
	private MnemonicLabel label4;
	private MnemonicLabel label5;
	private IntSpinner testSpinner;

	final ModelEditorHost owner;
}
