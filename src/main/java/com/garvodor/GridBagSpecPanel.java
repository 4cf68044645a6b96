/*
 * Shows a read-only styled summary of a gridbag spec next to an Edit button, and lets the user
 * replace the spec through a confirm dialog. The Edit handler fills a line panel from the current
 * spec and the stored autoSize flag. When the user confirms, it builds a new spec from that panel
 * and passes it to showSpecSummary. showSpecSummary is the only place that assigns gridBagSpec, so
 * it must be called before Edit is used, or the line panel is handed a null spec.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that shows a summary of a gridbag spec and provides
 * an "Edit..." button to edit the gridbag spec in a dialog.
 */
class GridBagSpecPanel
	extends JPanel
{
	private GridBagSpec gridBagSpec;
	private boolean autoSize;
	private String title;
	private int mnemonicIndex;

	GridBagSpecPanel() {
		initComponents();

		editButton.addActionListener(this::onEditAction);
	}

	GridBagSpec getGridBagSpec() {
		return gridBagSpec;
	}

	/**
	 * Stores the spec as the current one. It then writes its default alignment, minimum size and
	 * resize weight as label/value pairs, with separator styling, into the text pane's styled
	 * document.
	 */
	void showSpecSummary(GridBagSpec gridBagSpec) {
		this.gridBagSpec = gridBagSpec;

		StyledTextBuilder summary = new StyledTextBuilder()
			.appendString("Alignment: ")
			.appendWithStyle(GridBagSpec.toString(gridBagSpec.getDefaultAlignment()), StyleSpec.VALUE_STYLE)
			.appendWithStyle(",  ", StyleSpec.SEPARATOR_STYLE)
			.appendString("Min. Size: ").beginStyle(StyleSpec.VALUE_STYLE).appendInt(gridBagSpec.getMinimumSize()).endStyle()
			.appendWithStyle(",  ", StyleSpec.SEPARATOR_STYLE)
			.appendString("Resize behavior: ").beginStyle(StyleSpec.VALUE_STYLE).appendDouble(gridBagSpec.getResizeWeight()).endStyle();

		ColorUtils.applyStyledText(textPane.getStyledDocument(), summary);
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMnemonicIndex() {
		return mnemonicIndex;
	}

	public void setMnemonicIndex(int mnemonicIndex) {
		this.mnemonicIndex = mnemonicIndex;

		if (!JavaVersion.IS_MAC_OS_X) {
			// A negative index clears the mnemonic with the null character. Otherwise the
			// character at that index of the button's current text is used. Mnemonics are not
			// applied on macOS.
			editButton.setMnemonic((mnemonicIndex >= 0) ? editButton.getText().charAt(mnemonicIndex) : '\0');
			editButton.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	@Override
	public boolean isEnabled() {
		// Reports the result of ColorUtils.adjustEnabled rather than the raw Swing enabled state.
		return ColorUtils.adjustEnabled(super.isEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Passes the state to both children so the text and the button follow the panel.
		textPane.setEnabled(enabled);
		editButton.setEnabled(enabled);
	}

	private void onEditAction(ActionEvent e) {
		GridBagLinePanel linePanel = new GridBagLinePanel();
		linePanel.configure(autoSize, false);
		linePanel.applyGridBagSpec(gridBagSpec);

		// Cancelling leaves gridBagSpec and the summary unchanged.
		if (!MessageDialog.showConfirm(this, title, linePanel))
			return;

		// Uses the same autoSize flag that configured the line panel, so configuring and building
		// agree.
		GridBagSpec newSpec = linePanel.buildGridBagSpec(autoSize);
		showSpecSummary(newSpec);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		textPane = new HelperTextPane();
		editButton = new ActionButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,aligny center",
			// columns
			"[grow,fill][fill]",
			// rows
			"[center]"));

		//---- textPane ----
		textPane.setEditable(false);
		textPane.setBordered(true);
		add(textPane, "cell 0 0,wmin 280");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private HelperTextPane textPane;
	private ActionButton editButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
