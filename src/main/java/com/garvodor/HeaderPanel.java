package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Simple button dialog providing a header with a title, a description, and an image.
 */
public class HeaderPanel
	extends ChangeNotifier
{
	private HeaderPanel2 form;

	/**
	 * Design-time factory: builds a parentless dialog, running initDialog before layoutDialog.
	 */
	@DesignCreate
	private static HeaderPanel create() {
		HeaderPanel f = new HeaderPanel( null );
		f.initDialog();
		f.layoutDialog();
		return f;
	}

	public HeaderPanel( Component parent )
	{
		super( parent );
	}

	public HeaderPanel( Window pOwner )
	{
		super( pOwner );
	}

	/**
	 * Creates the main form that is displayed by the dialog.
	 */
	@Override
	protected JComponent createContent()
	{
		// The content is the same form instance that the text and icon accessors change.
		return getForm();
	}

	/**
	 * Returns the form that is displayed by the dialog.
	 */
	private HeaderPanel2 getForm()
	{
		// Created lazily and kept, so the setters also work before createContent is called. Every
		// call returns the same form.
		if( form == null )
		{
			form = new HeaderPanel2();
		}
		return form;
	}

	/**
	 * Returns the title text.
	 */
	public String getTitleText()
	{
		return getForm().titleLabel.getText();
	}

	/**
	 * Sets the title text.
	 */
	public void setTitleText( String p )
	{
		getForm().titleLabel.setText( p );
	}

	/**
	 * Returns the description text.
	 */
	public String getDescriptionText()
	{
		return getForm().subtitleLabel.getText();
	}

	/**
	 * Sets the description text.
	 */
	public void setDescriptionText( String p )
	{
		getForm().subtitleLabel.setText( p );
	}

	/**
	 * Returns the header icon.
	 */
	public Icon getHeaderIcon()
	{
		return getForm().imageLabel.getIcon();
	}

	/**
	 * Sets the header icon.
	 */
	public void setHeaderIcon( Icon p )
	{
		getForm().imageLabel.setIcon( p );
	}
}
