/*
 * Mirrors the source editor's modifier bits in a panel and writes each change back as the editor's
 * value.
 */
package com.garvodor;

class ValueSyncTask
	extends ModifierPanel
{
	final ModifierPropertyEditor source;

	ValueSyncTask( ModifierPropertyEditor source ) {
		super( 1, 1055 );

		this.source= source;
		setModifiers( source.getModifierBits() );
	}

	@Override
	protected void onModifiersChanged() {
		source.setValue( getModifiers() );
	}
}
