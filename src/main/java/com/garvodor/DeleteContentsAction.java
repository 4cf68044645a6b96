/*
 * Removes from the editor's form container the components that lie in the lines given by the
 * column or row header indices. The removals run inside one editor transaction. The contentsFirst
 * flag picks which header and which constraint accessor are used.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * User action to remove the selected components from the container.
 */
public class DeleteContentsAction
	extends ActionBase
{
	private final boolean contentsFirst;
	final DesignerFrame editor;

	/** Constructor for the DeleteContentsAction object */
	public DeleteContentsAction( DesignerFrame editor, boolean contentsFirst )
	{
		super( editor, "deleteContents" );
		this.editor = editor;
		this.contentsFirst = contentsFirst;
		DialogStrings.applyLabels( this, 1024 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Returns before any transaction starts when the designer cannot be modified.
		if( !designer.canModify() )
			return;

		// Every removal runs between beginTransaction and endTransaction, so they are grouped as
		// one change.
		editor.beginTransaction();

		FormContainer root = editor.getFormContainer();
		// When contentsFirst is true this uses the column header indices and the accessor for
		// true; when false, the row header indices and the accessor for false.
		FormComponent[] orderedItems = ComponentDuplicator.getComponentsInLines( root,
			contentsFirst ? editor.getColumnHeader().getIndices()
			              : editor.getRowHeader().getIndices(),
			editor.getConstraintAccessor( contentsFirst ) );

		for( FormComponent item : orderedItems )
			root.remove( item );

		editor.endTransaction();
	}
}
