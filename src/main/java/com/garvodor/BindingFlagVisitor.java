/*
 * Visits each form binding and sets flag bits in a shared binding cache. It marks the source and
 * target components, and also their base properties when the property path is a single segment.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

/*package*/ class BindingFlagVisitor
	implements FormBindingVisitor
{
	final BindingCache bindingTable;

	BindingFlagVisitor(BindingCache t)
	{
		this.bindingTable = t;
	}

	@Override
	public boolean visit( FormBinding binding )
	{
		String sourceName = binding.getSource();
		String targetName = binding.getTarget();
		String sourceProp = binding.getSourcePath();
		String targetProp = binding.getTargetPath();

		// flag 1 marks a binding source, flag 2 a binding target
		bindingTable.findEntry( sourceName, null, true ).flags |= 1;
		bindingTable.findEntry( targetName, null, true ).flags |= 2;

		markBindingPath( sourceName, sourceProp, 1 );
		markBindingPath( targetName, targetProp, 2 );

		return true;
	}

	/**
	 * Null paths and paths containing a dot are skipped, so only single-segment properties get a
	 * per-property entry; for example, "text" is flagged but "model.size" is not.
	 */
	private void markBindingPath( String compId, String propPath, int num )
	{
		if( propPath == null || propPath.indexOf( '.' ) >= 0 )
			return;

		String baseProp = ComponentPaster.toBaseProperty( propPath );
		bindingTable.findEntry( compId, baseProp, true ).flags |= num;
	}
}
