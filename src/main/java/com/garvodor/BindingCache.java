package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.HashMap;

/**
 * Cache of per-component binding entries of a form model. It is filled on
 * demand and cleared on certain model changes.
 */
public class BindingCache
	extends NoOpFormListener
{
	public static final int KIND_ONE   = 1;
	public static final int KIND_TWO   = 2;
	public static final int KIND_THREE = 3;

	private final FormContext2		designer;
	private boolean						initialized;
	/**
	 * Each entry maps to itself so a lookup returns the stored instance; lookupKey is reused for
	 * lookups, which is why findEntry is synchronized.
	 */
	private final HashMap<ComponentKey,ComponentKey>	entries = new HashMap<ComponentKey,ComponentKey>();
	private final ComponentKey			lookupKey = new ComponentKey();

	public BindingCache( FormContext2 designer )
	{
		this.designer = designer;
	}

	@Override
	public int lookupWithDefault( String compName, String layoutName )
	{
		init();
		ComponentKey entry = findEntry( compName, layoutName, false );
		// Components without an entry report 0.
		return (entry != null) ? entry.flags : 0;
	}

	/**
	 * Looks up the entry; creates it if requested and not found.
	 */
	synchronized final ComponentKey findEntry( String compName, String layoutName, boolean createNew
	)
	{
		// An empty cache answers plain lookups without touching the shared key.
		if( !createNew && entries.isEmpty() )
			return null;
		lookupKey.compName = compName;
		lookupKey.layoutName = layoutName;
		ComponentKey entry = entries.get( lookupKey );
		if( entry == null && createNew )
		{
			entry = new ComponentKey();
			entry.compName = compName;
			entry.layoutName = layoutName;
			entries.put( entry, entry );
		}
		return entry;
	}

	/**
	 * Fills the cache on first use if the form has binding groups.
	 */
	private void init()
	{
		if( initialized )
			return;

		// Set before filling, so a missing model, a missing root or zero binding groups is not
		// rechecked until clear().
		initialized = true;
		FormModel model = designer.getModel();
		if( model == null )
			return;
		FormRoot root = model.getRoot();
		if( root == null || root.getBindingGroupCount() == 0 )
			return;

		BindingFlagVisitor v = new BindingFlagVisitor( this );
		root.accept( v );
	}

	@Override
	public void clear()
	{
		// The next lookup refills the cache from the model.
		initialized = false;
		entries.clear();
	}

	@Override
	public void componentChanged( FormChange change )
	{
		switch( change.getType() )
		{
			// Only these change types invalidate the cache; all others keep it.
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				clear();
				break;
			default:
				break;
		}
	}
}
