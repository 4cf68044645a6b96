/*
 * Feeds the New Form dialog. The constructor lays out an editable superclass combo and a
 * LayoutManagerPanel, isDesigning validates and saves the chosen superclass, and getFormModel
 * returns a builder that creates the form. The superclass text and layout are read when
 * getFormModel is called, so later edits in the dialog don't affect a builder already returned.
 * The last used superclass is kept in Preferences under SUPERCLASS_KEY and preselected next time,
 * with JPanel as the default.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The Swing part of the New Form dialog: the superclass of the new form and the layout of its
 * content. The form it builds has one container named "this" of that class, a window for window
 * classes, with that layout.
 */
public class FileFormHost
	implements FormHost
{
	private static final String SUPERCLASS_KEY = "newform.swing.superclass";

	private final Preferences preferences;
	private FileResource location;

	private final JPanel panel;
	private final JComboBox<String> superclassCombo;
	private final LayoutManagerPanel layoutPanel;

	public FileFormHost( FormProject project, FileResource location, Preferences preferences ) {
		this.location = location;
		this.preferences = preferences;

		// The combo is editable, so any class name can be typed besides the three offered.
		superclassCombo = new JComboBox<>( new String[] { "javax.swing.JPanel", "javax.swing.JFrame", "javax.swing.JDialog" } );
		superclassCombo.setEditable( true );
		superclassCombo.setSelectedItem( preferences.get( SUPERCLASS_KEY, "javax.swing.JPanel" ) );
		layoutPanel = new LayoutManagerPanel( ToolkitRegistry.getSwingToolkit(), project, true, false );

		MnemonicLabel superclassLabel = new MnemonicLabel();
		superclassLabel.setTextWithMnemonic( "&Superclass:" );
		superclassLabel.setLabelFor( superclassCombo );

		// Two columns, holding the label and a growing combo; the layout panel spans both columns
		// in the second row, which grows.
		panel = new JPanel( new MigLayout( "insets 0", "[][grow,fill]", "[][grow,fill]" ) );
		panel.add( superclassLabel );
		panel.add( superclassCombo, "wrap" );
		panel.add( layoutPanel, "span 2" );
	}

	@Override
	public void setPresenter( FileResource location ) {
		this.location = location;
	}

	@Override
	public JComponent getDesignComponent() {
		return panel;
	}

	@Override
	public FormLayoutManager getLayoutManager() {
		// Returns null when the layout option is off; the form then gets no layout set.
		return layoutPanel.isLayoutEnabled() ? layoutPanel.createLayoutManager() : null;
	}

	/**
	 * Checks the input and remembers the superclass; false if the form cannot be created.
	 */
	@Override
	public boolean isDesigning() {
		String superclass = getSuperclass();
		// An empty or blank superclass, or layout settings the panel rejects, stop creation before
		// the preference is saved.
		if( superclass.isEmpty() || !layoutPanel.applyChanges() )
			return false;
		preferences.put( SUPERCLASS_KEY, superclass );
		return true;
	}

	@Override
	public AbstractFormBuilder getFormModel() {
		String superclass = getSuperclass();
		FormLayoutManager layout = getLayoutManager();
		return new AbstractFormBuilder() {
			@Override
			protected FormRoot createRoot() {
				// A class that is a Window becomes a FormWindow; anything else, including a class
				// that cannot be found, becomes a FormContainer.
				FormContainer form = isWindow( superclass ) ? new FormWindow( superclass ) : new FormContainer( superclass );
				form.setName( "this" );
				if( layout != null )
					form.setLayout( layout );

				FormRoot root = new FormRoot();
				root.add( form, new FormLayoutConstraints( null ) );
				return root;
			}

			@Override
			protected void configureModel( FormModel model ) {
				model.setContentType( SwingFormType.CONTENT_TYPE );
			}
		};
	}

	private String getSuperclass() {
		Object item = superclassCombo.getSelectedItem();
		// Trimming makes a whitespace-only entry count as empty, which isDesigning then rejects.
		return (item != null) ? item.toString().trim() : "";
	}

	/**
	 * Whether the class, as far as the designer's class loader knows it, is a window class.
	 */
	private boolean isWindow( String className ) {
		try {
			// Passing initialize false checks the type without running the class's static
			// initializers.
			return Window.class.isAssignableFrom( Class.forName( className, false, getClass().getClassLoader() ) );
		} catch( ClassNotFoundException ex ) {
			return false;
		}
	}
}
