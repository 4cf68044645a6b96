/*
 * One class serves two linked actions. The public constructor makes the Test Form action and
 * creates its Close All partner, which keeps a reference back to it. The Test Form action creates
 * a window manager on first use, through the designer's class context, and asks it to accept the
 * chosen component. The Close All action refreshes that same manager. Close All is enabled after a
 * test form is accepted, and is set again from the manager's active state each time a test window
 * closes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The Test Form actions of a designer (keys "test-form" and "close-all-test-forms"): show the
 * top component of the form that holds the selection, or else the first one, in a test form
 * window of the form's toolkit, or close all test forms of the designer. The options
 * "auto-close-test-forms" and "show-test-form-size" are kept in the user's preferences.
 */
class TestFormAction
	extends AbstractAction
{
	private final FormContext2 designer;
	/** The Close All Test Forms action, enabled while test forms are open; null in that action. */
	private final TestFormAction closeAllAction;
	private final TestFormAction opener;
	private FormWindowManagerApi windowManager;

	/**
	 * The Test Form action, which makes its Close All Test Forms action.
	 */
	TestFormAction( FormContext2 designer ) {
		this.designer = designer;
		this.opener = null;
		// Passing this makes the partner's opener non-null, which is how actionPerformed tells the
		// two actions apart.
		this.closeAllAction = new TestFormAction( designer, this );
	}

	private TestFormAction( FormContext2 designer, TestFormAction opener ) {
		this.designer = designer;
		this.opener = opener;
		this.closeAllAction = null;
		// Starts disabled until a test form has been shown.
		setEnabled( false );
	}

	TestFormAction getCloseAllAction() {
		return closeAllAction;
	}

	/**
	 * Whether the option of the given key is on.
	 */
	static boolean isOptionOn( String key ) {
		// An option that was never stored counts as off.
		return PreferencesProvider.getPreferences().getBoolean( key, false );
	}

	/**
	 * The action that turns the option of the given key on and off.
	 */
	static Action optionAction( String key ) {
		return new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				PreferencesProvider.getPreferences().putBoolean( key, !isOptionOn( key ) );
			}
		};
	}

	private FormWindowManagerApi windowManager() {
		if( windowManager == null ) {
			// The FormOwner is given the selection as it is when the manager is first created.
			windowManager = designer.getClassContext().newInstance( FormWindowManagerApi.class,
				new FormOwner( designer, designer.getSelectedComponents() ) {
					@Override
					public void formWindowClosed() {
						// This runs in the Test Form action's instance, where closeAllAction is
						// set, because windowManager() is only ever called on that instance.
						closeAllAction.setEnabled( windowManager.isActive() );
					}
				} );
		}
		return windowManager;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( opener != null ) {
			// Close All works on the opener's manager, creating it if no test has run yet.
			opener.windowManager().refresh();
			return;
		}

		FormContainer root = designer.getModel().getRoot();
		FormComponent selected = designer.getSelectedComponent();
		// Climbs from the selection to its ancestor directly under the root, so a nested selection
		// tests its top-level component. A chain that never reaches the root ends as null. With no
		// usable selection the first child of the root is used, and an empty form does nothing.
		while( selected != null && selected.getParent() != root )
			selected = selected.getParent();
		FormComponent component = (selected != null) ? selected
			: (root.getComponentCount() > 0) ? root.getComponent( 0 ) : null;
		if( component == null )
			return;

		// With the auto-close option on, the manager is refreshed before the new component is
		// offered.
		if( isOptionOn( "auto-close-test-forms" ) )
			windowManager().refresh();
		// When the component is accepted, Close All is enabled. A refusal shows an error dialog
		// and leaves Close All as it was.
		if( windowManager().canAcceptComponent( designer, component, false, null ) )
			closeAllAction.setEnabled( true );
		else {
			MessageDialog.showError( designer, UiStrings.getString( UiStrings.TEST_FORM_FAILED_TITLE ),
				UiStrings.getString( UiStrings.TEST_FORM_FAILED_MESSAGE ) );
		}
	}
}
