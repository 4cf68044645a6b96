/*
 * Builds a live AWT component tree from a form model and shows it in a window of its own, wrapping
 * a non-window component in a dialog that is disposed on close. canAcceptComponent creates the
 * tree between the bridge's onLoad and onSave calls, sizes and places the window, and records it
 * in formWindows. refresh disposes every recorded window and applyLookAndFeel re-themes them. Each
 * window gets a WindowCloseListener built from this registry and the owner, and isActive reports
 * whether any window is still recorded.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * The test forms of the Swing toolkit: shows a component of a form as it looks at run time, in a
 * window of its own (the component itself if it is a window), and keeps track of the open test
 * form windows. The owner is told when one of them is closed.
 */
public class WindowRegistry
	implements FormWindowManagerApi
{
	/**
	 * Holds the windows opened by canAcceptComponent in opening order; isActive is true while this
	 * list is non-empty.
	 */
	final ArrayList<Window> formWindows = new ArrayList<>();
	private final FormOwner owner;
	/**
	 * Replaced by attachTo on every canAcceptComponent call, so createComponent and createLayout
	 * always use the designer of the latest request.
	 */
	private FormContext2 designer;

	public WindowRegistry( FormOwner owner ) {
		this.owner = owner;
		this.designer = owner.context;
	}

	@Override
	public void attachTo( FormContext2 designer ) {
		this.designer = designer;
	}

	@Override
	public boolean isActive() {
		return !formWindows.isEmpty();
	}

	/**
	 * Opens a test form for the given component; false if the component is no AWT component.
	 */
	@Override
	public boolean canAcceptComponent( FormContext2 designer, FormComponent component,
		boolean requestContainer, CompletionCallback completionCallback )
	{
		attachTo( designer );

		Component comp;
		// The finally makes sure onSave follows onLoad even when creating the component throws.
		designer.getBridge().onLoad();
		try {
			comp = createComponent( component );
		} finally {
			designer.getBridge().onSave();
		}
		if( comp == null )
			return false;

		Window window;
		// A component that is itself a window is shown as it is; anything else goes in the center
		// of a BorderLayout content pane inside a new dialog owned by the designer's window.
		if( comp instanceof Window )
			window = (Window) comp;
		else {
			JDialog dialog = new JDialog( designer.getWindow(), component.getName() );
			TreeContentPanel content = new TreeContentPanel( this, new BorderLayout(), designer );
			content.add( comp, BorderLayout.CENTER );
			dialog.setContentPane( content );
			dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
			window = dialog;
		}

		window.addWindowListener( new WindowCloseListener( this, owner ) );
		// the test form opens at the size that the form has in the design view
		Dimension size = (component.getConstraints() != null) ? (Dimension) component.getConstraints().getProperty( "size" ) : null;
		// A non-window gets the design size as its preferred size before pack, so pack fits the
		// dialog around it. A window is packed first and then set to the size, because setSize
		// after pack overrides the packed size.
		if( size != null && !(comp instanceof Window) )
			comp.setPreferredSize( size );
		window.pack();
		if( size != null && comp instanceof Window )
			window.setSize( size );
		if( TestFormAction.isOptionOn( "show-test-form-size" ) )
			showSize( window, comp );
		window.setLocationRelativeTo( designer );
		formWindows.add( window );
		window.setVisible( true );
		return true;
	}

	/**
	 * Shows the size of the test form's component in the title of its window, as it changes.
	 */
	private static void showSize( Window window, Component comp ) {
		// The title is read only once, so each resize rebuilds the text from the starting title,
		// e.g. "Login  (300 x 200)", instead of appending to the last text. For a window that is
		// neither a Frame nor a Dialog the title is null and nothing is set.
		String title = (window instanceof Frame) ? ((Frame) window).getTitle() : (window instanceof Dialog) ? ((Dialog) window).getTitle() : null;
		ComponentAdapter listener = new ComponentAdapter() {
			@Override
			public void componentResized( ComponentEvent e ) {
				String text = title + "  (" + comp.getWidth() + " x " + comp.getHeight() + ")";
				if( window instanceof Frame )
					((Frame) window).setTitle( text );
				else if( window instanceof Dialog )
					((Dialog) window).setTitle( text );
			}
		};
		comp.addComponentListener( listener );
		// Called once directly so the size shows at once; the handler never reads its event
		// argument.
		listener.componentResized( null );
	}

	/**
	 * Closes all test forms.
	 */
	@Override
	public void refresh() {
		// Loops over a copy, so the loop is unaffected if formWindows changes while the windows
		// are disposed.
		for( Window window : new ArrayList<>( formWindows ) )
			window.dispose();
	}

	@Override
	public void applyLookAndFeel( LookAndFeel lookAndFeel ) {
		for( Window window : formWindows ) {
			// The theme state is pushed and popped for each window, so each tree update runs under
			// the given look and feel, and the previous state is restored even if the update
			// throws.
			Object state = LookAndFeelTheme.pushLookAndFeelState( lookAndFeel );
			try {
				SwingUtilities.updateComponentTreeUI( window );
			} finally {
				LookAndFeelTheme.popLookAndFeelState( state );
			}
		}
	}

	/**
	 * Creates the component with its children and menu bar; null if it is no AWT component.
	 */
	private Component createComponent( FormComponent component ) {
		DesignerBridge bridge = designer.getBridge();
		Object bean = bridge.createComponent( component );
		if( component instanceof FormContainer && bean instanceof Container ) {
			FormContainer formContainer = (FormContainer) component;
			// For a root pane container, the layout and children go into its content pane, not
			// into the window itself.
			Container container = (bean instanceof RootPaneContainer) ? ((RootPaneContainer)bean).getContentPane() : (Container) bean;

			FormLayoutManager layout = formContainer.getLayout();
			// Without a layout class, the container keeps the layout its constructor gave it.
			if( layout != null && layout.getLayoutClass() != null )
				container.setLayout( createLayout( layout, container ) );

			for( FormComponent child : formContainer.getComponents() ) {
				Component c = createComponent( child );
				if( c == null )
					continue;
				// A scroll pane takes each child as its viewport view, so with several children
				// the last one wins.
				if( container instanceof JScrollPane )
					((JScrollPane)container).setViewportView( c );
				else {
					try {
						// A child without constraints is added with null constraints. If building
						// the constraints fails, the error is reported under the child's name,
						// that child is left out, and the remaining children are still added.
						container.add( c, (child.getConstraints() != null) ? bridge.createConstraints( child.getConstraints() ) : null );
					} catch( ReflectiveOperationException ex ) {
						designer.reportError( child.getName(), ex.toString(), ex );
					}
				}
			}

			// The menu bar is created recursively, like any child, and is set only on root pane
			// containers.
			if( formContainer.getMenuBar() != null && bean instanceof RootPaneContainer )
				((RootPaneContainer)bean).getRootPane().setJMenuBar( (JMenuBar) createComponent( formContainer.getMenuBar() ) );
		}
		// A bean that is not a Component gives null, which canAcceptComponent treats as failure.
		return (bean instanceof Component) ? (Component) bean : null;
	}

	/**
	 * A layout manager of the layout's class, made with the container where its constructor
	 * needs it, and with the layout's properties.
	 */
	private LayoutManager createLayout( FormLayoutManager layout, Container container ) {
		Class<?> cls = layout.getLayoutClass();
		try {
			Object layoutManager;
			try {
				// Constructors are tried in this order: one taking the Container; then (Container,
				// int), with the "axis" property defaulting to 0; then the no-argument one.
				layoutManager = cls.getConstructor( Container.class ).newInstance( container );
			} catch( NoSuchMethodException ex ) {
				try {
					layoutManager = cls.getConstructor( Container.class, int.class ).newInstance( container, layout.getPropertyInt( "axis", 0 ) );
				} catch( NoSuchMethodException ex2 ) {
					layoutManager = cls.getConstructor().newInstance();
				}
			}
			// The layout's properties are applied to the new instance before it is returned and
			// installed.
			designer.getBridge().applyValue( layoutManager, layout, false );
			return (LayoutManager) layoutManager;
		} catch( ReflectiveOperationException ex ) {
			designer.reportError( layout.getContainer().getName(), ex.toString(), ex );
			// On any reflective failure, the error is reported and the container keeps the layout
			// it already has.
			return container.getLayout();
		}
	}
}
