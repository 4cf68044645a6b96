/*
 * Turns the designer's selection into a two-column table of property rows. refresh() asks the
 * designer for the selected components and builds root nodes from collectProperties, or from
 * groupProperties when no component is selected; updateRows() then flattens those nodes into Row
 * objects, honouring visibility, the name filter and the expanded state kept by row key, and fires
 * a full data change. Every selection, model, look-and-feel or form change rebuilds everything, so
 * row indices hold only until the next rebuild. attachTo fills the rows and starts listening, and
 * detach stops listening.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.table.AbstractTableModel;

/**
 * Model of the property table: the properties of the components selected in the designer, as
 * rows of a tree. Column 0 holds the names, column 1 the values. Categories and properties with
 * sub-properties are header rows that can be expanded; the rows below an expanded header form
 * its segment. The rows follow the designer's selection and the changes of the form.
 */
class PropertyEditorRegistry
	extends AbstractTableModel
	implements ModelAware, PropertyChangeListener
{
	/** Marks an editor that has not been looked up yet. */
	static final PropertyEditor NOT_LOADED = new PropertyEditorSupport();

	/**
	 * Category titles; PROPERTIES also names the fallback group for bean properties without a
	 * category or defining type.
	 */
	private static final String PROPERTIES = "Properties";
	private static final String LAYOUT = "Layout";
	private static final String CODE_GENERATION = "Code Generation";

	private final FormContext2 designer;
	private SelectionTable table;
	/**
	 * CATEGORY by default; a change applies at the next refresh.
	 */
	private PropertySortOrder sortOrder = PropertySortOrder.CATEGORY;
	/**
	 * Null means no filter; set by setFilter.
	 */
	private Matcher2 matcher;

	/**
	 * Trees rebuilt by refresh; rows is their flattened, filtered view, rebuilt by updateRows, so
	 * row indices change on every rebuild.
	 */
	private PropertyNode[] roots = new PropertyNode[0];
	private final ArrayList<Row> rows = new ArrayList<>();
	/** Expanded state of the header rows that the user changed, by row key. */
	private final HashMap<String, Boolean> expanded = new HashMap<>();

	PropertyEditorRegistry( FormContext2 designer ) {
		this.designer = designer;
	}

	/**
	 * Shows the properties of the designer's selection in the given table, from now on.
	 */
	void attachTo( SelectionTable table ) {
		// The table is stored before refresh so that updateRows can stop editing in it.
		this.table = table;
		designer.addPropertyChangeListener( "selection", this );
		designer.addPropertyChangeListener( "model", this );
		designer.addPropertyChangeListener( "lookAndFeel", this );
		designer.addDesignerListener( this );
		// Fills the rows at once instead of waiting for the first event.
		refresh();
	}

	/**
	 * Removes the listeners added in attachTo; the table reference and the rows stay as they are.
	 */
	void detach() {
		designer.removePropertyChangeListener( "selection", this );
		designer.removePropertyChangeListener( "model", this );
		designer.removePropertyChangeListener( "lookAndFeel", this );
		designer.removeDesignerListener( this );
	}

	FormContext2 getDesigner() {
		return designer;
	}

	PropertySortOrder getSortOrder() {
		return sortOrder;
	}

	/**
	 * Takes effect with the next {@link #refresh()}.
	 */
	void setSortOrder( PropertySortOrder sortOrder ) {
		this.sortOrder = sortOrder;
	}

	Matcher2 getMatcher() {
		return matcher;
	}

	/**
	 * Shows only the properties whose names contain the given text; an empty text shows all.
	 */
	void setFilter( String text ) {
		// Wrapped in asterisks for a substring match, e.g. "fon" becomes "*fon*" and matches
		// "font"; only the rows are rebuilt, not the properties.
		matcher = (text != null && text.length() > 0) ? new WildcardMatcher( '*' + text + '*', true, false ) : null;
		updateRows();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Any of the registered property names leads to a full rebuild.
		refresh();
	}

	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		refresh();
	}

	/**
	 * Builds the properties of the selected components again.
	 */
	void refresh() {
		FormComponent[] components = designer.getSelectedComponents();
		// With no component selected, selected binding groups supply the rows, or there are none.
		BindingTreeNode[] properties = (components.length > 0) ? collectProperties( components ) : groupProperties();
		roots = new PropertyNode[properties.length];
		// Each root node is wrapped with this model as its context.
		for( int i = 0; i < properties.length; i++ )
			roots[i] = new PropertyNode( this, properties[i] );
		updateRows();
	}

	//---- rows ----

	private void updateRows() {
		if( table != null ) {
			// Editing stops before the rows change, so an open editor cannot write into a row
			// index that then holds another property.
			table.stopEditing();
			table.onSelectionChanged();
		}

		rows.clear();
		for( PropertyNode node : roots )
			addRows( node, null, 0, "" );
		// A full data change, since rows can appear, vanish or move anywhere.
		fireTableDataChanged();

		if( table != null )
			table.onSelectionCleared();
	}

	private void addRows( PropertyNode node, Row parent, int depth, String parentKey ) {
		BindingTreeNode property = node.property;
		// An invisible property hides its whole subtree.
		if( !property.isVisible() )
			return;

		// Keys join names from the root, e.g. "/Properties/text"; they stay equal across rebuilds
		// and so keep the user's expanded state.
		String key = parentKey + '/' + property.getName();
		// A header is any node with at least one child.
		boolean header = node.children != null && node.children.length > 0;
		// The filter drops non-matching leaves here; headers are judged only after their children.
		if( !header && matcher != null && !matcher.matches( property.getDisplayName() ) )
			return;

		Row row = new Row( node, parent, depth, key );
		rows.add( row );
		if( !header )
			return;

		Boolean userExpanded = expanded.get( key );
		// With a filter every header is expanded so that matches inside show; otherwise the user's
		// stored choice wins, then PropertyBase.isExpanded, and any other node stays collapsed.
		row.expanded = (matcher != null) || ((userExpanded != null)
			? userExpanded
			: (property instanceof PropertyBase && ((PropertyBase) property).isExpanded()));
		// Size right after adding the header, so an unchanged size below means no child row was
		// added; e.g. filter "*fon*" then drops a header "Layout" without matching children but
		// keeps a header "Font" even when it has none.
		int count = rows.size();
		if( row.expanded ) {
			for( PropertyNode child : node.children )
				addRows( child, row, depth + 1, key );
		}

		// a filtered header without matching children is left out
		if( matcher != null && rows.size() == count && !matcher.matches( property.getDisplayName() ) )
			rows.remove( count - 1 );
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName( int column ) {
		return (column == 0) ? "Property" : "Value";
	}

	/**
	 * Column 0: the (styled) name; column 1: the value.
	 */
	@Override
	public Object getValueAt( int row, int column ) {
		// Column 1 gives the raw value; column 0 gives the styled name from getEditor when
		// present, else the display name.
		BindingTreeNode property = getPropertyInfo( row );
		if( column == 1 )
			return property.getValue();
		StyledTextBuilder name = property.getEditor();
		return (name != null) ? name : property.getDisplayName();
	}

	/**
	 * Values of editable properties, and rows with actions, whose buttons work in the editor.
	 */
	@Override
	public boolean isCellEditable( int row, int column ) {
		PropertyNode node = rows.get( row ).node;
		// Nothing is editable while the designer forbids changes.
		return column == 1 && (node.isEditable() || node.property.getActions() != null) && designer.canModify();
	}

	@Override
	public void setValueAt( Object value, int row, int column ) {
		BindingTreeNode property = getPropertyInfo( row );
		// A failing setter is reported through the designer with the property name and value
		// instead of reaching the table.
		try {
			property.setValue( value );
		} catch( RuntimeException ex ) {
			designer.reportError( null, Messages.get( 2561, property.getName(), value ), ex );
		}
	}

	BindingTreeNode getPropertyInfo( int row ) {
		return rows.get( row ).node.property;
	}

	PropertyEditor getPropertyEditor( int row ) {
		return rows.get( row ).node.getEditor();
	}

	FormObject getFormObject( int row ) {
		BindingTreeNode property = getPropertyInfo( row );
		return (property instanceof FormObjectSource) ? ((FormObjectSource) property).getFormObject() : null;
	}

	Object getTargetObject( int row ) {
		BindingTreeNode property = getPropertyInfo( row );
		return (property instanceof BeanPropertyAccess) ? ((BeanPropertyAccess) property).getTargetObject() : null;
	}

	String getKeyAt( int row ) {
		// Unlike the row index, this key survives rebuilds.
		return rows.get( row ).key;
	}

	/**
	 * Whether the row is set, not at its default value.
	 */
	boolean isModified( int row ) {
		return getPropertyInfo( row ).isValueSet();
	}

	/**
	 * Category rows span the table; they show no value.
	 */
	boolean isCategoryRow( int row ) {
		BindingTreeNode property = getPropertyInfo( row );
		return property instanceof PropertyBase &&
			(((PropertyBase) property).isConstant() || ((PropertyBase) property).isGroup());
	}

	/**
	 * 1: collapsed header; 2: expanded header; 3: row in the segment of a header; 0: other row.
	 */
	int getCategoryKind( int row ) {
		Row r = rows.get( row );
		// E.g. an expanded category gives 2, a leaf under it at depth 1 gives 3 and a root leaf
		// gives 0; a nested header gives 1 or 2, never 3.
		if( r.node.children != null && r.node.children.length > 0 )
			return r.expanded ? 2 : 1;
		return (r.depth > 0) ? 3 : 0;
	}

	boolean isHeaderRow( int row ) {
		int kind = getCategoryKind( row );
		return kind == 1 || kind == 2;
	}

	boolean isRowOn( int row ) {
		// Always false for leaves, whose flag is never set.
		return rows.get( row ).expanded;
	}

	/**
	 * Expands or collapses a header row.
	 */
	void setRowFlag( int row, boolean expand ) {
		Row r = rows.get( row );
		// An unchanged state means no rebuild.
		if( r.expanded == expand )
			return;
		// Stored by key, so the choice survives later refreshes and reselection.
		expanded.put( r.key, expand );
		updateRows();
	}

	int findParentRow( int row ) {
		Row parent = rows.get( row ).parent;
		// A parent is always still in rows, because a header is removed only when it has no child
		// rows; roots give -1. The search compares identity, since Row does not override equals.
		return (parent != null) ? rows.indexOf( parent ) : -1;
	}

	/**
	 * Rows nested in the segment of a nested header.
	 */
	boolean isSecondaryLine( int row ) {
		// Depth above 1 means the row sits below a nested header.
		return rows.get( row ).depth > 1;
	}

	boolean isWideIndent( int row ) {
		// Same test as isSecondaryLine: depth above 1.
		return rows.get( row ).depth > 1;
	}

	/**
	 * Sets the property of the row (enable), storing the value it shows, or restores its default
	 * (disable).
	 */
	void setEnabledAt( int row, boolean enable ) {
		BindingTreeNode property = getPropertyInfo( row );
		// Writing back the shown value makes the property set; reset returns it to its default.
		if( enable )
			property.setValue( property.getValue() );
		else
			property.reset();
	}

	//---- properties ----

	/**
	 * The properties of the components, grouped by the sort order: the bean properties, the
	 * layout of containers and the constraints in their parent, the code generation settings,
	 * the events and the bindings.
	 */
	private BindingTreeNode[] collectProperties( FormComponent[] components ) {
		// Requires at least one component, which refresh guarantees.
		FormComponent first = components[0];
		ArrayList<BindingTreeNode> result = new ArrayList<>();

		// bean properties
		List<BindingTreeNode> beanProperties = createProperties( components, beanDescriptors( components ), false );
		// Alphabetic order puts all bean properties into one category; the other orders group them
		// below.
		if( sortOrder == PropertySortOrder.ALPHABETIC )
			result.add( category( PROPERTIES, beanProperties ) );
		else {
			// the defining types from the subclass up
			if( sortOrder == PropertySortOrder.DEFINING_TYPE )
				beanProperties.sort( Comparator.comparingInt( p -> -depth( definingType( p ) ) ) );
			// Defining-type order sorts by negated class depth, so subclasses come first and a
			// null type (depth 0) goes last; the sort is stable, so ties keep descriptor order.
			// The LinkedHashMap keeps the groups in first-seen order.
			LinkedHashMap<String, List<BindingTreeNode>> groups = new LinkedHashMap<>();
			for( BindingTreeNode property : beanProperties )
				groups.computeIfAbsent( groupOf( property ), k -> new ArrayList<>() ).add( property );
			for( Map.Entry<String, List<BindingTreeNode>> group : groups.entrySet() )
				result.add( category( group.getKey(), group.getValue() ) );
		}

		// client properties of the types defined for the component's class (Preferences > Client Properties)
		Class<?> cls = (components.length == 1) ? designer.getBridge().loadClass2( first.getClassName() ) : null;
		if( cls != null ) {
			ArrayList<BindingTreeNode> clientProperties = new ArrayList<>();
			for( ClassFilteredEntry entry : ClassFilteredEntry.forClass( ClientPropertiesPage.loadClientProperties(), cls ) )
				clientProperties.add( new ClientProperty( designer, first, entry ) );
			if( !clientProperties.isEmpty() )
				result.add( category( ClientPropertyMessages.getMessage( ClientPropertyMessages.TITLE_KEY ), clientProperties ) );
		}

		// layout and constraints
		ArrayList<BindingTreeNode> layout = new ArrayList<>();
		// Layout is shown only when every component is a container with a layout; one plain
		// component turns it off.
		boolean containers = true;
		for( FormComponent c : components )
			containers &= c instanceof FormContainer && ((FormContainer) c).getLayout() != null;
		if( containers ) {
			FormContainer[] cs = new FormContainer[components.length];
			DesignContainer[] dcs = new DesignContainer[components.length];
			for( int i = 0; i < components.length; i++ ) {
				cs[i] = (FormContainer) components[i];
				DesignComponent handle = designer.getComponent( components[i] );
				// A handle that is not a DesignContainer leaves a null entry.
				dcs[i] = (handle instanceof DesignContainer) ? (DesignContainer) handle : null;
			}
			layout.add( (components.length == 1)
				? new LayoutProperty( designer, cs[0], dcs[0] )
				: new MultiSelectionEditor( designer, cs, dcs ) );
		}
		// Constraints are offered when the first component's parent has a component handler; the
		// other components' parents are not checked.
		if( first.getParent() != null && designer.getComponentHandler( first.getParent() ) != null ) {
			DesignComponent[] elements = new DesignComponent[components.length];
			for( int i = 0; i < components.length; i++ )
				elements[i] = designer.getComponent( components[i] );
			layout.add( new MultiComponentProperties( designer, components, elements ) );
		}
		// Categories without rows are left out.
		if( !layout.isEmpty() )
			result.add( category( LAYOUT, layout ) );

		// code generation: the form's options on its root, else those of the components
		List<BindingTreeNode> codeGen = createProperties( components, (components.length == 1 && first instanceof FormRoot)
			? CodeGeneratorProperties.getCodeGeneratorProperties( designer.getProject(),
				designer.getMessageService().isEnabled(), ((FormRoot) first).getBindingGroupCount() > 0 )
			: CodeGeneratorProperties.getComponentProperties( components, designer.getBeanInfoProvider() ), true );
		// Code generation rows come from the components' auxiliary objects, with form-level
		// options only for a single selected root.
		if( !codeGen.isEmpty() )
			result.add( category( CODE_GENERATION, codeGen ) );

		// events
		result.add( (components.length == 1)
			? new EventsProperty( designer, first )
			: new ComponentPlaceholder( designer, components ) );

		// bindings of a single component
		if( components.length == 1 )
			result.add( new BindingsNode( designer, first ) );

		// The array keeps the order built above: bean properties, client properties, layout, code
		// generation, events and, for one component, bindings.
		return result.toArray( new BindingTreeNode[result.size()] );
	}

	/**
	 * The properties of the selected binding groups: those of a single group, or those that all
	 * groups have.
	 */
	private BindingTreeNode[] groupProperties() {
		ArrayList<FormBindingGroup> groups = new ArrayList<>();
		// Only binding groups count; any other selected objects are ignored, and no group yields
		// no rows.
		for( FormSelectable s : designer.getSelection() ) {
			if( s instanceof FormBindingGroup )
				groups.add( (FormBindingGroup) s );
		}
		if( groups.isEmpty() )
			return new BindingTreeNode[0];
		return (groups.size() == 1)
			? DesignerDelegates.getBindings( designer, groups.get( 0 ) )
			: DesignerDelegates.getBindingsForGroups( designer, groups.toArray( new FormBindingGroup[groups.size()] ) );
	}

	/**
	 * Per component the descriptors of the properties that all components have, in the order of
	 * the first; buttons get the button group property, and button groups their members.
	 */
	private PropertyDescriptor[][] beanDescriptors( FormComponent[] components ) {
		DesignerBridge bridge = designer.getBridge();
		PropertyDescriptor[][] all = new PropertyDescriptor[components.length][];
		for( int i = 0; i < components.length; i++ ) {
			// A class without descriptors counts as having none, which leaves no common
			// properties.
			PropertyDescriptor[] pds = bridge.getPropertyDescriptorsFor( components[i].getClassName() );
			all[i] = (pds != null) ? pds : new PropertyDescriptor[0];

			Class<?> cls = bridge.loadClass2( components[i].getClassName() );
			// Every button gets a ButtonGroupDescriptor appended after its own descriptors.
			if( cls != null && AbstractButton.class.isAssignableFrom( cls ) ) {
				try {
					all[i] = StringUtils.insertAt( all[i], all[i].length, new ButtonGroupDescriptor() );
				} catch( java.beans.IntrospectionException ex ) {
					// not thrown for a descriptor without accessors
				}
			}
		}

		ArrayList<PropertyDescriptor[]> common = new ArrayList<>();
		// The first component's descriptors set the order; a property is kept only if every
		// component has one of the same name and, for a multi-selection, the first component's
		// descriptor is not flagged NOT_MULTI_SELECTION.
		for( PropertyDescriptor pd : all[0] ) {
			PropertyDescriptor[] pds = new PropertyDescriptor[components.length];
			// The loop ends as soon as pds is cleared.
			for( int i = 0; i < components.length && pds != null; i++ ) {
				pds[i] = find( all[i], pd.getName() );
				if( pds[i] == null || (components.length > 1 && pd.getValue( PropertyKeys.NOT_MULTI_SELECTION ) == Boolean.TRUE) )
					pds = null;
			}
			if( pds != null )
				common.add( pds );
		}

		// transposed: [component][property]
		PropertyDescriptor[][] result = new PropertyDescriptor[components.length][common.size()];
		// E.g. two components sharing text and font give result[0] = {text0, font0} and result[1]
		// = {text1, font1}.
		for( int j = 0; j < common.size(); j++ ) {
			for( int i = 0; i < components.length; i++ )
				result[i][j] = common.get( j )[i];
		}
		return result;
	}

	private static PropertyDescriptor find( PropertyDescriptor[] pds, String name ) {
		// Linear search by name; the first match wins.
		for( PropertyDescriptor pd : pds ) {
			if( pd.getName().equals( name ) )
				return pd;
		}
		return null;
	}

	/**
	 * One property per descriptor: of the component, or of its auxiliary properties; several
	 * components get one property for all.
	 */
	private List<BindingTreeNode> createProperties( FormComponent[] components, PropertyDescriptor[][] descriptors, boolean auxiliary ) {
		ArrayList<BindingTreeNode> properties = new ArrayList<>();
		FormObject[] objects = new FormObject[components.length];
		Object[] beans = new Object[components.length];
		for( int i = 0; i < components.length; i++ ) {
			// Auxiliary rows edit the components' auxiliary objects and have no bean.
			objects[i] = auxiliary ? components[i].auxiliary() : components[i];
			beans[i] = auxiliary ? null : designer.getComponentBean( components[i] );
		}

		// After transposing, every component's row has the same length, so row 0 gives the count;
		// no components give 0.
		int count = (descriptors.length > 0) ? descriptors[0].length : 0;
		for( int j = 0; j < count; j++ ) {
			PropertyDescriptor pd = descriptors[0][j];
			// Several components share one row, built from column j of each component's
			// descriptors; a single component gets its descriptor's own property, or a plain
			// BeanPropertyAccess.
			if( components.length > 1 ) {
				PropertyDescriptor[] pds = new PropertyDescriptor[components.length];
				for( int i = 0; i < components.length; i++ )
					pds[i] = descriptors[i][j];
				properties.add( new MultiComponentProperty( designer, objects, beans, pds ) );
			} else if( pd instanceof FormPropertyDescriptor )
				properties.add( ((FormPropertyDescriptor) pd).createProperty( designer, objects[0], beans[0] ) );
			else
				properties.add( new BeanPropertyAccess( designer, objects[0], beans[0], pd ) );
		}

		// a button group lists its members
		if( !auxiliary && components.length == 1 ) {
			// Only a single, non-auxiliary ButtonGroup gets its members row, appended last.
			Class<?> cls = designer.getBridge().loadClass2( components[0].getClassName() );
			if( cls != null && ButtonGroup.class.isAssignableFrom( cls ) )
				properties.add( new ButtonGroupMembersProperty( components[0] ) );
		}
		return properties;
	}

	/**
	 * One descriptor array is shared by all components; null means no descriptors, though a single
	 * button group still gets its members row.
	 */
	private List<BindingTreeNode> createProperties( FormComponent[] components, PropertyDescriptor[] descriptors, boolean auxiliary ) {
		PropertyDescriptor[][] all = new PropertyDescriptor[components.length][];
		for( int i = 0; i < components.length; i++ )
			all[i] = (descriptors != null) ? descriptors : new PropertyDescriptor[0];
		return createProperties( components, all, auxiliary );
	}

	/**
	 * The group of a bean property: its category, or the class that defines it.
	 */
	private String groupOf( BindingTreeNode property ) {
		if( sortOrder == PropertySortOrder.DEFINING_TYPE ) {
			Class<?> type = definingType( property );
			return (type != null) ? type.getSimpleName() : PROPERTIES;
		}
		// Requires a PropertyDescriptorInfo; a missing or non-string CATEGORY value falls back to
		// PROPERTIES.
		Object category = ((PropertyDescriptorInfo) property).getDescriptor().getValue( PropertyKeys.CATEGORY );
		return (category instanceof String) ? (String) category : PROPERTIES;
	}

	private static Class<?> definingType( BindingTreeNode property ) {
		PropertyDescriptor pd = ((PropertyDescriptorInfo) property).getDescriptor();
		// The read method is preferred; a write-only property uses its setter's class, and neither
		// method gives null.
		Method method = (pd.getReadMethod() != null) ? pd.getReadMethod() : pd.getWriteMethod();
		return (method != null) ? method.getDeclaringClass() : null;
	}

	private static int depth( Class<?> type ) {
		int depth = 0;
		// Counts the class and each superclass, e.g. Object gives 1 and a null type 0.
		for( Class<?> c = type; c != null; c = c.getSuperclass() )
			depth++;
		return depth;
	}

	private static ColorChoiceValue category( String title, List<BindingTreeNode> properties ) {
		return new ColorChoiceValue( title, null, DesignerSettings.getBeanPropCategoryNameColor(),
			properties.toArray( new BindingTreeNode[properties.size()] ), true );
	}

	/**
	 * The editor of a property: its own, one for its enumeration values, one of its editor class
	 * (e.g. from its BeanInfo), or the one registered for its type.
	 */
	static PropertyEditor findEditor( PropertyEditorRegistry context, BindingTreeNode property, FormObject formObject ) {
		// Order: the property's own editor, a plain editor for enumeration values, an instance of
		// its editor class, then one for its value type.
		PropertyEditor editor = property.getPropertyEditor();
		if( editor != null )
			return editor;
		// Enumeration values get a plain PropertyEditorSupport, and the editor class is not
		// consulted.
		if( property.getOptions() != null )
			return new PropertyEditorSupport();

		Class<?> editorClass = property.getComponentType();
		if( editorClass != null ) {
			try {
				// Needs a no-argument constructor reachable without setAccessible; any failure is
				// reported, with the component's name when there is one, and the editor stays
				// null.
				editor = (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
			} catch( Exception ex ) {
				context.designer.reportError( (formObject instanceof FormComponent) ? ((FormComponent) formObject).getName() : null,
					Messages.getString( 1028, editorClass.getName(), property.getName() ), ex );
			}
		} else if( property.getValueType() != null )
			editor = PropertyEditorRegistry2.createEditor( property.getValueType() );

		// A FormPropertyEditor that is not customizable yields null, as does a failed lookup.
		return (editor instanceof FormPropertyEditor && !((FormPropertyEditor) editor).isCustomizable()) ? null : editor;
	}

	//---- class Row ----

	private static class Row
	{
		/**
		 * node is the property tree node; parent, depth and key place the row, and addRows sets
		 * expanded for header rows only.
		 */
		final PropertyNode node;
		final Row parent;
		final int depth;
		final String key;
		boolean expanded;

		Row( PropertyNode node, Row parent, int depth, String key ) {
			this.node = node;
			this.parent = parent;
			this.depth = depth;
			this.key = key;
		}
	}
}
