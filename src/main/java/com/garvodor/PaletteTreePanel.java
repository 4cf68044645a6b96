/*
 * Palette manager dialog that works on a copy of the toolkit's palette model, so cancelling leaves
 * the palette untouched and OK registers the copy through ResourceLoader. The JTree shows the
 * copy, and buttons and a mouse handler run the actions. The drag and drop handlers share that
 * mouse handler and move or copy through moveCategories and moveItems. onClosed disposes both
 * handlers.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * The palette manager: shows a copy of the palette as a tree of categories and items, in which
 * they can be added, edited, removed, hidden and moved or copied by drag and drop. OK makes the
 * copy the palette of the toolkit.
 */
class PaletteTreePanel
	extends ChangeNotifier
{
	/**
	 * Both flavors carry a PaletteCategory as transfer data; only the MIME type tells categories
	 * from items.
	 */
	static final DataFlavor ELEMENTS_FLAVOR = createFlavor( "application/x-palette-categories", "Palette Categories" );
	static final DataFlavor ITEMS_FLAVOR = createFlavor( "application/x-palette-items", "Palette Items" );

	final FormContext2 designer;
	private final ComponentModel model;
	final JTree tree;
	final BaseAction newCategoryAction;
	final RemoveComponentsAction addBeanAction;
	final EditSelectedNodeAction editAction;
	final RemoveSelectedAction5 removeAction;
	private final TreeDragHandler dragHandler;
	private final TreeDropHandler dropHandler;

	PaletteTreePanel( Component parent, FormContext2 designer, ComponentModel palette ) {
		super( parent, "Palette Manager" );
		this.designer = designer;
		// Edits go to this copy; the toolkit's palette is replaced only in onOk.
		this.model = new ComponentModel( palette );
		setHelpId( DesignerResourceKeys.PALETTE_MANAGER_KEY );

		tree = new ScaledTree( new FormTreeModel( model ) );
		tree.setCellRenderer( new PaletteTreeCellRenderer( this ) );
		tree.setEditable( true );
		tree.setShowsRootHandles( true );
		// getRowCount grows as rows expand, so the loop also reaches and expands every nested row.
		for( int i = 0; i < tree.getRowCount(); i++ )
			tree.expandRow( i );

		newCategoryAction = new BaseAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				newCategory();
			}
		};
		PaletteMessages.addActions( newCategoryAction, PaletteMessages.NEW_CATEGORY_BASE );
		addBeanAction = new RemoveComponentsAction( this );
		editAction = new EditSelectedNodeAction( this );
		removeAction = new RemoveSelectedAction5( this );

		TreeMouseHandler handler = new TreeMouseHandler( this );
		tree.addMouseListener( handler );
		// Drag and drop both allow copy and move, and both share the mouse handler.
		dragHandler = new TreeDragHandler( tree, DnDConstants.ACTION_COPY_OR_MOVE, handler );
		dropHandler = new TreeDropHandler( tree, DnDConstants.ACTION_COPY_OR_MOVE, handler );

		JScrollPane scrollPane = new JScrollPane( tree );
		scrollPane.setPreferredSize( new Dimension( ScaleUtil.scale( 350 ), ScaleUtil.scale( 450 ) ) );
		JPanel buttons = new JPanel( new MigLayout( "insets 0,wrap 1", "[fill]", "" ) );
		buttons.add( new JButton( newCategoryAction ) );
		buttons.add( new JButton( addBeanAction ) );
		buttons.add( new JButton( editAction ) );
		buttons.add( new JButton( removeAction ) );

		JPanel content = getContentPanel();
		content.setLayout( new BorderLayout( ScaleUtil.scale( 6 ), 0 ) );
		content.add( scrollPane, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.EAST );
	}

	private static DataFlavor createFlavor( String mimeType, String name ) {
		try {
			// The class parameter makes transfers of this flavor carry PaletteCategory objects,
			// loaded by that class's own loader.
			return new DataFlavor( mimeType + ";class=\"" + PaletteCategory.class.getName() + '"', name, PaletteCategory.class.getClassLoader() );
		} catch( ClassNotFoundException ex ) {
			// The checked exception is rethrown unchecked, which fails the static initialization
			// of the flavors.
			throw new IllegalStateException( ex );
		}
	}

	/**
	 * The edited copy of the palette.
	 */
	ComponentModel getModel() {
		return model;
	}

	/**
	 * The selected category, or the category of the selected item; null if neither is selected.
	 */
	FormElement getSelectedElement() {
		TreePath path = tree.getSelectionPath();
		Object node = (path != null) ? path.getLastPathComponent() : null;
		// A selected item answers for the category that owns it.
		if( node instanceof PaletteItem )
			return ((PaletteItem) node).getOwner();
		return (node instanceof FormElement) ? (FormElement) node : null;
	}

	/**
	 * Selects the items in the tree and scrolls the first into view.
	 */
	static void selectItems( PaletteTreePanel panel, PaletteItem[] items ) {
		ArrayList<TreePath> paths = new ArrayList<>();
		for( PaletteItem item : items ) {
			// Items outside any category have no tree path and are skipped.
			if( item.getOwner() != null )
				paths.add( new TreePath( new Object[] { panel.model, item.getOwner(), item } ) );
		}
		panel.tree.setSelectionPaths( paths.toArray( new TreePath[paths.size()] ) );
		if( !paths.isEmpty() )
			panel.tree.scrollPathToVisible( paths.get( 0 ) );
	}

	private void newCategory() {
		NewItemDialog dialog = new NewItemDialog( this, true );
		// The dialog gets the existing categories and the position of the selected one.
		dialog.initialize( model.getItems(), model.indexOfItem( getSelectedElement() ) );
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// The id comes from generateUniqueName, and applyResult then fills in the rest from the
		// dialog.
		FormElement category = new FormElement( model.generateUniqueName() );
		dialog.applyResult( category );
		model.insertItem( category, dialog.getInsertIndex() );
		tree.setSelectionPath( new TreePath( new Object[] { model, category } ) );
	}

	/**
	 * Moves (or copies) the categories to the index in the palette; -1 appends them.
	 */
	static void moveCategories( PaletteTreePanel panel, boolean move, FormElement[] categories, ComponentModel palette, int index ) {
		for( FormElement category : categories ) {
			FormElement inserted = category;
			if( move ) {
				// A category that is not in this palette is only inserted, without being removed
				// first.
				int oldIndex = palette.indexOfItem( category );
				if( oldIndex >= 0 ) {
					palette.removeItem( category );
					// Removing a category before the target shifts the target down: moving A of
					// [A, B, C] to index 2 removes A, the index becomes 1, and the result is [B,
					// A, C].
					if( index > oldIndex )
						index--;
				}
			} else {
				// A copy gets a fresh unique id so that it does not clash with the original.
				inserted = new FormElement( category );
				inserted.setId( palette.generateUniqueName() );
			}
			palette.insertItem( inserted, index );
			// Each next category goes right after the previous one; with -1, every category is
			// appended in order.
			if( index >= 0 )
				index++;
		}
	}

	/**
	 * Moves (or copies) the items to the index in the category; -1 appends them.
	 */
	static void moveItems( PaletteTreePanel panel, boolean move, PaletteItem[] items, FormElement parent, int index ) {
		PaletteItem[] insertedItems = new PaletteItem[items.length];
		for( int i = 0; i < items.length; i++ ) {
			PaletteItem item = items[i];
			// A move reinserts the same object, while a copy inserts a new PaletteItem built from
			// the original.
			PaletteItem inserted = item;
			if( move ) {
				FormElement oldParent = item.getOwner();
				int oldIndex = oldParent.indexOfChild( item );
				oldParent.removeChild( item );
				// Only a move within the same category shifts the index, as for categories.
				if( oldParent == parent && index > oldIndex )
					index--;
			} else
				inserted = new PaletteItem( item );
			parent.addChild( inserted, index );
			insertedItems[i] = inserted;
			if( index >= 0 )
				index++;
		}
		// The inserted items, whether moved or copied, are then selected in the tree.
		selectItems( panel, insertedItems );
	}

	/**
	 * Makes the edited copy the palette of the toolkit.
	 */
	@Override
	public void onOk() {
		// A running cell edit is committed first, so its text reaches the model before
		// registering.
		if( tree.isEditing() )
			tree.stopEditing();
		// Registers the edited copy for the designer's class context and project.
		ResourceLoader.getInstance().register( designer.getClassContext(), designer.getProject(), model );
		super.onOk();
	}

	@Override
	public void onClosed( int result ) {
		// The drag and drop handlers are released before the dialog finishes closing.
		dragHandler.dispose();
		dropHandler.dispose();
		super.onClosed( result );
	}
}
