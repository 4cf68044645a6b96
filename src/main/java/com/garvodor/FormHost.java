/*
 * Declares how a host takes a presenter and exposes its form model, layout manager, Swing design
 * component and design-mode flag.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JComponent;

public interface FormHost
{
	void setPresenter( final FileResource presenter );
	AbstractFormBuilder getFormModel();
	FormLayoutManager getLayoutManager();
	JComponent getDesignComponent();
	boolean isDesigning();
}
