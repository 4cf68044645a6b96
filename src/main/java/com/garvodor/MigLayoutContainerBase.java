/*
 * Shared base for the design-view handlers of MigLayout containers. It parses the layout, column
 * and row constraint strings into LC and AC objects and keeps them in step with property changes.
 * It maps the column and row constraints to editable header tags. Subclasses supply the concrete
 * layout, the container wrapper, the grid and the constraint conversion. createLayout turns on
 * design-time mode so that updateCellBounds and createCells can read the grid positions back. A
 * class-wide unit converter resolves the custom units from the preferences.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.UnitValue;

/**
 * Base of the handlers of MigLayout containers. The columns and rows are the column and row
 * constraints; the cell of each component is kept as "gridBounds" client property of its
 * constraints, from the grid that MigLayout reports in design-time mode.
 */
abstract class MigLayoutContainerBase
	extends DesignerFrame
{
	/**
	 * Parsed forms of the three constraint strings, set by createLayout and kept current by
	 * setProperty. They are null before either runs, which createCells treats as a horizontal
	 * flow.
	 */
	protected LC layoutConstraints;
	protected AC columnConstraints;
	protected AC rowConstraints;

	/**
	 * The custom units of the MigLayout preferences, which the design view and the validation of
	 * the constraints resolve.
	 */
	private static final MigLayoutSettings customUnits = new MigLayoutSettings( null );

	static {
		// The converter is global in MigLayout, so it is added once when the class loads, not once
		// per container.
		UnitValue.addGlobalUnitConverter( new ConstraintValidator( customUnits, true ) );
		// The shared settings object is reloaded in place, so the converter registered above picks
		// up new units without being replaced.
		MigLayoutSettings2.addChangeListener( (settings, key) -> customUnits.loadCustomUnits( null ) );
	}

	/**
	 * Builds the concrete layout from the parsed constraints; the public createLayout calls it
	 * after turning on design-time mode.
	 */
	protected abstract PropertyHolder createLayout( DesignContainer node, LC layoutConstraints,
		AC columnConstraints, AC rowConstraints );

	protected abstract ContainerWrapper createContainerWrapper( Object container );

	public abstract Object getContainerObject();

	public abstract LayoutManager getLayout();

	/**
	 * The grid of the last layout.
	 */
	public abstract IdeGridLayout getGridLayout();

	/**
	 * The constraints of another layout converted to MigLayout constraints, or null.
	 */
	protected abstract FormLayoutConstraints adaptConstraints( FormLayoutConstraints constraints, boolean clone );

	/**
	 * Sets the cell of the component whose constraints these are.
	 */
	static void setCellBounds( FormLayoutConstraints constraints, GridBounds bounds ) {
		// updateCellBounds calls this with the cell read from the last layout.
		constraints.putClientProperty( "gridBounds", bounds );
	}

	//---- layout manager ----

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// Reloaded first, so the layout built below starts with the current unit preferences.
		customUnits.loadCustomUnits( null );
		// A missing property is read as the empty string, which gives default constraints.
		layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layout.getPropertyString( "$layoutConstraints", "" ) ) );
		columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( layout.getPropertyString( "$columnConstraints", "" ) ) );
		rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( layout.getPropertyString( "$rowConstraints", "" ) ) );
		// The header tags are rebuilt from the same properties.
		reloadTags( layout );

		// MigLayout reports its grid only in design-time mode
		LayoutUtil.setDesignTime( createContainerWrapper( ComponentUtils2.getContainer( container ) ), true );
		return createLayout( container, layoutConstraints, columnConstraints, rowConstraints );
	}

	/**
	 * Keeps the parsed layout, column and row constraints up to date.
	 */
	@Override
	public void setProperty( String name, Object value ) {
		// A null or non-string value is parsed as the empty string, which resets that constraint
		// to its defaults.
		String s = (value instanceof String) ? (String) value : "";
		switch( name ) {
			case "$layoutConstraints":
				layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( s ) );
				break;
			case "$columnConstraints":
				columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( s ) );
				break;
			case "$rowConstraints":
				rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( s ) );
				break;
		}
		// The parsing runs first; the superclass then handles the property as it does any other
		// name.
		super.setProperty( name, value );
	}

	@Override
	protected void refreshLayout() {
		LayoutManager layout = getLayout();
		// Only a DesignMigLayout can be told to refresh; for any other layout only the headers are
		// rebuilt.
		if( layout instanceof DesignMigLayout )
			((DesignMigLayout) layout).refresh();
		rebuildHeaders();
	}

	/**
	 * Components with constraints of another layout get MigLayout constraints.
	 */
	@Override
	public void pasteComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		// Each entry of the caller's array is replaced in place, and may become null when
		// adaptConstraints cannot convert it.
		if( constraints != null ) {
			for( int i = 0; i < constraints.length; i++ )
				constraints[i] = adaptConstraints( constraints[i], false );
		}
		super.pasteComponents( children, constraints, bounds, index );
	}

	/**
	 * Puts the cells of the last layout into the constraints of the components.
	 */
	void updateCellBounds() {
		Container container = getContainer();
		// Positions exist only after a layout pass in design-time mode. Without a container or
		// without positions, the constraints keep their old cells.
		HashMap<Object, int[]> positions = (container != null) ? IDEUtil.getGridPositions( container ) : null;
		if( positions == null )
			return;

		for( FormComponent comp : getFormContainer().getComponents() ) {
			DesignComponent handle = getContext().getComponentHandle( comp );
			// Components that have no handle, or that MigLayout did not place, are left unchanged.
			int[] pos = (handle != null) ? positions.get( handle.getComponent() ) : null;
			if( pos != null && comp.getConstraints() != null )
				setCellBounds( comp.getConstraints(), new GridBounds( pos[0], pos[1], pos[2], pos[3] ) );
		}
	}

	/**
	 * The components of the cells of the last layout, by cell key.
	 */
	Map<Integer, IdeCell> createCells( Container container, HashMap<Object, int[]> positions ) {
		// Components are grouped by their top-left cell, because MigLayout can place several
		// components in one cell.
		HashMap<Integer, java.util.ArrayList<Component>> cellComponents = new HashMap<>();
		HashMap<Integer, int[]> cellSpans = new HashMap<>();
		for( Map.Entry<Object, int[]> e : positions.entrySet() ) {
			// Only AWT components are wrapped below; any other keys of the position map are
			// skipped.
			if( !(e.getKey() instanceof Component) )
				continue;
			int[] pos = e.getValue();
			Integer key = IdeGridLayout.cellKey( pos[0], pos[1] );
			cellComponents.computeIfAbsent( key, k -> new java.util.ArrayList<>() ).add( (Component) e.getKey() );
			cellSpans.put( key, pos );
		}

		HashMap<Integer, IdeCell> cells = new HashMap<>();
		for( Map.Entry<Integer, java.util.ArrayList<Component>> e : cellComponents.entrySet() ) {
			int[] pos = cellSpans.get( e.getKey() );
			net.miginfocom.layout.ComponentWrapper[] wrappers = new net.miginfocom.layout.ComponentWrapper[e.getValue().size()];
			for( int i = 0; i < wrappers.length; i++ )
				wrappers[i] = new net.miginfocom.swing.SwingComponentWrapper( e.getValue().get( i ) );
			// Without layout constraints the flow is horizontal, which is MigLayout's default.
			cells.put( e.getKey(), new IdeCell( pos[0], pos[1], pos[2], pos[3], layoutConstraints == null || layoutConstraints.isFlowX(), wrappers ) );
		}
		return cells;
	}

	@Override
	protected FormLayoutConstraints createCellConstraints( GridPoint cell ) {
		// A new component gets a one-by-one cell at the point. For example, point (2, 3) gives
		// "cell 2 3".
		return MigLayoutHandler.toConstraints( new GridCell( cell.x, cell.y, 1, 1 ) );
	}

	/**
	 * A CC that the design view may change.
	 */
	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		return FormLayoutSupport.parseComponentConstraints( constraints );
	}

	@Override
	public LayoutOptions getLayoutOptions( FormProject project ) {
		// The options use the project's settings, while the shared customUnits is built with null.
		return new MigLayoutOptionsPanel( new MigLayoutSettings( project ) );
	}

	/**
	 * The layout, column and row constraints.
	 */
	@Override
	public BindingTreeNode[] getContainerProperties( FormContainer[] containers ) {
		// These names are the same properties that setProperty parses and loadTags and storeTags
		// read and write.
		ConstraintProperty[] properties = {
			new ConstraintProperty( "$layoutConstraints", "Layout constraints" ),
			new ConstraintProperty( "$columnConstraints", "Column constraints" ),
			new ConstraintProperty( "$rowConstraints", "Row constraints" ),
		};
		// One property edits all the given containers together.
		for( ConstraintProperty property : properties )
			property.setComponents( containers );
		return properties;
	}

	/**
	 * The component constraints.
	 */
	@Override
	public BindingTreeNode[] getLayoutProperties( FormComponent[] components ) {
		// Edits the string stored under "value", the same key that
		// MigLayoutHandler.convertConstraints reads.
		ConstraintProperty property = new ConstraintProperty( "value", "Constraints" );
		property.setComponents( components );
		return new BindingTreeNode[] { property };
	}

	//---- columns and rows ----

	@Override
	public int getFirstIndex() {
		// Columns and rows are numbered from 0, as in MigLayout "cell" constraints.
		return 0;
	}

	@Override
	protected ValueTag[] loadTags( FormLayoutManager layout, boolean columns ) {
		DimConstraint[] constraints = MigConstraintUtils.parseDimConstraints(
			layout.getPropertyString( columns ? "$columnConstraints" : "$rowConstraints", "" ), columns );
		// Each tag wraps one DimConstraint; storeTags casts the tags back in the same order.
		ValueTag[] tags = new ValueTag[constraints.length];
		for( int i = 0; i < tags.length; i++ )
			tags[i] = new ValueTag( constraints[i] );
		return tags;
	}

	@Override
	protected void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags ) {
		DimConstraint[] constraints = new DimConstraint[tags.length];
		// Every tag value must be a DimConstraint, as loadTags and newLine create them; any other
		// type fails the cast.
		for( int i = 0; i < tags.length; i++ )
			constraints[i] = (DimConstraint) tags[i].getValue();
		layout.setPropertyString( columns ? "$columnConstraints" : "$rowConstraints",
			MigConstraintUtils.constraintsToString( constraints, columns ) );
	}

	@Override
	protected boolean isTagProperty( String name ) {
		// Exactly the two properties that loadTags reads.
		return name.equals( "$columnConstraints" ) || name.equals( "$rowConstraints" );
	}

	@Override
	public ConstraintAccessor getConstraintAccessor( boolean columns ) {
		return new GridAxisAccessor( columns );
	}

	/**
	 * MigLayout grids have no gap lines.
	 */
	@Override
	protected ValueTag newLine( boolean columns, boolean gap ) {
		// The gap flag is ignored, and every new line gets a default constraint.
		return new ValueTag( new DimConstraint() );
	}

	@Override
	protected void addLineActions( ActionList actions, boolean columns ) {
		actions.addGroup( new GrowDimensionRow( this, columns ) );
	}

	@Override
	protected Class<? extends IconCountPanel> getColumnCellClass() {
		return ColumnAlignmentHeader.class;
	}

	@Override
	protected Class<? extends ChildPanel> getRowCellClass() {
		return RowHeaderCell.class;
	}
}
