/*
 * Removes the selected class from the bean class chooser's list and from the stored bean class
 * history, then reselects near the old lead position. It edits the chooser's list model,
 * matchingClasses and historyNames in place, so all three lose the same entry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

class RecentBeanClassAction
	extends BaseAction
{
	final BeanClassChooser owner;

	public RecentBeanClassAction( BeanClassChooser owner ) {
		this.owner = owner;
		Messages.initAction( this, 0x3700 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BeanListModel classListModel = (BeanListModel) owner.classList.getModel();
		int selIndex = owner.classList.getSelectedIndex();
		// Nothing happens when no row is selected or the model rejects the index.
		if( selIndex < 0 || !classListModel.isIndexValid( selIndex ) )
			return;

		// preserve selection index
		int leadIndex = owner.classList.getLeadSelectionIndex();

		// remove
		ClassDescriptor selCD = classListModel.getDescriptorAt( selIndex );
		classListModel.removeElementAt( selIndex );
		// When the model holds a different array than matchingClasses, that array is trimmed at
		// the same index as well.
		if( classListModel.getItems() != owner.matchingClasses )
			owner.matchingClasses = BeanClassChooser.removeAt( owner.matchingClasses, selIndex );

		// remove from history
		Preferences prefs = DesignerSettings.getUserPreferences();
		// Reading and writing both go through owner.prefKey with the same key, so the stored list
		// is replaced as a whole.
		String[] history = PreferencesUtils.getStringArray( prefs, owner.prefKey( "chooser.beanclass.history" ) );
		// The preference and owner.historyNames lose the same entry, so both stay in step.
		String[] newHistory = StringUtils.remove( history, selCD.className );
		PreferencesUtils.putStringArray( prefs, owner.prefKey( "chooser.beanclass.history" ), newHistory );
		owner.historyNames = StringUtils.remove( owner.historyNames, selCD.className );

		// update selection list and restore selection index
		owner.classList.setSelectedIndex( Math.min( leadIndex, classListModel.getSize()-1 ) );
	}
}
