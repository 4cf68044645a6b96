/*
 * Replaces each selected component in the form model with a new component of a class the user
 * picks, keeping whatever fits the new class. performAction shows a class chooser whose validator,
 * confirmIssues backed by describeIssue, can refuse the choice or null out components that cannot
 * be converted. It then loads the class and its bean info, may ask for a layout manager, and calls
 * copyComponent for each remaining component, deepest first. copyComponent builds the new model
 * object, filters properties and events against the bean info, moves children with a helper picked
 * by the target Swing class, and swaps the result into the model through ComponentDuplicator.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Input: one or more components.
 * Output: copies the input component(s) as a component of a different type.
 */
public class ComponentCopyAction
	extends FormActionBase
{
	public ComponentCopyAction( FormContext2 designer ) {
		super( designer, AbstractComponentFactory.ACTION_MORPH_BEAN );
		MorphMessages.addMessages( this, 0 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		// Any non-empty selection enables the action; the per-component checks run only after a
		// class has been chosen in the dialog.
		return components.length > 0;
	}

	@Override
	public void performAction( ActionEvent e, FormComponent[] components ) {
		// Works on a copy because confirmIssues writes null into this array for components the
		// user agrees to skip, and the sort below reorders it; the caller's array is left as
		// passed.
		FormComponent[] selectedComponents = new FormComponent[components.length];
		System.arraycopy( components, 0, selectedComponents, 0, components.length );

		//---- show dialog --------------------------------------------------

		ClassChooserDialog dialog = new ClassChooserDialog( designer, designer );
		dialog.setTitle( MorphMessages.getString( 6 ) );
		dialog.setTitleText( MorphMessages.getString( 7 ) );
		dialog.setDescriptionText( MorphMessages.getString( 8 ) );
		dialog.setHeaderVisible( true );
		dialog.setContentPanel( new DialogPanel( designer, false, null, null ) );
		// The validator gets the chosen palette item and class; besides its result, the nulls it
		// writes into selectedComponents decide which components are converted later.
		dialog.setValidator( ( c, cls ) -> confirmIssues( dialog, selectedComponents, c, cls ) );
		// Any result other than 0 ends the action before anything in the model has changed.
		if( dialog.showDialog() != 0 )
			return;

		PaletteItem component = dialog.getSelectedItem();
		// This is the palette item's type code, which copyComponent turns into a model class.
		int componentType = component.getType();

		//---- get class ----------------------------------------------------

		String className = component.getItemClassName();
		Class<?> componentClass = designer.getBeanRegistry().loadClass2( className );
		// A class that cannot be loaded, or one without bean info below, silently ends the action;
		// the model is still untouched here.
		if( componentClass == null )
			return;

		//---- get bean info ------------------------------------------------

		BeanInfoEx beanInfo = designer.getBeanRegistry().getBeanInfo( componentClass );
		if( beanInfo == null )
			return;

		//---- choose layout manager ----------------------------------------

		FormLayoutManager customLayout = null;
		// A layout is only asked for when the target is a container or window that copyComponent
		// does not give a fixed layout, and only if some selected component is not a
		// FormContainer, since only those reach the branch that uses customLayout.
		if( (componentType == 1 || componentType == 2) &&
			!JLayeredPane.class.isAssignableFrom( componentClass ) &&
			!JMenu.class.isAssignableFrom( componentClass ) &&
			!JMenuBar.class.isAssignableFrom( componentClass ) &&
			!JPopupMenu.class.isAssignableFrom( componentClass ) &&
			!JScrollPane.class.isAssignableFrom( componentClass ) &&
			!JSplitPane.class.isAssignableFrom( componentClass ) &&
			!JTabbedPane.class.isAssignableFrom( componentClass ) &&
			!JToolBar.class.isAssignableFrom( componentClass ) )
		{
			for( FormComponent fc : selectedComponents ) {
				if( fc != null && !(fc instanceof FormContainer) ) {
					LayoutsIndexDialog dlg = new LayoutsIndexDialog( designer, designer.getClassContext(),
						designer.getProject(), className );
					String shortClassName = StringUtils.unqualifiedClassName( className );
					dlg.setTitle( MorphMessages.formatString( 9, shortClassName ) );
					dlg.setTitleText( MorphMessages.formatString( 10, shortClassName ) );
					// Cancelling the layout dialog aborts the whole action.
					if( dlg.showDialog() != 0 )
						return;

					customLayout = dlg.getFormLayoutManager();
					// One answer is enough; copyComponent clones this layout for each
					// non-container component.
					break;
				}
			}
		}

		//---- create copies ------------------------------------------------

		// sort components so that children are processed before their parents
		Arrays.sort( selectedComponents,
			( c1, c2 ) -> depthOf( c2 ) - depthOf( c1 ) );

		// The comparator depthOf(c2) - depthOf(c1) puts the deepest first, e.g. depths 0, 2, 1
		// become 2, 1, 0, and nulls at -1 go last; a parent's copy clones the parent's current
		// children, so it picks up children already replaced.
		for( FormComponent component2 : selectedComponents ) {
			// skip removed components
			if( component2 == null )
				continue;

			// Each call replaces at most one component; top-level components and conversions to
			// the same class return early inside copyComponent.
			copyComponent( component2, className, componentClass,
				component.getType(), beanInfo, customLayout );
		}

		// re-select new components
		FormModel formModel = designer.getModel();
		ArrayList<FormComponent> newComponents = new ArrayList<>( selectedComponents.length );
		for( FormComponent component2 : selectedComponents ) {
			if( component2 != null )
				newComponents.add( formModel.getFormComponent( component2.getName() ) );
		}
		FormComponent[] newSelectedComponents = newComponents.toArray( new FormComponent[newComponents.size()] );
		designer.selectComponents( newSelectedComponents, false );
	}

	/**
	 * Get depth of component in parent-child hierarchy.
	 * Result is -1 for null, 0 for top-level components, 1 for direct child of top-level component, ...
	 */
	private int depthOf( FormComponent fc ) {
		if( fc == null )
			return -1;

		int depth = 0;
		// Counts parent links up to the root, e.g. a component inside a panel of a top-level form
		// gets 2.
		while( (fc = fc.getParent()) != null )
			depth++;
		return depth;
	}

	/**
	 * Replaces origComponent in the model with a new component of the given class. Properties,
	 * events and children that do not fit the new class are dropped and reported to the designer.
	 */
	private void copyComponent( FormComponent origComponent, String newComponentClassName,
		Class<?> newComponentClass, int componentType, BeanInfoEx beanInfo, FormLayoutManager customLayout )
	{
		// do not copy top-level component
		if( origComponent.getParent() == null )
			return;

		//---- create new component ----------------------------------------

		// create copied component
		FormComponent newComponent;
		// Type codes map to model classes: 0 FormComponent, 1 FormContainer, 2 FormWindow, 3
		// FormNonVisual; any other code returns without changing the model.
		switch( componentType ) {
			case 0:
				newComponent = new FormComponent( newComponentClassName );
				break;
			case 1:
				newComponent = new FormContainer( newComponentClassName );
				break;
			case 2:
				newComponent = new FormWindow( newComponentClassName );
				break;
			case 3:
				newComponent = new FormNonVisual( newComponentClassName );
				break;
			default:
				return;
		}

		// abort if converting to ourself
		if( newComponentClassName.equals( origComponent.getClassName() ) &&
			origComponent.getClass() == newComponent.getClass() )
			return;

		// name new component equal to converted component
		newComponent.setName( origComponent.getName() );


		//---- convert properties ----------------------------------------

		for( Map.Entry<String, Object> entry : origComponent.properties() ) {
			// A property is copied only when it passes the checks below; each rejected one is
			// reported through reportUnsupported and skipped.
			String name = entry.getKey();
			Object value = entry.getValue();

			// check if property name is valid
			if( name.startsWith( "$" ) ) {
				// check for $buttonGroup
				if( name.equals( "$buttonGroup" ) &&
					!AbstractButton.class.isAssignableFrom( newComponentClass ) )
				{
					// Names starting with $ bypass the bean info checks, except $buttonGroup,
					// which is dropped when the target is not an AbstractButton.
					reportUnsupported( origComponent, name );
					continue;
				}
			} else {
				// An ordinary property needs a descriptor with a setter and a getter, where a
				// readMethod2 descriptor value also counts as a getter.
				PropertyDescriptor pd = beanInfo.getPropertyDescriptor( name );
				if( pd == null ||
					(pd.getReadMethod() == null && pd.getValue( "readMethod2" ) == null) ||
					pd.getWriteMethod() == null )
				{
					reportUnsupported( origComponent, name );
					continue;
				}

				Class<?> propertyType = pd.getPropertyType();
				// A NULL_VALUE marker survives only on a non-primitive property not flagged
				// notNull, e.g. it is kept for a String property but dropped for an int property.
				if( value == FormObject.NULL_VALUE ) {
					// check if property type supports null
					if( pd.getValue( "notNull" ) != Boolean.TRUE &&
						!propertyType.isPrimitive() )
					{
						// copy null value
					} else {
						reportUnsupported( origComponent, name );
						continue;
					}
				} else if( value instanceof FormMessage ) {
					// The property type must be String or a supertype of it, such as Object, for a
					// message value to fit.
					if( !propertyType.isAssignableFrom( String.class ) ) {
						reportUnsupported( origComponent, name );
						continue;
					}
				} else if( value instanceof FormMessageArray ) {
					if( !propertyType.isAssignableFrom( String[].class ) ) {
						reportUnsupported( origComponent, name );
						continue;
					}
				} else if( value instanceof FormReference ) {
					// check if reference is assignable to new property
					String targetName = ((FormReference)value).getName();
					// A reference is dropped only when its target and the target's class are both
					// found and the class does not fit; an unresolved reference is copied as is.
					FormComponent targetComponent = origComponent.getModel().getFormComponent( targetName );
					if( targetComponent != null ) {
						Class<?> targetClass = designer.getBeanRegistry().loadClass2( targetComponent.getClassName() );
						if( targetClass != null && !propertyType.isAssignableFrom( targetClass ) ) {
							reportUnsupported( origComponent, name );
							continue;
						}
					}
				} else {
					// check if value is instance of property type
					if( !StringUtils.getWrapperClass( propertyType ).isInstance( value ) ) {
						// Other values are checked against the wrapper of the property type, so an
						// Integer value passes for an int property.
						reportUnsupported( origComponent, name );
						continue;
					}
				}
			}

			// copy property
			newComponent.setProperty( name, value );
		}

		// make internal frames visible
		if( JInternalFrame.class.isAssignableFrom( newComponentClass ) &&
			newComponent.getProperty( "visible" ) == null )
		{
			// Only applied when no visible value came over from the original.
			newComponent.setPropertyBoolean( "visible", true );
		}

		//---- convert auxiliary ----------------------------------------

		if( origComponent.hasAuxiliary() ) {
			// Auxiliary entries are copied without any check against the new class.
			FormObject origAuxiliary = origComponent.auxiliary();
			FormObject newAuxiliary = newComponent.auxiliary();
			for( Map.Entry<String, Object> entry : origAuxiliary.properties() )
				newAuxiliary.setProperty( entry.getKey(), entry.getValue() );
		}

		//---- convert events ------------------------------------------

		// copy events
		if( origComponent.getEventCount() > 0 ) {
			// Events whose listener has no event set descriptor in the new class are reported as
			// warnings and dropped; the rest are copied as new FormEvent objects.
			for( FormEvent event : origComponent.getEvents() ) {
				// check if listener exists
				if( beanInfo.getEventSetDescriptor( event.getListener() ) == null ) {
					// No such listener
					reportUnsupportedEvent( origComponent, event );
				} else
					newComponent.addEvent( new FormEvent( event ) );
			}
		}

		//---- convert container content ----------------------------------------

		if( newComponent instanceof FormContainer ) {
			// handle containers with specific layouts
			FormContainer newContainer = (FormContainer) newComponent;
			// JDesktopPane is tested before JLayeredPane because it is a subclass of it and needs
			// its own layout class.
			if( JDesktopPane.class.isAssignableFrom( newComponentClass ) )
				copyWrappedContainer( origComponent, newContainer, JDesktopPane.class );

			else if( JLayeredPane.class.isAssignableFrom( newComponentClass ) )
				copyWrappedContainer( origComponent, newContainer, JLayeredPane.class );

			else if( JMenu.class.isAssignableFrom( newComponentClass ) )
				copyMenuContainer( origComponent, newContainer, JMenu.class );

			else if( JMenuBar.class.isAssignableFrom( newComponentClass ) )
				copyMenuContainer( origComponent, newContainer, JMenuBar.class );

			else if( JPopupMenu.class.isAssignableFrom( newComponentClass ) )
				copyMenuContainer( origComponent, newContainer, JPopupMenu.class );

			else if( JScrollPane.class.isAssignableFrom( newComponentClass ) )
				copyScrollPane( origComponent, newContainer );

			else if( JSplitPane.class.isAssignableFrom( newComponentClass ) )
				copySplitPane( origComponent, newContainer );

			else if( JTabbedPane.class.isAssignableFrom( newComponentClass ) )
				copyTabbedPane( origComponent, newContainer );

			else if( JToolBar.class.isAssignableFrom( newComponentClass ) )
				copyMenuContainer( origComponent, newContainer, JToolBar.class );

			else if( origComponent instanceof FormContainer ) {
				// regular containers just keep their layout and children
				FormContainer origContainer = (FormContainer) origComponent;
				// A layout whose class is a java.awt.LayoutManager is cloned along with the
				// children and their constraints; any other layout falls back to FlowLayout and
				// the children lose their constraints.
				FormLayoutManager origLayout = origContainer.getLayout();
				if( origLayout != null &&
					LayoutManager.class.isAssignableFrom( origLayout.getLayoutClass() ) )
				{
					// swing container -> keep layout and children
					newContainer.setLayout( (FormLayoutManager) origLayout.clone() );
					copyChildren( origContainer, newContainer, true  );
				} else {
					// original container is not a Swing container

					// use FlowLayout
					newContainer.setLayout( new FormLayoutManager( FlowLayout.class ) );

					// copy children but without constraints
					copyChildren( origContainer, newContainer, false );
				}
			} else {
				// use custom layout manager or FlowLayout
				newContainer.setLayout( (customLayout != null)
					? (FormLayoutManager) customLayout.clone()
					: new FormLayoutManager( FlowLayout.class ) );
			}
		}

		//---- component to menubar ----------------------------------------

		if( ComponentDuplicator.menuBarOf( origComponent ) != null ) {
			// The menu bar is cloned onto the new component only when that is a container whose
			// class supports a menu bar; otherwise it is dropped with a report.
			FormContainer origMenu = ((FormContainer)origComponent).getMenuBar();
			if( !(newComponent instanceof FormContainer && AlignmentNames.supportsMenuBar( newComponentClass )) ) {
				designer.addReport( origComponent.getName(), MorphMessages.getString( 23 ),
					origMenu.getName(), null );
			} else {
				((FormContainer)newComponent).setMenuBar( (FormContainer)origMenu.clone() );
			}
		}

		//---- menubar to component ----------------------------------------

		if( ComponentDuplicator.menuBarOwnerOf( origComponent ) != null ) {
			// add menubar to new component
			((FormContainer)origComponent).getMenuBarOwner().setMenuBar( (FormContainer)newComponent );
			// A component serving as a menu bar is set on its owner directly instead of being
			// inserted into a parent, so the rest of the method is skipped.
			return;
		}

		//---- add new component to parent ----------------------------------------

		FormContainer parent = origComponent.getParent();
		// prepare may return a different component than newComponent; only when it returns
		// newComponent itself is replacesParent asked, and if it agrees the parent becomes the
		// component to replace.
		FormComponent newAddedComponent = InsertSupport.prepare( newComponent, parent, designer );
		FormContainer newParent = parent;
		if( newAddedComponent == newComponent &&
			ComponentDuplicator.replacesParent( newAddedComponent, parent, designer ) )
		{
			origComponent = newParent;
			newParent = origComponent.getParent();
		}

		//---- handle changed name ----------------------------------------

		if( !StringUtils.safeEquals( origComponent.getName(), newAddedComponent.getName() ) ) {
			// create undo event for changed component name
			designer.addUndoableEdit( ComponentTransfer.createRenameEdit( origComponent, newAddedComponent ) );
		}

		// Runs after the rename edit above has been recorded, so the undo history holds the name
		// change before the swap.
		ComponentDuplicator.replaceComponent( origComponent, newAddedComponent );
	}

	/**
	 * Reports a dropped property under the component's name, passing the property name.
	 */
	private void reportUnsupported( FormComponent component, String name ) {
		designer.addReport( component.getName(), MorphMessages.getString( 21 ),
			name, null );
	}

	/**
	 * Dropped events are warnings, not reports, and carry the listener, its method and the
	 * handler.
	 */
	private void reportUnsupportedEvent( FormComponent component, FormEvent event ) {
		designer.addWarning( component.getName(), MorphMessages.getString( 22 ),
			new String[] { event.getListener(), event.getListenerMethod(), event.getHandler() }, null );
	}

	private void copyWrappedContainer( FormComponent component, FormContainer newContainer, Class<?> layoutClass ) {
		newContainer.setLayout( new FormLayoutManager( layoutClass ) );
		if( component instanceof FormContainer ) {
			FormContainer origContainer = (FormContainer) component;
			// Children keep their constraints only when the original already used a desktop or
			// layered pane layout; otherwise they are added without constraints and
			// ComponentCopier.copyLayoutConstraints is applied for layoutClass.
			if( origContainer.getLayout().getLayoutClass() == JDesktopPane.class ||
				origContainer.getLayout().getLayoutClass() == JLayeredPane.class )
			{
				copyChildren( origContainer, newContainer, true );
			} else {
				copyChildren( origContainer, newContainer, false );
				ComponentCopier.copyLayoutConstraints( newContainer, origContainer, layoutClass, null, new DelegatingFormContext( designer ) );
			}
		}
	}

	private void copyScrollPane( FormComponent component, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JScrollPane.class ) );
		if( component instanceof FormContainer ) {
			FormContainer origContainer = (FormContainer) component;
			if( origContainer.getComponentCount() > 0 ) {
				// A scroll pane takes only the first child; describeIssue has already warned when
				// there were more.
				FormComponent child = origContainer.getComponent( 0 );
				newContainer.add( (FormComponent)child.clone() );
			}
		}
	}

	private void copySplitPane( FormComponent component, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JSplitPane.class ) );
		if( component instanceof FormContainer ) {
			FormContainer origContainer = (FormContainer) component;
			if( origContainer.getComponentCount() > 0 ) {
				// With a split pane layout already present children keep their constraints;
				// otherwise the first two get LEFT and RIGHT and any others are not copied, which
				// describeIssue warns about for more than 2.
				if( origContainer.getLayout().getLayoutClass() == JSplitPane.class ) {
					// copy children keeping constraints
					copyChildren( origContainer, newContainer, true );
				} else {
					// set "left" and "right" constraints for left and right component
					newContainer.add( (FormComponent)origContainer.getComponent( 0 ).clone(),
						new FormLayoutConstraints( String.class, JSplitPane.LEFT ) );
					if( origContainer.getComponentCount() > 1 ) {
						newContainer.add( (FormComponent)origContainer.getComponent( 1 ).clone(),
							new FormLayoutConstraints( String.class, JSplitPane.RIGHT ) );
					}
				}
			}
		}
	}

	private void copyTabbedPane( FormComponent component, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		if( component instanceof FormContainer ) {
			FormContainer origContainer = (FormContainer) component;
			if( origContainer.getLayout().getLayoutClass() == JTabbedPane.class ) {
				// copy children keeping constraints
				copyChildren( origContainer, newContainer, true );
			} else {
				// add tabs for each component without constraints

				// flag icon
				MessageService prefs = designer.getMessageService();
				// Only when the message service is enabled and auto-creates keys does each new tab
				// title also get a flag through FlagIcons.
				boolean hasFlag = prefs.isEnabled() && prefs.isAutoCreateKeys();

				// add components
				int count = origContainer.getComponentCount();
				for( int i = 0; i < count; i++ ) {
					FormComponent tabComponent = origContainer.getComponent( i );
					FormLayoutConstraints constraints = new FormLayoutConstraints( null );
					// Each child becomes a tab titled with its name, e.g. a child named panel1
					// gives a tab titled panel1.
					constraints.setProperty( "title", tabComponent.getName() );
					newContainer.add( (FormComponent) tabComponent.clone(), constraints );

					if( hasFlag ) {
						FlagIcons.setFlag( prefs, FlagIcons.DEFAULT_LOCALE,
							constraints, "title", "TODO" );
					}
				}
			}
		}
	}

	private void copyMenuContainer( FormComponent component, FormContainer newContainer, Class<?> layoutClass ) {
		// Menu-style containers always drop child constraints.
		newContainer.setLayout( new FormLayoutManager( layoutClass ) );
		if( component instanceof FormContainer )
			copyChildren( (FormContainer) component, newContainer, false );
	}

	private void copyChildren( FormContainer origContainer, FormContainer newContainer, boolean keepConstraints ) {
		int count = origContainer.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			FormComponent child = origContainer.getComponent( i );
			FormLayoutConstraints constraints = null;
			if( keepConstraints ) {
				// Each copied child gets its own clone of the constraints, so the original and the
				// copy never share one object; a child without constraints is added with null.
				constraints = child.getConstraints();
				if( constraints != null )
					constraints = (FormLayoutConstraints) constraints.clone();
			}
			newContainer.add( (FormComponent)child.clone(), constraints );
		}
	}

	private boolean confirmIssues( ClassChooserDialog dialog, FormComponent[] components,
		PaletteItem component, Class<?> componentClass )
	{
		int issues = 0;
		boolean[] hasIssue = new boolean[ components.length ];

		StringBuilder buf = new StringBuilder();
		// Builds one line per failing component as "name: issue", separated by newlines.
		for( int i = 0; i < components.length; i++ ) {
			String issue = describeIssue( components[i], component.getType(), componentClass );
			if( issue != null ) {
				if( buf.length() > 0 )
					buf.append( '\n' );
				buf.append( components[i].getName() ).append( ": " ).append( issue );

				issues++;
				hasIssue[i] = true;
			}
		}
		if( issues == 0 )
			return true;

		// Some failing picks key 13 and a yes/no question, all failing picks key 12 and only a
		// notice; e.g. 2 of 3 failing gives 13, 3 of 3 gives 12.
		int key = (issues < components.length) ? 13 : 12;
		String message = MorphMessages.formatString( key, component.getItemClassName(), buf.toString() );
		MessageTextArea messageTextArea = new MessageTextArea( message );
		messageTextArea.setLineWrap( false );

		// Accepting nulls the failing entries in the array shared with performAction, which then
		// skips them; declining, or the all-fail case, returns false.
		if( issues < components.length ) {
			if( MessageDialog.showQuestion( dialog, dialog.getTitle(), messageTextArea ) ) {
				// remove problematic components
				for( int i = 0; i < components.length; i++ ) {
					if( hasIssue[i] )
						components[i] = null;
				}
				return true;
			}
		} else
			MessageDialog.showInformation( dialog, dialog.getTitle(), messageTextArea );
		return false;
	}

	/**
	 * Returns the first problem found, or null when there is none. The menu bar check applies to
	 * every type code; the rest depend on the target type.
	 */
	private String describeIssue( FormComponent component, int componentType, Class<?> componentClass ) {
		int componentCount = (component instanceof FormContainer)
			? ((FormContainer)component).getComponentCount()
			: 0;

		if( ComponentDuplicator.menuBarOwnerOf( component ) != null &&
			!JMenuBar.class.isAssignableFrom( componentClass ) )
		{
			// menu bar remove
			return MorphMessages.getString( 20 );
		}

		if( componentType == 0 ) {
			// remove content
			if( componentCount > 0 )
				return MorphMessages.getString( 14 );

		} else if( componentType == 1 ) {
			// remove additional children from JScrollPane
			if( JScrollPane.class.isAssignableFrom( componentClass ) && componentCount > 1 )
				return MorphMessages.getString( 18 );

			// remove additional children from JSplitPane
			if( JSplitPane.class.isAssignableFrom( componentClass ) && componentCount > 2 )
				return MorphMessages.getString( 19 );

		} else if( componentType == 2 ) {
			// window must be top-level
			if( !(component.getParent() instanceof FormRoot) )
				return MorphMessages.getString( 15 );

		} else if( componentType == 3 ) {
			// A component that is already non-visual passes without any check.
			if( !(component instanceof FormNonVisual) ) {
				// non-visual component must be top-level
				if( !(component.getParent() instanceof FormRoot) )
					return MorphMessages.getString( 16 );

				// remove content
				if( componentCount > 0 )
					return MorphMessages.getString( 17 );
			}
		}

		return null;
	}
}
