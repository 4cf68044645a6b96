/*
 * Batches form change events and their undo edits, posted from any thread, into one run on the AWT
 * event thread. A post that finds both pending lists empty schedules that run, and later posts
 * only append, so each batch is scheduled once. run lets the form process the events, then takes a
 * second snapshot that also holds events posted meanwhile. It records the collected edits as one
 * undo step and then notifies listeners. Both lists are guarded by this object's monitor.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

class FormEventQueue
	implements Runnable
{
	final FormModelAccess form;
	private ArrayList<FormChange> pendingEvents;
	private ArrayList<UndoableEdit> pendingEdits;

	FormEventQueue(FormModelAccess model) {
		form = model;
		pendingEvents = new ArrayList<>();
		pendingEdits = new ArrayList<>();
	}

	void postEvent(FormChange event) {
		final boolean schedule;
		// The suspended flag is read once, so the recording decision inside the lock and the
		// direct edit below always agree.
		final boolean suspended = form.undoSuspended;
		synchronized (this)
		{
			// True only for the first post of a batch; for example, three posts before run
			// executes give a single invokeLater.
			schedule = pendingEvents.size() == 0 && pendingEdits.size() == 0;
			pendingEvents.add(event);
			// Unless undo is suspended, only recording events contribute edits to the batch.
			if (!suspended && event.isUndoRecording())
				pendingEdits.add(event.getEdit());
		}
		// While undo is suspended, the edit goes straight to the form.
		if (suspended)
			FormModelAccess.addUndoEdit(form, new UndoableEventEdit(event.getEdit()));
		if (schedule)
		{
			EventQueue.invokeLater(this);
		}
	}

	void addUndoEdit(UndoableEdit edit) {
		// Edits are dropped while the model is not recording undo.
		if (!form.model.isUndoRecording()) {
			return;
		}
		final boolean schedule;
		synchronized (this)
		{
			schedule = pendingEvents.size() == 0 && pendingEdits.size() == 0;
			pendingEdits.add(edit);
		}
		if (schedule)
		{
			EventQueue.invokeLater(this);
		}
	}

	@Override
	public void run() {
		final FormChange[] events;

		synchronized (this)
		{
			events = pendingEvents.toArray(new FormChange[pendingEvents.size()]);
		}

		// Events posted during processEvents find the lists non-empty and schedule nothing, but
		// the second snapshot below still picks them up.
		form.processEvents(events);

		final FormChange[] readonlyEvents;
		final UndoableEdit[] edits;

		synchronized (this)
		{
			readonlyEvents = pendingEvents.toArray(new FormChange[pendingEvents.size()]);
			edits = pendingEdits.toArray(new UndoableEdit[pendingEdits.size()]);
			// clear keeps an ArrayList's grown capacity, so after a batch of more than 10 events
			// fresh lists are created instead.
			if (pendingEvents.size() > 10) {
				pendingEvents = new ArrayList<>();
				pendingEdits = new ArrayList<>();
			} else {
				pendingEvents.clear();
				pendingEdits.clear();
			}
		}

		if (edits.length > 0) {
			// Several edits are merged into one ended CompoundEdit, so a single undo reverts the
			// whole batch.
			if (edits.length > 1) {
				CompoundEdit compound = new CompoundEdit();
				for (UndoableEdit edit : edits)
					compound.addEdit(edit);
				compound.end();
				FormModelAccess.addUndoEdit(form, compound);
			} else
				FormModelAccess.addUndoEdit(form, edits[0]);
		}

		try {
			FormModelAccess.notifyEvents(form, readonlyEvents);
			if (form.eventListener != null) {
				form.eventListener.notifyChanges(readonlyEvents);
			}
		} catch (Exception e) {
			// Listener exceptions are printed with every event of the batch and not rethrown, so
			// the lists stay cleared.
			System.err.println("---- Exception in form event handling ----");
			e.printStackTrace();

			for (int i = 0; i < readonlyEvents.length; i++) {
				System.err.println("---- events[" + i + "] ----");
				System.err.println(readonlyEvents[i]);
			}
		}
	}
}
