/*
 * Steps a SpecEditDialog through pages 1 to owner.getCount(). beginEdit moves back one page and
 * endEdit moves forward one, each only after owner.applyDialogResult accepts the current page. It
 * then shows the dialog for the new index and selects that index in the column or row header, as
 * chosen by owner.byColumns.
 */
package com.garvodor;

class PageNavigator implements ToggleStateSource {
	PageNavigator(PagedEditor pagededitor, SpecEditDialog pagetablemodel) {
		super();
		owner = pagededitor;
		pageModel = pagetablemodel;
	}

	@Override
	public int getStart() {
		return 1;
	}

	@Override
	public int getEnd() {
		return owner.getCount();
	}

	@Override
	public void beginEdit() {
		int i = pageModel.getIndex();
		if (i <= getStart())
			return;
		// If applying the current page fails, the move is abandoned.
		if (!owner.applyDialogResult(pageModel, true))
			return;
		owner.showDialogFor(pageModel, i - 1);
		showPage(i - 1);
	}

	@Override
	public void endEdit() {
		int i = pageModel.getIndex();
		// With a start of 1 the last page is getEnd(), so a count of 5 blocks forward moves at
		// index 5.
		if (i >= (getStart() + getEnd()) - 1)
			return;
		if (!owner.applyDialogResult(pageModel, true))
			return;
		showPage(i + 1);
		owner.showDialogFor(pageModel, i + 1);
	}

	private void showPage(int i) {
		GridPanel header;
		if (owner.byColumns)
			header = owner.handler.getColumnHeader();
		else
			header = owner.handler.getRowHeader();
		header.setSelectedIndex(i);
	}

	@Override
	public boolean canUndo() {
		return owner.applyDialogResult(pageModel, false);
	}

	@Override
	public boolean canRedo() {
		return false;
	}

	final PagedEditor owner;
	private final SpecEditDialog pageModel;
}
