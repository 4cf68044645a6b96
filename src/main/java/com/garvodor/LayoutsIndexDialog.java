/*
 * Dialog for editing a form's layout manager. Its title and header texts are formatted from
 * message IDs using the file name without its extension. The content is a layout manager panel
 * built in createContentPanel, and the modified state, the resulting manager and the OK check all
 * go through that panel, so they need it created first.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Dialog for editing a layout manager.
 *
 */
public class LayoutsIndexDialog
	extends HeaderPanel
{
    private final ClassContext classContext;
	private final FormProject context;
	private LayoutManagerPanel panel;

	public LayoutsIndexDialog( Component owner, ClassContext classContext, FormProject context, String name ) {
		super( owner );
		this.classContext = classContext;
        this.context = context;

		String nameWithoutExt = StringUtils.stripExtension( name );

		// title
		setTitle( Messages.format( 1280, new Object[] { nameWithoutExt } ) );

		// header
		setTitleText( Messages.format( 1281, new Object[] { nameWithoutExt } ) );
		setDescriptionText( Messages.getString( 1282 ) );

		setHelpId( "layouts.index" );
	}

	boolean isModified() {
		return panel.isLayoutEnabled();
	}

	void setModified( boolean modified) {
		panel.setLayoutControlsEnabled(modified);
	}

	public FormLayoutManager getFormLayoutManager() {
		return panel.createLayoutManager();
	}

	@Override
	protected JComponent createContentPanel() {
		panel = new LayoutManagerPanel( classContext, context, false, true );

		return panel;
	}

	@Override
	public void onOk() {
		// If applying the changes fails, the base OK handling is skipped and the dialog stays
		// open.
		if( !panel.applyChanges() )
			return;

		super.onOk();
	}
}
