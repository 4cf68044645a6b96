/*
 * Static helpers that change the layout manager of form containers by delegating to a
 * FormContainerHandler created from a ClassContext. They can apply a layout to a single container,
 * or walk a whole FormModel and apply it to each container whose current layout class has a given
 * name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;

/**
 * Helper class to modify the layout manager of a container computationally.
 *
 */
public class LayoutManagerHelper {
	public static boolean isLayoutManaged(FormContainer container, FormContext2 app) {
		FormContainerHandler handler = app.getClassContext().newInstance(FormContainerHandler.class);
		// A context that cannot supply a handler makes the container count as not managed, rather
		// than raising an error.
		return handler != null && handler.accepts(container);
	}

	/**
	 * Set layout manager computationally.
	 *
	 * @param layoutName The name of the layout manager.
	 */

	public static void setLayoutManager(FormContainer container, String layoutName, FormContext2 app, Component frame) {
		try {
			// Any IllegalArgumentException from the handler is shown to the user as an information
			// dialog instead of being passed on.
			applyLayout(app.getClassContext(), container, layoutName, new DelegatingFormContext(app));
		} catch (IllegalArgumentException e) {
			MessageDialog.showInformation(frame, "Set Layout Manager", e.getMessage());
		}
	}

	public static void applyLayout(ClassContext context, FormContainer currentRoot, String layoutName, FormViewAccess app) {
		 FormContainerHandler handler = context.newInstance(FormContainerHandler.class);
		handler.process(currentRoot, layoutName, app);
	}

	public static boolean applyLayoutByClass(ClassContext context, FormModel fm, final String layoutClassName, final String layoutName, final FormViewAccess app) {
		final FormContainerHandler handler = context.newInstance(FormContainerHandler.class);
		// The anonymous visitor cannot assign a local variable, so this holder object carries the
		// changed flag out of it.
		final ChangeGuardHost si = new ChangeGuardHost();
		fm.accept(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				// Returning true for components that are not containers keeps the walk going over
				// the rest of the model.
				if (!(comp instanceof FormContainer))
					return true;
				FormContainer child = (FormContainer) comp;
					FormLayoutManager layout = child.getLayout();
				if (layout != null && layout.getLayoutClass() != null) {
					String className = layout.getLayoutClass().getName();
					// Only an exact match on the fully qualified layout class name is converted.
					if(className.equals(layoutClassName)) {
						handler.process(child, layoutName, app);
						si.changed = true;
					}
				}
				return true;
			}
		});
		return si.changed;
	}
}
