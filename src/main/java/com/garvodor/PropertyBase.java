/*
 * Holds a property's name, display name, value type and four flags, and answers every
 * BindingTreeNode query with a fixed default, so a subclass only supplies the value and overrides
 * what differs. Package code sets the flags after construction: constant and groupNode make a
 * header whose children start expanded, readOnly drives both isEditable and isReadOnly, and
 * preferred is reported as isRequired. Whether a value is present is judged through getValue, and
 * reset and markClean both go through setValue, with null or with the NULL_VALUE marker.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base of the nodes of the property table: a named value with flags. Subclasses supply the value
 * and override what differs; the defaults describe a plain editable value without extras.
 */
public abstract class PropertyBase
	implements BindingTreeNode
{
	private final String name;
	private final String displayName;
	private final Class<?> valueType;
	/**
	 * Set through setConstant; together with groupNode it decides isExpanded, and the property
	 * table reads it to treat the row as a category.
	 */
	private boolean constant;
	private boolean groupNode;
	private boolean preferred;
	/**
	 * Inverted for isEditable, so a read-only property is never editable through this base.
	 */
	private boolean readOnly;

	protected PropertyBase( String name, String displayName, Class<?> valueType ) {
		this.name = name;
		this.displayName = displayName;
		this.valueType = valueType;
	}

	/**
	 * A constant node is a category: its row spans the table and it only holds its children.
	 */
	public boolean isConstant() {
		return constant;
	}

	void setConstant( boolean constant ) {
		this.constant = constant;
	}

	/**
	 * A group node is shown like a category, but keeps its own actions.
	 */
	public boolean isGroup() {
		return groupNode;
	}

	void setGroupNode( boolean groupNode ) {
		this.groupNode = groupNode;
	}

	void setPreferred( boolean preferred ) {
		this.preferred = preferred;
	}

	void setReadOnly( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	/**
	 * Whether the property is set; such rows are shown as modified.
	 */
	public boolean hasValue() {
		// Any value other than null counts as set, so isValueSet and the modified display follow
		// whatever getValue returns.
		return getValue() != null;
	}

	/**
	 * Whether the children are shown when the node first appears: those of categories and
	 * groups.
	 */
	public boolean isExpanded() {
		// E.g. a category (constant) or group node starts expanded, while a plain property with
		// children starts collapsed; the table's stored user choice still overrides this.
		return constant || groupNode;
	}

	//---- BindingTreeNode ----------------------------------------------------

	@Override public String getName()					{ return name; }
	/**
	 * Falls back to getName, so a subclass that overrides getName also changes this fallback.
	 */
	@Override public String getDisplayName()			{ return (displayName != null) ? displayName : getName(); }
	@Override public StyledTextBuilder getEditor()		{ return null; }
	@Override public String getCategory()				{ return null; }
	@Override public String getShortDescription()		{ return null; }
	@Override public String getLongDescription()		{ return null; }
	@Override public Color getForeground()				{ return null; }
	@Override public Color getBackground()				{ return null; }
	@Override public Icon getIcon()						{ return null; }
	@Override public Icon getSmallIcon()				{ return null; }
	@Override public String getTitle()					{ return null; }
	@Override public Class<?> getValueType()			{ return valueType; }
	@Override public Class<?> getComponentType()		{ return null; }
	@Override public PropertyEditor getPropertyEditor()	{ return null; }
	@Override public Validator2<String> getChoices()	{ return null; }
	@Override public Action[] getActions()				{ return null; }
	@Override public ActionList resolveKey( BindingTreeNode[] path ) { return null; }
	@Override public BindingTreeNode[] getChildren()	{ return null; }
	@Override public boolean isVisible()				{ return true; }
	/**
	 * Both this and isReadOnly derive from the one readOnly flag, so they never disagree.
	 */
	@Override public boolean isEditable()				{ return !readOnly; }
	@Override public boolean isReadOnly()				{ return readOnly; }
	@Override public boolean isValueSet()				{ return hasValue(); }
	@Override public String getDefaultText()			{ return null; }
	@Override public Object[] getOptions()				{ return null; }
	@Override public Icon[] getOptionIcons( Object[] values ) { return null; }
	@Override public Comparator<Object> getComparator()	{ return null; }
	/**
	 * The preferred flag is what this reports.
	 */
	@Override public boolean isRequired()				{ return preferred; }
	@Override public boolean isHidden()					{ return false; }
	@Override public boolean isDeprecated()				{ return false; }
	@Override public boolean isExpert()					{ return false; }

	/**
	 * Whether the property editor is one of the property's own, not the one of its type.
	 */
	public boolean isCustomEditor()						{ return false; }

	/**
	 * Whether "Restore Default Value" applies; see {@link #reset()}.
	 */
	@Override
	public boolean isCollapsible() {
		return false;
	}

	/**
	 * Restores the default value.
	 */
	@Override
	public void reset() {
		// Null stands for the default here, in contrast to markClean, which stores
		// FormObject.NULL_VALUE to mean an explicit null.
		setValue( null );
	}

	/**
	 * Whether the value may be set to null explicitly; see {@link #markClean()}.
	 */
	@Override
	public boolean isModified() {
		return false;
	}

	/**
	 * Sets the value to null explicitly.
	 */
	@Override
	public void markClean() {
		setValue( FormObject.NULL_VALUE );
	}

	/**
	 * Whether the property is transient, so that its value is saved only on request; see
	 * {@link #isSerializable()} and {@link #setExpanded(boolean)}.
	 */
	@Override
	public boolean isTransient() {
		return false;
	}

	@Override
	public boolean isSerializable() {
		return false;
	}

	@Override
	public void setExpanded( boolean serializable ) {
		// Rejects the call for every property that does not override it; the exception message is
		// the property name.
		throw new UnsupportedOperationException( getName() );
	}
}
