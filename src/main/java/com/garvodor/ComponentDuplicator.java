/*
 * Static helpers that change the component tree of a form model and answer questions about it for
 * the editor's commands. Copies and pastes keep names unique in two passes: renameClashes walks
 * the components, renaming each clash and recording the old and new name, and only afterwards does
 * updateReferences rewrite the FormReference properties that point to a renamed name. Where a
 * component has no parent, findParent and detach fall back to the container that owns it as a menu
 * bar, so menu bars are treated like children throughout. The grid helpers shift and resize cells
 * through a ConstraintAccessor, and the code-generation helpers read auxiliary properties, source
 * folders and source text.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.lang.model.SourceVersion;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * Edit operations on the components of a form model: duplicating with unique names, placing,
 * detaching, selection helpers, grid lines, and helpers of the code generator.
 */
class ComponentDuplicator
{
	//---- duplicating and names ----------------------------------------------

	/**
	 * A detached deep copy of the component whose names (and those of its children) are unique
	 * in the context's form; references between the copied components follow the new names.
	 */
	static FormComponent duplicate( FormComponent component, FormContext2 context ) {
		// The copy is renamed against the names in the model, so it can be added next to the
		// original without a clash.
		FormComponent copy = (FormComponent) component.clone();
		// The model may be null; makeNamesUnique then resolves only clashes among the copied
		// components themselves.
		makeNamesUnique( copy, context.getModel() );
		return copy;
	}

	/**
	 * Adds the component to the parent at the index (appends if negative) with the constraints:
	 * a duplicate if copy is set, else the component itself, detached from its old place.
	 */
	static FormComponent placeComponent( FormContainer parent, FormComponent component,
		FormLayoutConstraints constraints, int index, boolean copy, FormContext2 context )
	{
		// When moving, the component is first taken out of its old parent or its menu bar owner.
		FormComponent placed = copy ? duplicate( component, context ) : detach( component );
		parent.add( placed, constraints, index );
		return placed;
	}

	/**
	 * Places the components one after the other from the index on; without constraints each keeps
	 * its own.
	 */
	static FormComponent[] placeComponents( FormComponent[] components, FormContainer parent,
		FormLayoutConstraints[] constraints, int index, boolean copy, FormContext2 context )
	{
		FormComponent[] placed = new FormComponent[components.length];
		for( int i = 0; i < components.length; i++ ) {
			// A given array must be parallel to components; otherwise each component's own
			// constraints are read here, before placeComponent detaches it.
			FormLayoutConstraints cons = (constraints != null) ? constraints[i] : components[i].getConstraints();
			// Index + i keeps the components in their order; a negative index stays -1, so each
			// one is appended, also in order.
			placed[i] = placeComponent( parent, components[i], cons, (index < 0) ? -1 : index + i, copy, context );
		}
		return placed;
	}

	/**
	 * Renames the pasted components (below the root) whose names are used in the model.
	 */
	static void pasteInto( FormModel model, FormRoot root, ClassContext toolkit ) {
		// Seeded with all names of the model; renameClashes adds each pasted name too, so two
		// pasted components with the same name also end up distinct.
		Set<String> used = new HashSet<>( Arrays.asList( model.getNames() ) );
		Map<String, String> renamed = new HashMap<>();
		for( FormComponent c : root.getComponents() )
			renameClashes( c, used, renamed );
		// A second pass after all renames, so a reference is updated even when it points to a
		// component that is renamed later in the walk.
		for( FormComponent c : root.getComponents() )
			updateReferences( c, renamed );
	}

