package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that calls {@link FormDesigner#performAction()}.
 */
public class FormActionMenuItem
	extends FormEnablingComponent
{
	private final FormDesigner designer;

	public FormActionMenuItem( FormDesigner designer ) {
		this.designer = designer;
		ComponentFlags.addActionEntry( this, 1536 );

		// Starts disabled; within this class only setDesignContext changes the state.
		setEnabled( false );
	}

	@Override
	public void setDesignContext( DesignContext ctx ) {
		super.setDesignContext( ctx );

		setEnabled( shouldDisable() );
	}

	/**
	 * Reports true when the selection model is disabled or nothing is selected. Without a design
	 * context it reports false.
	 */
	@Override
	protected boolean shouldDisable() {
		return (designContext != null)
			? !designContext.getSelectionModel().isEnabled() || designContext.getSelectedObject() == null
			: false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		designer.performAction();
	}
}
