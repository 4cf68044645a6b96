package com.garvodor;

import javax.swing.Icon;

/**
 * Palette item.
 */
public class PaletteItem
{
	public static final int TYPE_BASIC=		0;
	public static final int TYPE_CONTAINER=	1;
	public static final int TYPE_WINDOW=	2;
	public static final int TYPE_NONVISUAL=	3;

	private String name;
	private Icon icon;
	private String description;
	private int type=TYPE_BASIC;
	private String itemClassName;
	private int generation=1;
	private FormElement owner;

	public PaletteItem( String name, Icon icon, String description, int type, String itemClassName ) {
		this.name=name;
		this.icon=icon;
		this.description=description;
		this.type=type;
		this.itemClassName=itemClassName;
	}

	/** copy constructor */
	PaletteItem( PaletteItem item ) {
		// owner and generation are not copied, so the copy starts detached with generation 1.
		this.name=item.name;
		this.icon=item.icon;
		this.description=item.description;
		this.type=item.type;
		this.itemClassName=item.itemClassName;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		// Setters return early on an equal value, so no change event fires.
		if( StringUtils.safeEquals( this.name, name ) )
			return;

		this.name=name;
		fireChange( "name" );
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		if( StringUtils.safeEquals( this.icon, icon ) )
			return;

		this.icon=icon;
		fireChange( "icon" );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		if( StringUtils.safeEquals( this.description, description ) )
			return;

		this.description=description;
		fireChange( "description" );
	}

	public int getType() {
		return type;
	}

	public void setType( int type ) {
		if( this.type == type )
			return;

		this.type=type;
		fireChange( "type" );
	}

	public String getItemClassName() {
		return itemClassName;
	}

	public void setItemClassName( String itemClassName ) {
		if( StringUtils.safeEquals( this.itemClassName, itemClassName ) )
			return;

		this.itemClassName=itemClassName;
		fireChange( "itemClassName" );
	}

	int getGeneration() {
		return generation;
	}

	/**
	 * Unlike the public setters, this fires no change event.
	 */
	void setGeneration( int generation ) {
		this.generation=generation;
	}

	private void fireChange( String propertyName ) {
		// Events go out only when attached to an owner that itself has an owner. Otherwise changes
		// are silent.
		if( owner != null && owner.getOwner() != null )
			owner.getOwner().fireModelEvent( 6, owner, this, owner.indexOfChild( this ), propertyName );
	}

	public FormElement getOwner() {
		return owner;
	}

	void attach( FormElement owner ) {
		// attach(null) always succeeds. Attaching while already attached throws, even for the same
		// owner, so detach first.
		if( this.owner != null && owner != null )
			throw new IllegalStateException( "Already attached (current=\"" + this.owner.getName() +
				"\", new=\"" + owner.getName() + "\")." );

		this.owner=owner;
	}
}
