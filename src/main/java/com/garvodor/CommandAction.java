package com.garvodor;

/**
 * Base for actions that work on a form designer.
 *
 */
public abstract class CommandAction
	extends BaseAction
{
	/**
	 * The designer the action works on.
	 */
	protected FormContext2 designer;

	/**
	 * Constructs an action.
	 *
	 * @param designer the window, where the action is executed.
	 * @param actionCommand the logical id of the action
	 */
	public CommandAction( FormContext2 designer, String actionCommand)
	{
		// Uses 0 as the base action features.
		this( 0, designer, actionCommand);
	}

	/**
	 * Constructs an action.
	 *
	 * @param features passed to the base action
	 * @param designer the window, where the action is executed.
	 * @param actionCommand the logical id of the action
	 */
	public CommandAction( int features, FormContext2 designer, String actionCommand)
	{
		super( features);

		this.designer = designer;
		// A null command leaves ACTION_COMMAND_KEY as the base action set it.
		if(actionCommand != null)
			putValue( ACTION_COMMAND_KEY, actionCommand);
	}
}
