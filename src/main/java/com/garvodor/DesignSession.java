/*
 * Keeps, in static state, the list of open designers and the current one. setDesigner makes a
 * designer current and registers it only once; remove drops it, and clears the current designer if
 * it was that one. getHandler asks the current designer, so it yields null whenever no form is
 * active.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.ArrayList;

/**
 * The design session: the designer that shows the form being edited now, which is the one
 * activated last and not disposed since.
 */
public class DesignSession
{
	private static FormContext2 designer;
	private static final ArrayList<FormContext2> designers = new ArrayList<>();

	private DesignSession() {
	}

	static void setDesigner( FormContext2 designer ) {
		DesignSession.designer = designer;
		if( designer != null && !designers.contains( designer ) )
			designers.add( designer );
	}

	/**
	 * Forgets the disposed designer.
	 */
	static void remove( FormContext2 designer ) {
		designers.remove( designer );
		if( DesignSession.designer == designer )
			DesignSession.designer = null;
	}

	/**
	 * The designers of the open forms.
	 */
	static FormContext2[] getDesigners() {
		// Returns a fresh array, so callers can keep it while designers are added or removed.
		return designers.toArray( new FormContext2[designers.size()] );
	}

	static FormContext2 getDesigner() {
		return designer;
	}

	/**
	 * Whether a form is being edited.
	 */
	public static boolean isActive() {
		return designer != null;
	}

	/**
	 * The layout handler of the given container of the edited form, or null.
	 */
	public static ComponentHandler getHandler( FormContainer container ) {
		return (designer != null) ? designer.getComponentHandler( container ) : null;
	}
}
