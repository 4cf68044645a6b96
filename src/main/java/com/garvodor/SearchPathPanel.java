/*
 * Edits the BeanInfo and property editor search paths kept by SearchPathSettings, each list in its
 * own text area with one entry per line. Paths are loaded at construction and again on
 * resetChanges. applyChanges parses both areas back into arrays, stores them and flushes the
 * settings, and isModified compares the parsed areas with the stored arrays.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Settings page for the BeanInfo and Property Editor search paths.
 */
public class SearchPathPanel
	extends JPanel
	implements SettingsPage
{
	/**
	 * initComponents must run before loadPaths, which writes into the text areas that it creates.
	 */
	public SearchPathPanel() {
		initComponents();
		loadPaths();
	}

	@Override
	public boolean applyChanges() {
		// Always reports success, since verifyInput accepts any text.
		savePaths();
		return true;
	}

	@Override
	public boolean verifyInput() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Arrays.equals compares element by element in order, so reordering the same paths also
		// counts as a change.
		return !Arrays.equals( getBeanInfoPaths(), SearchPathSettings.getBeanInfoSearchPaths() ) ||
			!Arrays.equals( getEditorPaths(), SearchPathSettings.getEditorSearchPaths() );
	}

	@Override
	public boolean hasDefaults() {
		// No defaults exist, so restoreDefaults below does nothing.
		return false;
	}

	@Override
	public void restoreDefaults() {
	}

	@Override
	public void resetChanges() {
		loadPaths();
	}

	private void loadPaths() {
		setBeanInfoPaths( SearchPathSettings.getBeanInfoSearchPaths() );
		setEditorPaths( SearchPathSettings.getEditorSearchPaths() );
	}

	private void savePaths() {
		SearchPathSettings.setBeanInfoSearchPaths( getBeanInfoPaths() );
		SearchPathSettings.setEditorSearchPaths( getEditorPaths() );
		// Flushing comes after both setters, so both lists are written out together.
		SearchPathSettings.flush();
	}

	private String[] getBeanInfoPaths() {
		// The delimiter string lists comma, space, semicolon, carriage return, line feed and tab,
		// so entries can be typed on one line or on several.
		return StringUtils.split( beanInfoPathArea.getText(), ", ;\r\n\t");
	}

	private void setBeanInfoPaths( String[] paths ) {
		// Joining with line feeds shows text loaded from settings as one path per line, whatever
		// separators the user typed before saving.
		beanInfoPathArea.setText( StringUtils.join( paths, "\n" ) );
	}

	private String[] getEditorPaths() {
		return StringUtils.split( editorPathArea.getText(), ", ;\r\n\t");
	}

	private void setEditorPaths( String[] paths ) {
		editorPathArea.setText( StringUtils.join( paths, "\n" ) );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		HyperlinkLabel descriptionLabel = new HyperlinkLabel();
		MnemonicLabel bieanInfoSearchPathLabel = new MnemonicLabel();
		JScrollPane beanInfoSearchPathScrollPane = new JScrollPane();
		beanInfoPathArea = new ValidatingTextArea();
		MnemonicLabel propertyEditorSearchPathLabel = new MnemonicLabel();
		JScrollPane propertyEditorSearchPathScrollPane1 = new JScrollPane();
		editorPathArea = new ValidatingTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[300,grow,fill]",
			"[top]unrel[][grow,sizegroup 1,fill]para[][grow,sizegroup 1,fill]"));

		//---- descriptionLabel ----
		descriptionLabel.setText("<html>Specify package names that will be used for finding BeanInfo classes and property editors. See <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/Introspector.html#setBeanInfoSearchPath(java.lang.String[])\">Introspector.setBeanInfoSearchPath()</a> and <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/PropertyEditorManager.html#setEditorSearchPath(java.lang.String[])\">PropertyEditorManager.setEditorSearchPath()</a> for details.</html>");
		// The fixed width lets the HTML description wrap instead of widening the panel.
		add(descriptionLabel, "cell 0 0,width 200");

		//---- bieanInfoSearchPathLabel ----
		bieanInfoSearchPathLabel.setTextWithMnemonic("BeanInfo search path:");
		add(bieanInfoSearchPathLabel, "cell 0 1");

		//======== beanInfoSearchPathScrollPane ========
		{

			//---- beanInfoPathArea ----
			beanInfoPathArea.setRows(5);
			beanInfoPathArea.setColumns(20);
			beanInfoPathArea.setLineWrap(true);
			beanInfoPathArea.setWrapStyleWord(true);
			beanInfoSearchPathScrollPane.setViewportView(beanInfoPathArea);
		}
		// Both scroll panes grow and share sizegroup 1, so they get equal heights.
		add(beanInfoSearchPathScrollPane, "cell 0 2");

		//---- propertyEditorSearchPathLabel ----
		propertyEditorSearchPathLabel.setTextWithMnemonic("Property editor search path:");
		add(propertyEditorSearchPathLabel, "cell 0 3");

		//======== propertyEditorSearchPathScrollPane1 ========
		{

			//---- editorPathArea ----
			editorPathArea.setRows(5);
			editorPathArea.setColumns(20);
			editorPathArea.setLineWrap(true);
			editorPathArea.setWrapStyleWord(true);
			propertyEditorSearchPathScrollPane1.setViewportView(editorPathArea);
		}
		add(propertyEditorSearchPathScrollPane1, "cell 0 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ValidatingTextArea beanInfoPathArea;
	private ValidatingTextArea editorPathArea;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
