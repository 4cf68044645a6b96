package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Singleton capable of attaching itself to file field panels
 * as drop target listener.
 * 
 * 
 */
class FileDropHandler
	implements DropTargetListener
{
	/**
	 * Only the singleton instance exists.
	 */
	private FileDropHandler()
	{
		// NOOP
	}

	/**
	 * One shared listener serves every drop target.
	 */
	private static final FileDropHandler INSTANCE = new FileDropHandler();
	/**
	 * Components that already have a drop target keep it, but recursion still reaches their
	 * children.
	 */
	static void installDropTarget(Component panel, boolean recurse)
	{
		if(panel.getDropTarget() == null)
			new DropTarget(panel, INSTANCE);

		if (recurse && panel instanceof Container)
		for(Component panelComponent : ((Container)panel).getComponents())
			installDropTarget(panelComponent, true);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// Rejects drags that are neither copy nor move or that carry no file list. The same check
		// runs on enter, over and action change.
		if(!isAcceptableDrag(dtde))
			dtde.rejectDrag();
	}

	@Override
	public void dragExit(DropTargetEvent dte)
	{
		// NOOP
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde)
	{
		if(!isAcceptableDrag(dtde))
			dtde.rejectDrag();
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		if(!isAcceptableDrag(dtde))
			dtde.rejectDrag();
	}

	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		if(!isAcceptableDrop(dtde))
		{
			dtde.rejectDrop();
			return;
		}
		
		if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			handleDrop(dtde);
		else
			dtde.rejectDrop();
	}

	@SuppressWarnings("unchecked")
	private static void handleDrop(DropTargetDropEvent dtde)
	{
		// find the file field panel the drop target belongs to
		Component comp = dtde.getDropTargetContext().getComponent();
		// The drop target may be the dialog itself or any descendant. Only a FileFieldPanel
		// accepts.
		ChangeNotifier dialog = (comp instanceof ChangeNotifier)
			? (ChangeNotifier) comp
			: (ChangeNotifier) SwingUtilities.getAncestorOfClass(ChangeNotifier.class, comp);
		
		if (!(dialog instanceof FileFieldPanel))
		{
			dtde.rejectDrop();
			return;
		}

		FileFieldPanel ffp = (FileFieldPanel) dialog;
		
		// The drop must be accepted before getTransferData may be called. It is accepted as a copy
		// even when a move was requested.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		try
		{
			List files = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

			// An empty list completes the drop without changes. Of several files, only the first
			// is used.
			if(files.size() > 0)
			{
				// only the first file is used
				File temp = (File) files.get(0);
			
				ffp.pathField.setText(temp.getAbsolutePath());
				ffp.onFileDropped();
			}

			dtde.dropComplete(true);
		}
		catch(IOException | UnsupportedFlavorException e)
		{
			dtde.rejectDrop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A drag is considered acceptable in case of copy or move is supported 
	 * and obviously the file list flavor is supported.
	 * @param e the drag event
	 * @return whether the drag is acceptable
	 */
	public static boolean isAcceptableDrag(DropTargetDragEvent e)
	{
		int action = e.getDropAction();

		// Link drops and other actions are refused.
		return ((action == DnDConstants.ACTION_COPY)
			|| (action == DnDConstants.ACTION_MOVE)) &&
			e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}
	
	/**
	 * A drop is considered acceptable in case of copy or move is supported 
	 * and obviously the file list flavor is supported.
	 * @param e the drop event
	 * @return whether the drop is acceptable
	 */
	public static boolean isAcceptableDrop(DropTargetDropEvent e)
	{
		int action = e.getDropAction();

		return ((action == DnDConstants.ACTION_COPY)
			|| (action == DnDConstants.ACTION_MOVE)) &&
			e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}
}
