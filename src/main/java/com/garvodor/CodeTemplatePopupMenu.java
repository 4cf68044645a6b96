/*
 * Builds a popup menu of template variables for one section of the code templates panel and wires
 * each entry to insert its placeholder into a text area. createItems first adds every item. The
 * constructor then removes the items that do not apply to the given section name. Last, it
 * attaches an insert action to whatever remains, so the removals must happen before the wiring
 * loop runs.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Popup menu for fields in "Code Templates" panel.
 */
class CodeTemplatePopupMenu
		extends JPopupMenu
{
	final CodeTemplatesPanel owner;

	private JMenuItem classNameItem;
	private JMenuItem componentInitializationItem;
	private JMenuItem constructorModifiersItem;
	private JMenuItem dateItem;
	private JMenuItem extendsDeclarationItem;
	private JMenuItem modifiersItem;
	private JMenuItem packageDeclarationItem;
	private JMenuItem userItem;
	private JMenuItem variablesDeclarationItem;
	private JMenuItem noneAvailableItem;

	/**
	 * The section decides what remains: "_header" keeps date, package_declaration and user;
	 * "_component_initialization" and "_variables_declaration" keep date and user;
	 * "_event_handler_body" keeps only the disabled "(none available)" item; any other section
	 * keeps every item except package_declaration and "(none available)".
	 */
	CodeTemplatePopupMenu(CodeTemplatesPanel owner, String section, final JTextArea area) {
		this.owner = owner;

		createItems();

		// hide not needed menu items
		if(section.equals("_header")) {
			remove(classNameItem);
			remove(componentInitializationItem);
			remove(constructorModifiersItem);
			remove(extendsDeclarationItem);
			remove(modifiersItem);
			remove(variablesDeclarationItem);
		} else
			remove(packageDeclarationItem);
		// These sections already lost package_declaration in the else branch above; removing a
		// component that is no longer a child of the menu leaves the menu unchanged.
		if(section.equals("_component_initialization") || section.equals("_variables_declaration")) {
			remove(classNameItem);
			remove(componentInitializationItem);
			remove(constructorModifiersItem);
			remove(extendsDeclarationItem);
			remove(modifiersItem);
			remove(packageDeclarationItem);
			remove(variablesDeclarationItem);
		}
		// event handler bodies only show the disabled "(none available)" item
		if(section.equals("_event_handler_body")) {
			// Iterating from the last index down keeps the indexes of children not yet visited
			// valid while removing.
			for(int i = getComponentCount() - 1; i >= 0; i--) {
				Component c = getComponent(i);
				if(c != noneAvailableItem)
					remove(c);
			}
		} else
			remove(noneAvailableItem);

		// add actions to all menu items
		for(int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			// Only items left after the removals get a listener; the "(none available)" item gets
			// one too, but it is disabled and so cannot fire.
			if(c instanceof JMenuItem) {
				((JMenuItem)c).addActionListener(e -> {
					// Inserts the item's action command wrapped as a placeholder at the caret, for
					// example "${user}" for the user item, then returns focus to the area so
					// typing can continue.
					area.insert("${" + e.getActionCommand() + '}', area.getCaretPosition());
					area.requestFocusInWindow();
				});
			}
		}
	}

	private void createItems() {
		classNameItem = new JMenuItem();
		componentInitializationItem = new JMenuItem();
		constructorModifiersItem = new JMenuItem();
		dateItem = new JMenuItem();
		extendsDeclarationItem = new JMenuItem();
		modifiersItem = new JMenuItem();
		packageDeclarationItem = new JMenuItem();
		userItem = new JMenuItem();
		variablesDeclarationItem = new JMenuItem();
		noneAvailableItem = new JMenuItem();

		classNameItem.setText("class_name - Name of the (nested) class."); //$NON-NLS-1$
		classNameItem.setActionCommand("class_name"); //$NON-NLS-1$
		add(classNameItem);

		componentInitializationItem.setText("component_initialization - Component initialization code."); //$NON-NLS-1$
		componentInitializationItem.setActionCommand("component_initialization"); //$NON-NLS-1$
		add(componentInitializationItem);

		constructorModifiersItem.setText("constructor_modifiers - Modifiers of the constructor."); //$NON-NLS-1$
		constructorModifiersItem.setActionCommand("constructor_modifiers"); //$NON-NLS-1$
		add(constructorModifiersItem);

		dateItem.setText("date - Current date."); //$NON-NLS-1$
		dateItem.setActionCommand("date"); //$NON-NLS-1$
		add(dateItem);

		extendsDeclarationItem.setText("extends_declaration - The extends declaration of the class."); //$NON-NLS-1$
		extendsDeclarationItem.setActionCommand("extends_declaration"); //$NON-NLS-1$
		add(extendsDeclarationItem);

		modifiersItem.setText("modifiers - Modifiers of the (nested) class."); //$NON-NLS-1$
		modifiersItem.setActionCommand("modifiers"); //$NON-NLS-1$
		add(modifiersItem);

		packageDeclarationItem.setText("package_declaration - The package statement."); //$NON-NLS-1$
		packageDeclarationItem.setActionCommand("package_declaration"); //$NON-NLS-1$
		add(packageDeclarationItem);

		userItem.setText("user - User name."); //$NON-NLS-1$
		userItem.setActionCommand("user"); //$NON-NLS-1$
		add(userItem);

		variablesDeclarationItem.setText("variables_declaration - Variables declaration code."); //$NON-NLS-1$
		variablesDeclarationItem.setActionCommand("variables_declaration"); //$NON-NLS-1$
		add(variablesDeclarationItem);

		// No action command is set here; the item only tells the user that the section offers no
		// variables.
		noneAvailableItem.setText("(none available)"); //$NON-NLS-1$
		noneAvailableItem.setEnabled(false);
		add(noneAvailableItem);
	}
}
