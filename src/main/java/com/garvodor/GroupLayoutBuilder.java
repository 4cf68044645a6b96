package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;

import org.jdesktop.layout.GroupLayout;

/**
 * Sets a GroupLayout on a container, computed from the current bounds of its components.
 */
class GroupLayoutBuilder
{
	/**
	 * Builds a GroupLayout for a form container from the live pixel bounds of its children. Each
	 * child's bounds, shifted by the parent's insets, go to the design view's
	 * GroupLayoutController. Its group tree for the container is then encoded into horizontal and
	 * vertical group strings, which are stored on a new FormLayoutManager that replaces the
	 * container's layout. apply is the only entry point, and applyLayout reads the strings before
	 * it sets any property.
	 */
	static void apply(FormContainer container, FormViewAccess resolver) {
		new GroupLayoutBuilder(container, resolver).applyLayout();
	}

	private final FormContainer container;
	private final FormViewAccess resolver;
	private final FormComponent[] components;

	private String horizontalGroup;
	private String verticalGroup;
	private Boolean autoContainerGaps;
	private Boolean autoGaps;
	private Boolean honorsVisibility;

	private GroupLayoutBuilder(FormContainer container, FormViewAccess resolver) {
		this.container = container;
		this.resolver = resolver;
		// The child list is taken once at construction; children added later are not laid out.
		this.components = container.getComponents();
	}

	private void applyLayout() {
		readGroupStrings();

		FormLayoutManager manager = new FormLayoutManager(GroupLayout.class);

		manager.setPropertyString("$horizontalGroup", horizontalGroup);
		manager.setPropertyString("$verticalGroup", verticalGroup);
		manager.setProperty("autocreateContainerGaps", autoContainerGaps);
		manager.setProperty("autocreateGaps", autoGaps);
		manager.setProperty("honorsVisibility", honorsVisibility);

		container.setLayout(manager);
	}

	private void readGroupStrings() {
		// find component of container
		Component parentComponent = ComponentUtils2.getComponent(resolver.getComponentLocation(container));
		// Only JComponent parents report insets; for other parents child bounds are used
		// unchanged.
		Insets parentInsets = parentComponent instanceof JComponent ? ((JComponent) parentComponent).getInsets() : null;

		// collect children
		HashMap<String, Rectangle> components = new HashMap<>();
		for(FormComponent component : this.components) {
			Component comp = ComponentUtils2.getComponent(resolver.convertLocation(resolver.getComponentLocation(component)));
			Rectangle bounds = comp.getBounds();

			// remove parent insets
			if(parentInsets != null)
				bounds = new Rectangle(bounds.x - parentInsets.left, bounds.y - parentInsets.top, bounds.width, bounds.height);

			// Keyed by component name, so two children with the same name leave only the later
			// bounds.
			components.put(component.getName(), bounds);
		}

		// layout with GroupLayout algorithm
		GroupLayoutController controller = GroupLayoutController.forView(resolver.getDesignView());
		String componentId = container.getName();
		// A root node is created only when the tree has none for this container, so a repeated
		// call reuses the existing node.
		if(controller.groupTree.getNode(componentId) == null)
			controller.groupTree.addRootNode(new LayoutNode(componentId, true));
		controller.groupEditor.addComponents(components, container.getName(), false);

		// get result
		LayoutNode node = controller.groupTree.getNode(container.getName());
		horizontalGroup = LayoutStringEncoder.toHorizontalString(node);
		verticalGroup = LayoutStringEncoder.toVerticalString(node);
	}
}
