/*
 * Gives one interface over either a live DropTargetDropEvent or a bare Transferable; each
 * constructor sets exactly one of the two. With only a Transferable, the drop action is reported
 * as copy and the accept, reject and complete calls do nothing.
 */
package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;

public class DropEventWrapper {
	private DropTargetDropEvent dropEvent;
	private Transferable transferable;

	public DropEventWrapper(DropTargetDropEvent de) {
		dropEvent = de;
	}

	public DropEventWrapper(Transferable transferable) {
		this.transferable = transferable;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		return (dropEvent != null)
			? dropEvent.isDataFlavorSupported(df)
			: transferable.isDataFlavorSupported(df);
	}

	/**
	 * Without a drop event there is no user-chosen action, so ACTION_COPY is reported.
	 */
	public int getDropAction() {
		return (dropEvent != null)
			? dropEvent.getDropAction()
			: DnDConstants.ACTION_COPY;
	}

	public Transferable getTransferable() {
		return (dropEvent != null)
			? dropEvent.getTransferable()
			: transferable;
	}

	/**
	 * Only a real drop event has a drag-and-drop transfer to accept; otherwise this is a no-op.
	 */
	public void acceptDrop(int dropAction) {
		if(dropEvent != null)
			dropEvent.acceptDrop(dropAction);
	}

	public void rejectDrop() {
		if(dropEvent != null)
			dropEvent.rejectDrop();
	}

	public void dropComplete(boolean success) {
		if(dropEvent != null)
			dropEvent.dropComplete(success);
	}
}
