/*
 * Handles mouse and key input for selection in the design view, with dragging turned off. Only
 * left clicks count. A double click either enters the container under the pointer as the edit
 * container or starts in-place text editing of the component there. A single click outside, or
 * Escape, leaves the current edit container. Each handled event is consumed so later handlers skip
 * it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SelectionInputHandler
	extends CellEditor
{
	private final FormContext2 editor;

	SelectionInputHandler(FormContext2 editor, DesignModel model)
	{
		super(model);
		this.editor = editor;
	}
	
	@Override
	public boolean allowsDrag()
	{
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(!SwingUtilities.isLeftMouseButton(e))
			return;

		// Click counts above two are ignored.
		if(e.getClickCount() == 1)
			handleSingleClick(e);
		else if(e.getClickCount() == 2)
			handleDoubleClick(e);
	}

	private void handleDoubleClick(MouseEvent e)
	{
		FormComponent comp = editor.getComponentFinder().findAt(e.getPoint());
		// A double click enters a container only when the context allows it; on another
		// component it edits its text in place.
		if(comp instanceof FormContainer) {
			if(editor.canEnter((FormContainer) comp)) {
				editor.setEditContainer((FormContainer) comp);
				e.consume();
			}
		} else if(comp != null && InPlaceEditor.start(editor, comp) != null)
			e.consume();
	}

	private void handleSingleClick(MouseEvent e)
	{
		if(editor.getEditContainer() != null && editor.isOutside(e.getPoint())) {
			editor.setEditContainer(null);
			e.consume();
		}
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE && editor.getEditContainer() != null) {
			editor.setEditContainer(null);
			e.consume();
		}
	}
}
