/*
 * Object property editor with a custom editor for form reference properties. actionPerformed shows
 * a GoToMethodDialog and saves its checkbox state as a user preference. If that box is ticked, it
 * resolves the property's FormReference to a component in the form model and queues an
 * OpenMethodAction on the event queue. prependPlaceholders builds tag arrays that begin with a
 * localized title, the marker object and a "???" entry.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Property editor for form references that can open the referenced
 * component's method after editing.
 */
public class GoToMethodAction
	extends ObjectPropertyEditor
	implements ActionListener
{
	
	/**
	 * User preference key that stores the dialog's go-to-method checkbox; both the read and the
	 * store use true as the default.
	 */
	final static private String gotoMethodPrefKey = "actioneditor.gotomethod";

	/**
	 * Marker value placed after the title.
	 */
	final static Object			placeholderValue = new Object();

	/**
	 * Add an additional title marker.
	 * @param userTags the tags, may be null
	 * @return the tag list
	 */
	static Object[] prependPlaceholders(Object[] userTags)
	{
		// Prepend marker
		String valueTitle = MessageFormatter.getMessage(3328);
		// With user tags, the three marker entries come first and the user tags are shifted after
		// them, so two user tags give a length-5 array with the user tags at indexes 3 and 4.
		if (userTags != null)
		{
			Object[] markedTags = new Object[userTags.length + 3];
			System.arraycopy(userTags, 0, markedTags, 3, userTags.length);
			markedTags[0] = valueTitle;
			markedTags[1] = placeholderValue;
			markedTags[2] = "???";
			return markedTags;
		}
		
		return new Object[] { valueTitle, placeholderValue, "???" };
	}

	public boolean isReadOnly()
	{
		return false;
	}
	
	@Override
	public boolean supportsCustomEditor()
	{
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		PropertyEditorContext session = getValueModel();
		FormContext2 context = session.getParentNode();
		String propertyName = session.getPropertyName();

		GoToMethodDialog dlg = new GoToMethodDialog(this, context);
		dlg.setTitle(propertyName);
		// The checkbox starts from the saved preference and is hidden when the designer has no
		// project context.
		dlg.gotoMethodBox.setSelected(DesignerSettings.getUserPreferences().getBoolean(gotoMethodPrefKey, true));
		if (DesignerRegistry.getDesigner().getProjectContext(null) == null)
			dlg.gotoMethodBox.setVisible(false);
		// Any result other than 0 ends the action before the preference is stored or a method is
		// opened.
		if(dlg.getResult() != 0)
			return;
		
		// store user selection
		boolean gotoIfUsable = dlg.gotoMethodBox.isSelected();

		// store preference
		PreferencesUtils.putBooleanOrRemove(DesignerSettings.getUserPreferences(), gotoMethodPrefKey, gotoIfUsable, true); 

		// The method opens only when the box is selected and enabled and a project context still
		// exists.
		if (gotoIfUsable && dlg.gotoMethodBox.isEnabled() && (DesignerRegistry.getDesigner().getProjectContext(null) != null))
		{
			// The property value is read back after the dialog closes; it must be a FormReference
			// whose name matches a component in the form model, or nothing is opened.
			Object formReference = session.getFormObject().getProperty(propertyName);
			if (!(formReference instanceof FormReference))
				return;
			
			FormComponent formComponent =  
				context.getModel().getFormComponent(((FormReference)formReference).getName());
			if (formComponent == null)
				return;
			
			OpenMethodAction action = new OpenMethodAction(
				context, 
				formComponent);

			// compose event
			final ActionEvent e = new ActionEvent(ChangeNotifier.getSourceFor(context), 
				ActionEvent.ACTION_PERFORMED, 
				null, 
				0);
			
			// dispatch later via the event queue
			EventQueue.invokeLater(
				() -> {
					// The action runs later on the event queue and checks isEnabled again at that
					// point, so a state change in between can skip it.
					if (action.isEnabled())
						action.actionPerformed(e);
				});
		}
	}
}
