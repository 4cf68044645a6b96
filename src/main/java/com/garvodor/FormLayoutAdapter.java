/*
 * Adapts JGoodies FormLayout containers to the designer. Column and row specs are stored as
 * encoded strings under "$columnSpecs" and "$rowSpecs", with optional comma-separated group ids.
 * loadTags and storeTags turn these into ValueTag lines and back: the flag of a line marks a gap
 * spec, and its extra value is the group id. The gap test and the spec decoder come from the
 * project's CodeGenContext, which createLayout refreshes before reloading the tags. The line
 * headers also get split, template, grow, fill and dialog actions.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Insets;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.Action;

/**
 * Handler of JGoodies FormLayout containers. Columns and rows are the column and row specs;
 * gap specs are flagged, and the extra value of a line is its group id.
 */
public class FormLayoutAdapter
	extends FormComponentBase
{
	/** Default alignments of column and row specs: name, value and code. */
	static final Object[] columnAlignTable = {
		"left", ColumnSpec.LEFT, "ColumnSpec.LEFT",
		"center", ColumnSpec.CENTER, "ColumnSpec.CENTER",
		"right", ColumnSpec.RIGHT, "ColumnSpec.RIGHT",
		"fill", ColumnSpec.FILL, "ColumnSpec.FILL",
	};
	/**
	 * The row counterpart of the column table; like every table here, it holds groups of three
	 * entries, so its length is a multiple of three.
	 */
	static final Object[] rowAlignTable = {
		"top", RowSpec.TOP, "RowSpec.TOP",
		"center", RowSpec.CENTER, "RowSpec.CENTER",
		"bottom", RowSpec.BOTTOM, "RowSpec.BOTTOM",
		"fill", RowSpec.FILL, "RowSpec.FILL",
	};

	/** Alignments of cell constraints: name, value and code. */
	public static final Object[] hAlignNames = {
		"default", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",
		"left", CellConstraints.LEFT, "CellConstraints.LEFT",
		"center", CellConstraints.CENTER, "CellConstraints.CENTER",
		"right", CellConstraints.RIGHT, "CellConstraints.RIGHT",
		"fill", CellConstraints.FILL, "CellConstraints.FILL",
	};
	public static final Object[] vAlignNames = {
		"default", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",
		"top", CellConstraints.TOP, "CellConstraints.TOP",
		"center", CellConstraints.CENTER, "CellConstraints.CENTER",
		"bottom", CellConstraints.BOTTOM, "CellConstraints.BOTTOM",
		"fill", CellConstraints.FILL, "CellConstraints.FILL",
	};

	/** The size that an empty column or row takes at least in the design view. */
	private static final int EMPTY_LINE_SIZE = 20;

	/** The templates of the project; they tell the gap specs. */
	ComponentLayoutRegistry layoutInfo = CodeGenContext.of( null ).getSpecNameRegistry();

	/**
	 * The group id of a column or row, 0 for none.
	 */
	static int getGroupId( ValueTag tag ) {
		// Example: an extra value of 3 gives 3; a null or non-Integer extra gives 0, which
		// storeTags writes as no group.
		return (tag.getExtra() instanceof Integer) ? (Integer) tag.getExtra() : 0;
	}

	@Override
	public Class<?> getLayoutClass() {
		return FormLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return CellConstraints.class;
	}

	/** The cell constraints: position, span, alignments and insets. */
	private static final PropertyDescriptor[] constraintProperties = constraintDescriptors(
		"gridX", int.class, 1, null,
		"gridY", int.class, 1, null,
		"gridWidth", int.class, 1, null,
		"gridHeight", int.class, 1, null,
		"hAlign", CellConstraints.Alignment.class, CellConstraints.DEFAULT, hAlignNames,
		"vAlign", CellConstraints.Alignment.class, CellConstraints.DEFAULT, vAlignNames,
		"insets", Insets.class, new Insets( 0, 0, 0, 0 ), null );

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		return constraintProperties;
	}

	/**
	 * The column and row specs of the layout, each with the specs editor.
	 */
	@Override
	public BindingTreeNode[] getContainerProperties( FormContainer[] containers ) {
		// Built afresh on each call because each descriptor gets its own spec editor and display
		// name below; index 0 is the columns and index 1 the rows.
		PropertyDescriptor[] pds = constraintDescriptors(
			"$columnSpecs", String.class, null, null,
			"$rowSpecs", String.class, null, null );
		BindingTreeNode[] properties = new BindingTreeNode[pds.length];
		for( int i = 0; i < pds.length; i++ ) {
			((FormPropertyDescriptor) pds[i]).setPropertyEditor( new FormSpecsEditor( getCodeGenContext(), i == 0 ) );
			pds[i].setDisplayName( (i == 0) ? "columnSpecs" : "rowSpecs" );
			// Only the layout of the first container is bound, so with several containers the
			// specs shown and edited are those of the first one.
			properties[i] = new BeanPropertyAccess( getContext().getDesignContext(), containers[0].getLayout(), null, pds[i] );
		}
		return properties;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// The registry is refreshed from the current project first, since loadTags and newLine use
		// it to flag gap specs.
		layoutInfo = getCodeGenContext().getSpecNameRegistry();
		reloadTags( layout );
		return ComponentUtils2.wrapValue( new FormContainerLayout( this, ComponentUtils2.getContainer( container ) ) );
	}

	private CodeGenContext getCodeGenContext() {
		// Without a design context this falls back to the context of no project, the same one the
		// field initializer uses.
		return CodeGenContext.of( (getContext() != null) ? getContext().getDesignContext().getProject() : null );
	}

	@Override
	protected void refreshLayout() {
		((FormContainerLayout) getLayout()).refreshLayout();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return ((FormContainerLayout) getLayout()).getLayoutGrid();
	}

	ConstantSize getDefaultColumnSize() {
		// The 20-pixel minimum goes through ScaleUtil.scale before it becomes a pixel
		// ConstantSize; the row default is built the same way.
		return new ConstantSize( ScaleUtil.scale( EMPTY_LINE_SIZE ), ConstantSize.PIXEL );
	}

	ConstantSize getDefaultRowSize() {
		return new ConstantSize( ScaleUtil.scale( EMPTY_LINE_SIZE ), ConstantSize.PIXEL );
	}

	/**
	 * Gap specs and specs of constant size are shown with their size; the others take at least
	 * the size of an empty line.
	 */
	boolean isSpecUsedAsIs( FormSpec spec ) {
		// A fixed size such as 50px is shown as is. A default-sized spec, like the one newLine
		// makes for a non-gap line, is not, unless the registry counts it as a gap.
		return spec.getSize() instanceof ConstantSize || layoutInfo.isGapSpec( spec );
	}

	//---- columns and rows ----

	@Override
	public int getFirstIndex() {
		// FormLayout counts columns and rows from 1, matching the default of 1 for gridX and gridY
		// in the cell constraints.
		return 1;
	}

	@Override
	protected ValueTag[] loadTags( FormLayoutManager layout, boolean columns ) {
		SpecDecoder decoder = getCodeGenContext().getSpecDecoder();
		FormSpec[] specs = columns
			? decoder.decodeColumnSpecs( layout.getPropertyString( "$columnSpecs", "" ) )
			: decoder.decodeRowSpecs( layout.getPropertyString( "$rowSpecs", "" ) );
		// The group ids are optional; if the property is missing, every line gets group 0, that
		// is, none.
		String ids = layout.getPropertyString( columns ? "$columnGroupIds" : "$rowGroupIds", null );
		String[] groupIds = (ids != null) ? ids.split( "," ) : new String[0];

		ValueTag[] tags = new ValueTag[specs.length];
		for( int i = 0; i < specs.length; i++ ) {
			// Lines beyond the stored ids get 0, and an id that is not a number makes parseInt
			// throw. Example: ids "0,2,2" over three specs put the second and third lines into
			// group 2.
			int groupId = (i < groupIds.length) ? Integer.parseInt( groupIds[i].trim() ) : 0;
			// Group 0 is kept as a null extra, which getGroupId reads back as 0.
			tags[i] = new ValueTag( specs[i], layoutInfo.isGapSpec( specs[i] ), (groupId != 0) ? groupId : null );
		}
		return tags;
	}

	/**
	 * Group ids are stored only if there is a group.
	 */
	@Override
	protected void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags ) {
		StringBuilder specs = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		boolean grouped = false;
		for( ValueTag tag : tags ) {
			// A separator goes before every entry except the first, so the specs and the ids stay
			// aligned index by index.
			if( specs.length() > 0 ) {
				specs.append( ", " );
				ids.append( ',' );
			}
			specs.append( columns
				? FormSpecCoder.encodeColumnSpec( (ColumnSpec) tag.getValue() )
				: FormSpecCoder.encodeRowSpec( (RowSpec) tag.getValue() ) );
			// Example: lines with no group, group 2 and group 2 give the ids "0,2,2"; if no line
			// has a group, the ids property is set to null instead of "0,0,0".
			ids.append( getGroupId( tag ) );
			grouped = grouped || getGroupId( tag ) != 0;
		}
		layout.setPropertyString( columns ? "$columnSpecs" : "$rowSpecs", specs.toString() );
		layout.setPropertyString( columns ? "$columnGroupIds" : "$rowGroupIds", grouped ? ids.toString() : null );
	}

	@Override
	protected boolean isTagProperty( String name ) {
		// These are the layout properties that hold the line data read by loadTags and written by
		// storeTags.
		switch( name ) {
			case "$columnSpecs":
			case "$rowSpecs":
			case "$columnGroupIds":
			case "$rowGroupIds":
				return true;
		}
		return false;
	}

	@Override
	public ConstraintAccessor getConstraintAccessor( boolean columns ) {
		// Columns map to gridX and gridWidth, rows to gridY and gridHeight.
		return columns
			? new ConstraintIntProperty( "gridX", "gridWidth", 1 )
			: new ConstraintIntProperty( "gridY", "gridHeight", 1 );
	}

	@Override
	protected ValueTag newLine( boolean columns, boolean gap ) {
		// Gap lines get a related-gap spec and other lines the default spec. The flag comes from
		// the registry, not from the gap argument, so it follows the project's notion of gap
		// specs.
		FormSpec spec = columns
			? (gap ? FormSpecs.RELATED_GAP_COLSPEC : FormSpecs.DEFAULT_COLSPEC)
			: (gap ? FormSpecs.RELATED_GAP_ROWSPEC : FormSpecs.DEFAULT_ROWSPEC);
		return new ValueTag( spec, layoutInfo.isGapSpec( spec ), null );
	}

	/**
	 * Split, the spec templates, grow, group and the spec dialog.
	 */
	@Override
	protected void addLineActions( ActionList actions, boolean columns ) {
		// split, beside insert and delete: a copy of the selected line after it, which the
		// components that span the line span too
		int[] indices = (columns ? getColumnHeader() : getRowHeader()).getIndices();
		// With no selection, the split targets the first line; the action is then disabled anyway,
		// because it is enabled only when exactly one line is selected.
		int index = (indices.length > 0) ? indices[0] : getFirstIndex();
		ValueTag line = columns ? getColumnEntry( index ) : getRowEntry( index );
		// The copy keeps the spec and the gap flag of the selected line but not its group id, and
		// a new related gap line is inserted with it.
		InsertLineAction split = new InsertLineAction( this, columns, index + 1, 1,
			new ValueTag( line.getValue(), line.getFlag(), null ), newLine( columns, true ) );
		DialogStrings.applyLabels( split, columns ? DialogStrings.SPLIT_COLUMN_GROUP : DialogStrings.SPLIT_ROW_GROUP );
		split.setEnabled( indices.length == 1 );
		((ActionList) actions.getAction( 0 )).addAction( split );

		ArrayList<Action> templates = new ArrayList<>();
		// One template action is made per registry entry, in the order the registry returns them.
		for( SpecEntry entry : columns ? layoutInfo.getColumnSpecEntries() : layoutInfo.getRowSpecEntries() )
			templates.add( new FormSpecModel( this, columns, entry.name, entry.getFormSpec() ) );
		actions.addGroup( templates.toArray( new Action[templates.size()] ) );
		actions.addGroup( new Action[] {
			new GrowWeightAction( this, columns ),
			new FillValueAction( this, columns ),
			new PagedEditor( this, columns ),
		} );
	}
}
