/*
 * Dialog on a HeaderPanel that hosts a NewFormOptionsPanel for a project and form resource, and
 * exposes the panel's choices through delegating getters. The panel field is assigned only in
 * createContentPanel, so every getter that reads it works only after that call has run. OK
 * proceeds only when the panel validates its input.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Dialog that shows a {@link NewFormOptionsPanel}.
 */
public class FormDesignerDialog
	extends HeaderPanel
	implements HelpIdProvider
{
	/**
	 * A null project is replaced by the designer registry's project context for a null argument.
	 */
	public FormDesignerDialog(Component parent, FormProject formContext, FileResource _formModel) {
		super(parent);

		// fall back to a default project
		if (formContext == null)
			formContext = DesignerRegistry.getDesigner().getProjectContext(null);

		this.formContext = formContext;
		formModel = _formModel;

		// Title, header text and description come from the message table by numeric key.
		setTitle(Messages.get(1536));
		setTitleText(Messages.get(1537));
		setDescriptionText(Messages.get(1538));

		setHelpId("layouts.index");
	}

	protected FileResource getFormModel() { return formModel; }

	public AbstractFormBuilder getSelection() { return panel.getResult(); }

	public FormLayoutManager getLayoutManager() { return panel.getLayoutManager(); }

	public boolean isLayoutEnabled() { return panel.isI18nEnabled(); }

	public boolean isModified() { return panel.isAutoExternalize(); }

	public boolean canUndo() { return panel.isNoPrefix(); }

	public String getLayoutName() { return panel.getBundleName(); }

	public String getLayoutText() { return panel.getKeyPrefix(); }

	public void refreshLayout() { panel.updateKeyPrefix(); }

	@Override
	protected JComponent createContentPanel() {
		panel = new NewFormOptionsPanel(formContext, formModel, this);
		return panel;
	}

	@Override
	public void onOk() {
		// On failed validation the base class's OK handling is skipped.
		if (!panel.validateInput())
			return;

		super.onOk();
	}

    public TextField getUndoManager()
    {
        return panel.getBundleNameField();
    }

	@Override
	public String getHelpId() { return null; }

	private final FormProject formContext;
	private final FileResource formModel;

	private NewFormOptionsPanel panel;
}
