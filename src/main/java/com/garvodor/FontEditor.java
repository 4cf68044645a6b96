package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Font editor panel with tabs for font, derived font and Swing font, and a preview.
 */
class FontEditor
	extends JPanel
	implements DisplayNameProvider
{
	private TabInsetsTabbedPane tabs;
	private FontPanel fontPanel;
	private DerivedFontPanel derivedFontPanel;
	private FontListEditor swingFontPanel;
	private JLabel summaryLabel;
	private FontPreviewTextArea previewLabel;

	final FontProperty property;

	FontEditor( final FontProperty property ) {
		this.property = property;
		initComponents();
		// The three tabs are cast to FontAccessor elsewhere, so every tab must implement it.
		if( ColorUtils.isAqua() ) {
			fontPanel.setOpaque( false );
			derivedFontPanel.setOpaque( false );
			swingFontPanel.setOpaque( false );
		}

		// hide derived font tab if no "base font" specified
		if( property.getValueModel().getBaseFont() == null )
			tabs.remove( derivedFontPanel );

		// set current value
		applyFont( property.getFont() );

		// add tab change listener
		tabs.addChangeListener( e -> {
			((FontAccessor)tabs.getSelectedComponent()).setSelectedFont( this.property.getFont() );
			// The newly selected tab first shows the property's current font, then its font is
			// written back, so switching tabs changes the property value. applyFont runs before
			// this listener is added, so construction does not write the value.
			updateValue();
		} );
	}

	/**
	 * Returns the currently selected font.
	 */
	private Font getSelectedFont() {
		FontAccessor fontTab = (FontAccessor) tabs.getSelectedComponent();
		// No selected tab yields null, which updateValue stores as the placeholder.
		return (fontTab == null) ? null : fontTab.getSelectedFont();
	}

	/**
	 * Initialize the editor with the given font.
	 */
	private void applyFont( Font font ) {
		FontAccessor fontTab;
		// SwingFont is checked first. A SwingDerivedFont without a base font falls back to the
		// plain font tab, because the derived tab was removed.
		if( font instanceof SwingFont )
			fontTab = swingFontPanel;
		else if( font instanceof SwingDerivedFont && property.getValueModel().getBaseFont() != null )
			fontTab = derivedFontPanel;
		else
			fontTab = fontPanel;

		fontTab.setSelectedFont( font );
		tabs.setSelectedComponent( (Component) fontTab );

		updatePreview( font );
	}

	/**
	 * Sets the property value from the selected tab.
	 */
	void updateValue() {
		Font font = getSelectedFont();

		// A null font is stored as the placeholder value, never as null.
		property.setValue( (font != null) ? font : FormPropertyEditor.placeholderValue );
		updatePreview( font );
	}

	/**
	 * Updates the preview and the summary label.
	 */
	private void updatePreview( Font font ) {
		// A null font falls back to the model default. If that is also null, the preview reverts
		// to the editor's own font and the summary shows the null marker.
		if( font == null )
			font = (Font) property.getValueModel().getDefaultValue();

		if( font != null ) {
			// The font passes through resolveFont before it is shown or described.
			font = property.resolveFont( font );
			previewLabel.setFont( font );
			summaryLabel.setText( FontProperty.describeFont( font ) );
		} else {
			previewLabel.setFont( getFont() ); // restore editor font
			summaryLabel.setText( FormObject.NULL_VALUE.toString() );
		}
	}

	//-- DisplayNameProvider --------------------------------------------------

	@Override
	public String getDisplayName() {
		return "ui.property_editors.font";
	}

	//-- GEN-BEGIN:initComponents ---------------------------------------------
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		tabs = new TabInsetsTabbedPane();
		fontPanel = new FontPanel( property, this );
		derivedFontPanel = new DerivedFontPanel( property, this );
		swingFontPanel = new FontListEditor( property, this );
		summaryLabel = new JLabel();
		TitleLabel titleLabel = new TitleLabel();
		previewLabel = new FontPreviewTextArea();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill][center]para[center][50:n,fill]" ) );

		//======== tabs ========
		{
			tabs.addTab( "Font", fontPanel );
			// Always added here; the constructor removes it when there is no base font.
			tabs.addTab( "Derived Font", derivedFontPanel );
			tabs.addTab( "Swing", swingFontPanel );
		}
		add( tabs, "cell 0 0" );

		//---- summaryLabel ----
		summaryLabel.setText( "(none)" );
		add( summaryLabel, "cell 0 1" );

		//---- titleLabel ----
		titleLabel.setText( "Preview" );
		add( titleLabel, "cell 0 2" );
		add( previewLabel, "cell 0 3" );
	}
	// </editor-fold>
	//-- GEN-END:initComponents -----------------------------------------------
}
