package com.garvodor;

class PageNavigator implements ToggleStateSource {
	PageNavigator(PagedEditor pagededitor, SpecEditDialog pagetablemodel) {
		super();
		owner = pagededitor;
		pageModel = pagetablemodel;
	}

	@Override
	public int getStart() {
		// Indices are 1-based, so the last valid index is getStart() + getEnd() - 1, which is the
		// page count.
		return 1;
	}

	@Override
	public int getEnd() {
		return owner.getPageCount();
	}

	@Override
	public void beginEdit() {
		// Steps back one index and stops at the first one.
		int i = pageModel.getIndex();
		if (i <= getStart())
			return;
		if (!PagedEditor.access$2500(owner, pageModel, true))
			return;
		PagedEditor.access$2800(owner, pageModel, i - 1);
		showPage(i - 1);
	}

	@Override
	public void endEdit() {
		int i = pageModel.getIndex();
		// Stops at the last index. With 5 pages the limit is 1 + 5 - 1 = 5.
		if (i >= (getStart() + getEnd()) - 1)
			return;
		if (!PagedEditor.access$2500(owner, pageModel, true))
			return;
		showPage(i + 1);
		PagedEditor.access$2800(owner, pageModel, i + 1);
	}

	private void showPage(int i) {
		RectGrid rectgrid;
		if (owner.columnLayout)
			rectgrid = owner.grid.getColumnGrid();
		else
			rectgrid = owner.grid.getRowGrid();
		rectgrid.removeCell(i);
	}

	@Override
	public boolean canUndo() {
		return PagedEditor.access$2500(owner, pageModel, false);
	}

	@Override
	public boolean canRedo() {
		return false;
	}

	final PagedEditor owner;
	private final SpecEditDialog pageModel;
}
