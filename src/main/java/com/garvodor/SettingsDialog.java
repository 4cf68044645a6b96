/*
 * Settings dialog that shows a ForwardingContext panel and adds three extra action buttons in
 * front of the inherited button bar. Each button, along with OK, Cancel and close, is forwarded to
 * the content panel before the base class handles it. The third button is enabled only when the
 * selected page has defaults.
 */
package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Dialog for settings.
 */
public class SettingsDialog
	extends ChangeNotifier
{
	private final ContextBase contentPanel;
	private JButton thirdButton;
	/**
	 * Private action ids for the extra buttons, which handleButtonAction uses to tell them apart
	 * from the inherited buttons.
	 */
	private static final int ACTION_BUTTON_1 = 100;
	private static final int ACTION_BUTTON_2 = 101;
	private static final int ACTION_BUTTON_3 = 102;

	public SettingsDialog(Component parentComp, ClassTreeRegistry tree, Preferences scope, Preferences defaults) {
		super(parentComp);
		setTitle(PreferencesMessages.getString(0));

		contentPanel = new ForwardingContext(this, tree, scope, defaults, true);
	}

	@Override
	protected JComponent createContentPanel() {
		return contentPanel;
	}

	/* =============================================================================
	 * Button bar handling.
	 * ============================================================================= */
	@Override
	protected void layoutButtons(ButtonBarBuilder bb)
	{
		JButton applyFormat = createButton(ACTION_BUTTON_1,PreferencesMessages.getString(1));
		applyFormat.setToolTipText(PreferencesMessages.getString(2));

		JButton applyAll = createButton(ACTION_BUTTON_2, PreferencesMessages.getString(4));
		applyAll.setToolTipText(PreferencesMessages.getString(5));

		// Only this button is kept in a field, because updateButtonState has to toggle it later.
		thirdButton = createButton(ACTION_BUTTON_3, PreferencesMessages.getString(7));
		thirdButton.setToolTipText(PreferencesMessages.getString(8));

		bb.addComponent(applyFormat);
		bb.gapRelated();
		bb.addComponent(applyAll);
		bb.gapRelated();
		bb.addComponent(thirdButton);
		bb.gapRelated();

		// The extra buttons go in before the inherited buttons. The state is then updated once
		// thirdButton exists.
		super.layoutButtons(bb);
		updateButtonState();
	}

	@Override
	protected void handleButtonAction(int actionButton)
	{
		// Any id that is not one of the three extra buttons is passed to the base class.
		if (actionButton == ACTION_BUTTON_1)
			contentPanel.applyFormat();
		else if (actionButton == ACTION_BUTTON_2)
			contentPanel.applyToAllPages();
		else if (actionButton == ACTION_BUTTON_3)
			contentPanel.applyLabel();
		else
			super.handleButtonAction(actionButton);
	}

	/* =============================================================================
	 * Just some forwarders.
	 * =============================================================================
	 */
	@Override
	public void onOk() {
		// The content panel sees each event before the base class closes or cancels the dialog.
		contentPanel.okPressed();
		super.onOk();
	}

	@Override
	public void onCancel() {
		contentPanel.cancelPressed();
		super.onCancel();
	}

	@Override
	public void closeDialog(int button)
	{
		contentPanel.dialogClosing();
		super.closeDialog(button);
	}

	public String getFormName()
	{
		return contentPanel.getSelectedPageKey();
	}

	public void setFormName(String formName)
	{
		contentPanel.selectPage(formName);
	}

	final void updateButtonState()
	{
		// This returns without doing anything until both the panel and thirdButton have been
		// assigned.
		if (contentPanel == null || thirdButton == null)
			return;
		SettingsPage page = contentPanel.getSelectedPage();
		thirdButton.setEnabled(page != null ? page.hasDefaults() : false);
	}

	@Override
	public String getHelpId() {
		ComponentTreeNode2 sel = contentPanel.getSelectedNode();
		// The selected node's title serves as the help id, and the inherited id is used when there
		// is no node or no title.
		return sel != null && sel.getTitle() != null ? sel.getTitle() : super.getHelpId();
	}
}
