/*
 * Records one reversible change to a MessageService so a Swing undo manager can replay it. Each
 * static factory fills only the fields its type code uses, and undo and redo switch on that code
 * and call back into the same editor. The replay runs inside the model's runWithoutUndoRecording,
 * so reapplying a change does not record a fresh edit. The key and value cases look up the
 * locale's store first and reload the whole editor when that locale no longer exists.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * @see com.garvodor.MessageService
 */
@SuppressWarnings( "serial" )
class BundleUndoableEdit
	extends AbstractUndoableEdit
{
	/**
	 * Undo record for one MessageService change; type decides which fields are used.
	 */
	static BundleUndoableEdit createAddKeyEdit(
		MessageService store, Locale locale, String key,
		String oldValue, String newValue )
	{
		BundleUndoableEdit edit = new BundleUndoableEdit();
		edit.type		= ADD_KEY;
		edit.editor	= store;
		edit.locale	= locale;
		edit.key		= key;
		edit.previousValue		= oldValue;
		edit.newValue	= newValue;
		return edit;
	}

	/**
	 * The fields map differently from createAddKeyEdit: oldKey goes into oldValue, newKey into
	 * key, and the replaced value into previousValue, and undo and redo read them back that way.
	 */
	static BundleUndoableEdit createReplaceValueEdit(
		MessageService store, Locale locale,
		String oldKey,
		String newKey,
		String oldValue )
	{
		BundleUndoableEdit edit = new BundleUndoableEdit();
		edit.type		= REPLACE_VALUE;
		edit.editor	= store;
		edit.locale	= locale;
		edit.oldValue	= oldKey;
		edit.key		= newKey;
		edit.previousValue		= oldValue;
		return edit;
	}

	static BundleUndoableEdit createAddLocaleEdit(
		MessageService store,
		Locale onLocale, Locale newLocale ) {

		BundleUndoableEdit edit = new BundleUndoableEdit();
		edit.type		= ADD_LOCALE;
		edit.editor	= store;
		edit.locale	= onLocale;
		edit.otherLocale	= newLocale;
		return edit;
	}

	static BundleUndoableEdit createRemoveLocaleEdit( MessageService store, Locale onLocale ) {
		BundleUndoableEdit edit = new BundleUndoableEdit();
		edit.type		= REMOVE_LOCALE;
		edit.editor	= store;
		edit.locale	= onLocale;
		return edit;
	}

	/**
	 * With forward true only undo acts, renaming newKey back to oldKey; with false only redo acts,
	 * renaming oldKey to newKey.
	 */
	static BundleUndoableEdit createRenameKeyEdit(
		MessageService store, boolean forward, String oldKey, String newKey ) {

		BundleUndoableEdit edit = new BundleUndoableEdit();
		edit.type		= forward ? RENAME_KEY : RENAME_KEY_REVERSE;
		edit.editor	= store;
		edit.previousValue		= oldKey;
		edit.newValue	= newKey;
		return edit;
	}

	@Override
	public void undo() {
		// AbstractUndoableEdit throws CannotUndoException here when the edit cannot be undone, so
		// the switch below never runs out of turn.
		super.undo();

		editor.getModel().runWithoutUndoRecording( () ->
		{
			switch( type ) {
				case BundleUndoableEdit.ADD_KEY:
					if( editor.hasLocale( locale ) ) {
						StringResourceStore store = editor.getStore( null, locale );
						editor.setValue( store, key, previousValue );
					}
					else
						editor.reload(); // locale does not exists anymore -> reload
					break;

				case BundleUndoableEdit.REPLACE_VALUE:
					if( editor.hasLocale( locale ) ) {
						StringResourceStore store = editor.getStore( null, locale );
						// Renames the new key back to the old one, then writes a non-null
						// previousValue so the old text returns too.
						editor.replaceKey( store, key, oldValue );
						if( previousValue != null )
							editor.setValue( store, key, previousValue );
					}
					else
						editor.reload(); // locale does not exists anymore -> reload
					break;

				case BundleUndoableEdit.ADD_LOCALE:
					editor.removeLocale( locale, false );
					break;

				case BundleUndoableEdit.REMOVE_LOCALE:
					editor.addLocale( locale, otherLocale, false );
					break;

				case BundleUndoableEdit.RENAME_KEY:
					editor.renameKey( newValue, previousValue );
					break;
			}
		} );
	}

	@Override
	public void redo() {
		// Throws CannotRedoException unless the edit was undone before.
		super.redo();

		editor.getModel().runWithoutUndoRecording( () ->
		{
			switch( type ) {
				case ADD_KEY:
					if( editor.hasLocale( locale ) ) {
						StringResourceStore store = editor.getStore( null, locale );
						editor.setValue( store, key, newValue );
					}
					else
						editor.reload(); // locale does not exists anymore -> reload
					break;

				case REPLACE_VALUE:
					if( editor.hasLocale( locale ) ) {
						StringResourceStore store= editor.getStore( null, locale );
						// Repeats the rename from oldValue to key without writing any value.
						editor.replaceKey( store, oldValue, key );
					} else
						editor.reload(); // locale does not exists anymore -> reload
					break;

				case ADD_LOCALE:
					editor.addLocale( locale, otherLocale, false );
					break;

				case REMOVE_LOCALE:
					editor.removeLocale( locale, false );
					break;

				case RENAME_KEY_REVERSE:
					editor.renameKey( previousValue, newValue );
					break;
			}
		} );
	}


	/**
	 * Type codes stored in type; the factories set them and only the two switches read them.
	 */
	private static final int ADD_KEY			= 0;
	private static final int REPLACE_VALUE		= 1;
	private static final int ADD_LOCALE		= 2;
	private static final int REMOVE_LOCALE	= 3;
	private static final int RENAME_KEY		= 4;
	private static final int RENAME_KEY_REVERSE	= 5;

	private int type;
	private MessageService editor;
	private Locale locale;
	private Locale otherLocale;
	/**
	 * Under REPLACE_VALUE this holds the old key, not a value.
	 */
	private String oldValue;
	private String key;
	private String previousValue;
	private String newValue;
}