	/**
	 * The model with its classes loaded by the given class loader: it is written and read again.
	 */
	static FormModel resolveClasses( FormModel model, ClassLoader classLoader )
		throws MultiException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The model is written to memory and loaded again, so the result is made of new objects
		// whose classes come from classLoader.
		FormSaver.save( model, out );
		return FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), classLoader );
	}

	static boolean isNameUsed( FormModel model, String name ) {
		return model.getFormComponent( name ) != null;
	}

	/**
	 * Components can be duplicated only into a parent.
	 */
	static boolean canDuplicate( FormComponent[] components ) {
		for( FormComponent c : components ) {
			if( c.getParent() == null )
				return false;
		}
		// An empty array gives false, and so does any component in it without a parent.
		return components.length > 0;
	}

	private static void makeNamesUnique( FormComponent copy, FormModel model ) {
		Set<String> used = new HashSet<>();
		if( model != null )
			used.addAll( Arrays.asList( model.getNames() ) );
		Map<String, String> renamed = new HashMap<>();
		renameClashes( copy, used, renamed );
		updateReferences( copy, renamed );
	}

	private static void renameClashes( FormComponent component, Set<String> used, Map<String, String> renamed ) {
		component.accept( c -> {
			String name = c.getName();
			// Unnamed components are neither renamed nor recorded.
			if( name != null ) {
				if( used.contains( name ) ) {
					String newName = uniqueName( name, used );
					renamed.put( name, newName );
					c.setName( newName );
					name = newName;
				}
				// The final name is recorded at once, so later components in the walk avoid it.
				used.add( name );
			}
			return true;
		} );
	}

	/**
	 * E.g. "button2" becomes "button3", or the next number that is free.
	 */
	private static String uniqueName( String name, Set<String> used ) {
		int end = name.length();
		while( end > 0 && Character.isDigit( name.charAt( end - 1 ) ) )
			end--;
		String base = name.substring( 0, end );
		// Worked example: "button2" has base "button" and n 2, and since "button2" is used the
		// loop goes on to 3. A name without trailing digits, like "label", starts at 1; a suffix
		// of ten or more digits also starts at 1, which keeps parseInt within int range.
		int n = (end < name.length() && name.length() - end < 10) ? Integer.parseInt( name.substring( end ) ) : 1;
		// Starting at the name's own number, the first candidate is the used name itself, so a
		// clashing name always gets a higher number.
		while( used.contains( base + n ) )
			n++;
		return base + n;
	}

	private static void updateReferences( FormComponent component, Map<String, String> renamed ) {
		// Nothing was renamed, so no reference can need updating.
		if( renamed.isEmpty() )
			return;
		component.accept( c -> {
			// propertyNames copies the keys first, so setProperty does not change the properties
			// while they are being iterated.
			for( String property : propertyNames( c ) ) {
				Object value = c.getProperty( property );
				// Only FormReference values are rewritten, each by a new FormReference with the
				// new name; plain strings that hold a component's name are left alone.
				if( value instanceof FormReference && renamed.containsKey( ((FormReference) value).getName() ) )
					c.setProperty( property, new FormReference( renamed.get( ((FormReference) value).getName() ) ) );
			}
			return true;
		} );
	}

	private static ArrayList<String> propertyNames( FormObject object ) {
		ArrayList<String> names = new ArrayList<>();
		for( Map.Entry<String, Object> e : object.properties() )
			names.add( e.getKey() );
		return names;
	}

	//---- structure -----------------------------------------------------------

	/**
	 * Removes the component from its parent, or a menu bar from its owner.
	 */
	static FormComponent detach( FormComponent component ) {
		FormContainer parent = component.getParent();
		// A component without a parent is taken off its owner if it is a menu bar, and otherwise
		// left alone.
		if( parent != null )
			parent.remove( component );
		else {
			FormContainer owner = menuBarOwnerOf( component );
			if( owner != null )
				owner.setMenuBar( null );
		}
		return component;
	}

	/**
	 * Removes the references to the component and its children from the other components of the
	 * model and the bindings that use them.
	 */
	static void detachBindings( FormComponent component ) {
		FormModel model = component.getModel();
		if( model == null )
			return;

		// Collects the names of the component and of all components below it, so references to any
		// of them are cleared.
		Set<String> names = new HashSet<>();
		component.accept( c -> {
			if( c.getName() != null )
				names.add( c.getName() );
			return true;
		} );

		// Every component of the model is checked, and a matching reference property is set to
		// null, which removes it.
		model.accept( c -> {
			for( String property : propertyNames( c ) ) {
				Object value = c.getProperty( property );
				if( value instanceof FormReference && names.contains( ((FormReference) value).getName() ) )
					c.setProperty( property, null );
			}
			return true;
		} );

		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			for( FormBinding binding : group.getBindings() ) {
				// A binding is removed if either of its ends names one of the collected
				// components.
				if( names.contains( binding.getSource() ) || names.contains( binding.getTarget() ) )
					group.removeBinding( binding );
			}
		}
	}

	/**
	 * Detaches the components, which are then inserted elsewhere.
	 */
	static FormComponent[] prepareForMove( FormComponent[] components ) {
		for( FormComponent c : components )
			detach( c );
		return components;
	}

	/**
	 * Takes the components that come from other containers out of them, all before any of them
	 * is added to the target.
	 */
	static void prepareMove( FormComponent[] components, FormContainer target, FormContext2 context ) {
		for( FormComponent c : components ) {
			// Components already in the target stay in it; the context is not used.
			if( c.getParent() != target )
				detach( c );
		}
	}

	/**
	 * The parent, or for a menu bar the container that owns it.
	 */
	static FormContainer findParent( FormComponent component ) {
		return (component.getParent() != null) ? component.getParent() : menuBarOwnerOf( component );
	}

	static FormContainer menuBarOf( FormComponent component ) {
		return (component instanceof FormContainer) ? ((FormContainer) component).getMenuBar() : null;
	}

	static FormContainer menuBarOwnerOf( FormComponent component ) {
		return (component instanceof FormContainer) ? ((FormContainer) component).getMenuBarOwner() : null;
	}

	/**
	 * Whether the component takes the place of its parent: the parent is a scroll pane that holds
	 * nothing else, and the component needs no scrolling.
	 */
	static boolean replacesParent( FormComponent component, FormContainer parent, FormContext2 context ) {
		// At most one child is allowed, and a scroll pane without a parent is never replaced.
		if( parent == null || parent.getComponentCount() > 1 || parent.getParent() == null )
			return false;
		ClassLoader loader = context.getModel().getClassLoader();
		// Example: a label alone in a nested JScrollPane gives true, while a table gives false
		// because JTable is Scrollable.
		return isSubclass( parent.getClassName(), JScrollPane.class, loader ) &&
			!isSubclass( component.getClassName(), Scrollable.class, loader );
	}

	private static boolean isSubclass( String className, Class<?> type, ClassLoader loader ) {
		try {
			// Loads the class without running its static initializer; a class that can't be loaded
			// counts as no subclass, so an unknown component class does not block the replacement.
			return type.isAssignableFrom( Class.forName( className, false, loader ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return false;
		}
	}

	/**
	 * Puts the new component at the place of the original: same parent, index and constraints,
	 * or the same menu bar owner.
	 */
	static void replaceComponent( FormComponent origComponent, FormComponent newComponent ) {
		FormContainer parent = origComponent.getParent();
		if( parent == null ) {
			FormContainer owner = menuBarOwnerOf( origComponent );
			if( owner != null )
				owner.setMenuBar( (FormContainer) newComponent );
			// A component with neither a parent nor a menu bar owner is not replaced at all.
			return;
		}
		// Index and constraints are read while the original is still in the parent.
		int index = parent.getComponentIndex( origComponent );
		FormLayoutConstraints constraints = origComponent.getConstraints();
		parent.remove( index );
		// The new component is taken out of any current parent first, so it is held by one parent
		// only.
		if( newComponent.getParent() != null )
			newComponent.getParent().remove( newComponent );
		// The constraints are cloned, so the original and the new component don't share one
		// object.
		parent.add( newComponent, (constraints != null) ? (FormLayoutConstraints) constraints.clone() : null, index );
	}

	//---- selections ----------------------------------------------------------

	/**
	 * Leaves out the components that are below another one of the array.
	 */
	static FormComponent[] topLevelOf( FormComponent[] components ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( FormComponent c : components ) {
			// Example: with a panel and a button inside it both in the array, the button's
			// ancestors include the panel, so only the panel is kept.
			FormContainer parent = findParent( c );
			boolean below = false;
			for( FormComponent other : components ) {
				// The walk starts at the parent, so a component is not counted as below itself; a
				// component without a parent or owner is always kept.
				if( other != c && parent != null && isAncestor( parent, other ) ) {
					below = true;
					break;
				}
			}
			if( !below )
				list.add( c );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	static FormComponent[] componentsOf( FormSelectable[] selected ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( FormSelectable s : selected ) {
			if( s instanceof FormComponent )
				list.add( (FormComponent) s );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	/**
	 * The root of a form can't be deleted.
	 */
	static boolean hasUndeletable( FormSelectable[] selected ) {
		for( FormSelectable s : selected ) {
			if( s instanceof FormRoot )
				return true;
		}
		return false;
	}

	/**
	 * Whether one of the selected objects can't be moved: it is the root, no component, or has no
	 * parent.
	 */
	static boolean isLocked( FormSelectable[] selected ) {
		for( FormSelectable s : selected ) {
			// An empty selection is never locked.
			if( !(s instanceof FormComponent) || s instanceof FormRoot || findParent( (FormComponent) s ) == null )
				return true;
		}
		return false;
	}

	static boolean containsType( FormComponent[] components, Class<?> type ) {
		for( FormComponent c : components ) {
			if( type.isInstance( c ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the component is one of the components or below one of them.
	 */
	static boolean containsComponent( FormComponent component, FormComponent[] components ) {
		for( FormComponent c : components ) {
			if( isAncestor( component, c ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the ancestor is the component itself or one of its parents (or menu bar owners).
	 */
	static boolean isAncestor( FormComponent component, FormComponent ancestor ) {
		// Goes through menu bar owners too, via findParent; the component counts as its own
		// ancestor.
		for( FormComponent c = component; c != null; c = findParent( c ) ) {
			if( c == ancestor )
				return true;
		}
		return false;
	}

	static boolean haveSameParent( FormComponent[] components ) {
		// The array must not be empty.
		FormContainer parent = components[0].getParent();
		for( FormComponent c : components ) {
			// A component without a parent makes the result false, even if none of them has one.
			if( c.getParent() == null || c.getParent() != parent )
				return false;
		}
		return true;
	}

	/**
	 * The components that have the same parent as the component, the component included.
	 */
	static FormComponent[] getSiblings( FormComponent component, FormComponent[] components ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( FormComponent c : components ) {
			// Parents are compared by identity; for a component without a parent, this matches
			// every parentless component.
			if( c.getParent() == component.getParent() )
				list.add( c );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	/**
	 * The index in the parent once the components that are in it before the index are removed.
	 */
	static int getInsertIndex( FormComponent[] components, FormContainer parent, int index ) {
		int result = index;
		for( FormComponent c : components ) {
			// Example: children a, b, c, d, with b and d moved to index 3. Only b lies before 3,
			// so the result is 2, which is the end once b and d are gone.
			if( c.getParent() == parent && parent.getComponentIndex( c ) < index )
				result--;
		}
		return result;
	}

	/**
	 * The hit component, or null if it is no longer part of a form (e.g. it was just removed).
	 */
	static FormComponent resolveTarget( FormComponent component ) {
		// A root counts as live even without a model.
		return (component instanceof FormRoot || component.getModel() != null) ? component : null;
	}

	//---- properties ----------------------------------------------------------

	/**
	 * The components of the model whose property holds (a reference to) the value.
	 */
	static FormComponent[] findByProperty( FormModel model, String property, String value ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		model.accept( c -> {
			Object v = c.getProperty( property );
			// A reference matches by the name it points to, any other value by equals; value must
			// not be null.
			if( v instanceof FormReference ? value.equals( ((FormReference) v).getName() ) : value.equals( v ) )
				list.add( c );
			return true;
		} );
		return list.toArray( new FormComponent[list.size()] );
	}

	/**
	 * Sets the property; null removes it.
	 */
	static void setProperty( FormObject object, String property, Object value ) {
		object.setProperty( property, value );
	}

	//---- grid lines ----------------------------------------------------------

	/**
	 * The children whose cell starts in the lines from line to line + count - 1.
	 */
	static FormComponent[] getComponentsInLine( FormContainer container, int line, int count, ConstraintAccessor accessor ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( FormComponent c : container.getComponents() ) {
			FormLayoutConstraints cons = c.getConstraints();
			// Children without constraints get -1 and never match a line of 0 or more; a cell that
			// starts before line but spans into it is not included.
			int start = (cons != null) ? accessor.getStart( cons ) : -1;
			if( start >= line && start < line + count )
				list.add( c );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	static FormComponent[] getComponentsInLines( FormContainer container, int[] lines, ConstraintAccessor accessor ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( int line : lines ) {
			// A component is added once for each entry of lines that holds its start, so repeated
			// entries repeat it.
			for( FormComponent c : getComponentsInLine( container, line, 1, accessor ) )
				list.add( c );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	/**
	 * Moves the cells behind the inserted lines and widens the cells that span the index.
	 */
	static void insertLines( FormContainer container, int index, int count, ConstraintAccessor accessor ) {
		for( FormComponent c : container.getComponents() ) {
			FormLayoutConstraints cons = c.getConstraints();
			int start = (cons != null) ? accessor.getStart( cons ) : -1;
			if( start < 0 )
				continue;
			if( start >= index )
				accessor.setStart( cons, start + count );
			else if( start + accessor.getSize( cons ) > index )
				accessor.setSize( cons, accessor.getSize( cons ) + count );
		}
	}

	/**
	 * Moves the cells behind the removed lines back and narrows the cells that span them.
	 */
	static void removeLines( FormContainer container, int index, int count, ConstraintAccessor accessor ) {
		int end = index + count;
		for( FormComponent c : container.getComponents() ) {
			FormLayoutConstraints cons = c.getConstraints();
			int start = (cons != null) ? accessor.getStart( cons ) : -1;
			if( start < 0 )
				continue;
			int size = accessor.getSize( cons );
			int overlap = Math.max( 0, Math.min( start + size, end ) - Math.max( start, index ) );
			int newStart = (start >= end) ? start - count : Math.min( start, index );
			// A cell lying wholly in the removed lines keeps size 1 at index rather than
			// disappearing.
			int newSize = Math.max( 1, size - overlap );
			if( newStart != start )
				accessor.setStart( cons, newStart );
			if( newSize != size )
				accessor.setSize( cons, newSize );
		}
	}

	//---- code generation ---------------------------------------------------

	/**
	 * The name of the component's variable in the generated code.
	 */
	static String componentName( FormComponent component ) {
		// A variable name set explicitly for the code generator overrides the component's name.
		return component.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", component.getName() );
	}

	/**
	 * The nested class that the code of the container's children goes into, or null for the form
	 * class itself.
	 */
	static String getEnclosingClassName( FormContainer container ) {
		// Walks up through parents and menu bar owners; the nearest container with a class name
		// wins.
		for( FormContainer c = container; c != null; c = findParent( c ) ) {
			String className = c.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
			if( className != null )
				return className;
		}
		return null;
	}

	/**
	 * The package of a folder in one of the project's source folders, or null if it is the default
	 * package or no source folder holds it; with slashes set, e.g. "com/x" instead of "com.x".
	 */
	static String getPackageName( FileResource folder, FormProject project, boolean slashes ) {
		String path = folder.getFile().getAbsolutePath();
		for( SourceFolder sourceFolder : project.getSourceFolders() ) {
			String root = sourceFolder.getRoot().getFile().getAbsolutePath();
			// The source root itself is the default package.
			if( path.equals( root ) )
				return null;
			// The separator is appended so that a root "src" does not match a sibling folder
			// "src2". Example: root /p/src and folder /p/src/com/x give "com/x", or "com.x"
			// without slashes. The first matching source folder wins.
			if( path.startsWith( root + File.separator ) ) {
				String relative = path.substring( root.length() + 1 ).replace( File.separatorChar, '/' );
				return slashes ? relative : relative.replace( '/', '.' );
			}
		}
		return null;
	}

	/**
	 * The text of the existing Java source; unless keepLineEnds is set, the line ends become
	 * '\n'. For a new file, the package statement of its folder, or null in the default package.
	 */
	static String prepareSource( FileResource source, FormProject project, boolean keepLineEnds )
		throws DesignerException
	{
		if( source == null || !source.isFile() ) {
			String packageName = (source != null) ? getPackageName( source.getParent(), project, false ) : null;
			// A null source and a missing file both give the package statement, or null.
			return (packageName != null) ? "package " + packageName + ";" : null;
		}

		StringBuilder buf = new StringBuilder();
		try( Reader reader = source.openReader() ) {
			char[] chars = new char[8192];
			int n;
			// Reads the whole file in chunks of 8192 chars.
			while( (n = reader.read( chars )) >= 0 )
				buf.append( chars, 0, n );
		} catch( IOException ex ) {
			throw new DesignerException( ex.getMessage(), ex );
		}
		String text = buf.toString();
		// Windows line ends \r\n are replaced before a lone \r, so each becomes one \n rather than
		// two.
		return keepLineEnds ? text : text.replace( "\r\n", "\n" ).replace( '\r', '\n' );
	}

	/**
	 * Checks the text of a class or variable name field.
	 *
	 * @throws IllegalArgumentException if the text is no (qualified) Java name
	 */
	static void handleText( String text ) {
		// SourceVersion.isName accepts dotted names whose parts are identifiers and not keywords,
		// so "a.b" passes and "class" fails.
		if( !SourceVersion.isName( text ) )
			throw new IllegalArgumentException( DesignerMessages.getFormattedString( 1280, text ) );
	}
}
