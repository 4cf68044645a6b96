/*
 * Lists the localized messages, or the bindings, of every component in a form as sorted rows with
 * a check box each, and applyChanges writes the checked rows back. The constructor collects and
 * sorts the rows once and marks all rows checked. getValueAt derives the property, value and key
 * texts on each call from the row, the current base path and the current locale, so setBasePath
 * and setLocale only have to fire a data change.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that lists the messages or bindings of a form.
 */
class MessageTableModel
	extends AbstractTableModel
{
	/**
	 * Column indexes used by every column method; column 0 has no header text and is the only
	 * editable column.
	 */
	private static final int COLUMN_SELECTED	= 0;
	private static final int COLUMN_TARGET		= 1;
	private static final int COLUMN_PROPERTY	= 2;
	private static final int COLUMN_VALUE		= 3;
	private static final int COLUMN_KEY			= 4;

	/**
	 * Chooses the row source, how the Value and Key columns are computed and which write path
	 * applyChanges takes.
	 */
	private final boolean forBindings;
	private final MessageService formModel;
	private String basePath = "";
	private Locale locale;
	private MessageBinding[] rows;

	/**
	 * Parallel to rows: index i is the check box of rows[i], and only checked rows are written by
	 * applyChanges.
	 */
	final boolean[] selected;

	/**
	 * Builds the table model from the form model.
	 *
	 * @param forBindings Whether the rows are bindings (or localized messages)
	 * @param designer The form designer
	 * @param basePath The base path used to qualify keys.
	 * @param locale The locale used to format message values.
	 */
	MessageTableModel( boolean forBindings, FormContext2 designer, String basePath, Locale locale ) {
		this.forBindings = forBindings;
		this.formModel = designer.getMessageService();
		this.basePath = basePath;
		this.locale = locale;

		if( forBindings ) {
			// build array with bindings from all components
			rows = FlagIcons.buildBindingRows( formModel.getModel().getRoot(), "", designer.getStringsPrefix(), designer.getBundleName() );
		} else {
			// build arrays with localized messages from all components
			rows = FlagIcons.collectMessageBindings( formModel.getModel().getRoot(), true );
		}

		// sort by component name and property
		Arrays.sort( rows, ( b0, b1 ) -> {
				// Sorts by object name and then property name, both ignoring case, e.g.
				// "button1/text" sorts before "Label2/icon".
				int diff = FlagIcons.nameOf( b0.formObject )
					.compareToIgnoreCase( FlagIcons.nameOf( b1.formObject ) );
				if( diff != 0 )
					return diff;
				return b0.propertyName.compareToIgnoreCase( b1.propertyName );
			} );

		// Allocated after sorting so each index lines up with the sorted row at that index.
		selected = new boolean[rows.length];
		Arrays.fill( selected, true );
	}

	void setBasePath( String basePath ) {
		this.basePath = basePath;
		// The Key column uses basePath when it is computed, so all rows must be redrawn.
		fireTableDataChanged();
	}

	void setLocale( Locale locale ) {
		this.locale = locale;
		fireTableDataChanged();
	}

	//---- AbstractTableModel -------------------------------------------------

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
			case COLUMN_TARGET:		return Strings.get( 1024 );
			case COLUMN_PROPERTY:	return Strings.get( 1025 );
			case COLUMN_VALUE:		return Strings.get( 1026 );
			case COLUMN_KEY:		return Strings.get( 1027 );
			// Covers COLUMN_SELECTED as well, so the check box column gets a null header.
			default:				return null;
		}
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return (column == COLUMN_SELECTED)
			? Boolean.class
			: String.class;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt( int row, int column ) {
		MessageBinding binding = rows[row];
		switch( column ) {
			case COLUMN_SELECTED:
				return selected[row];
			case COLUMN_TARGET:
				return binding.formObject;
			case COLUMN_PROPERTY:
			{
				String text = binding.propertyName;
				// A non-negative index marks one element of an array property, e.g. "items" with
				// index 2 shows as "items[2]".
				if( binding.index >= 0 )
					text = text + "[" + binding.index + "]";

				// if the target is layout constraints, add the name of the layout class
				if( binding.formObject instanceof FormLayoutConstraints ) {
					// Constraints return here with the layout class name as detail, so the binding
					// source-path check below does not run for them.
					FormLayoutManager layout = ((FormLayoutConstraints)binding.formObject).getLayout();
					if( layout != null ) {
						Class<?> layoutClass = layout.getLayoutClass();
						if( layoutClass != null )
							return StringUtils.withDetail( text, StringUtils.unqualifiedClassName( layoutClass ) );
					}
				}
				if( binding.formObject instanceof FormBinding ) {
					String sourcePath = ((FormBinding)binding.formObject).getSourcePath();
					if( sourcePath != null )
						return StringUtils.withDetail( text, sourcePath );
				}
				return text;
			}
			case COLUMN_VALUE:
			{
				if( forBindings ) {
					// For bindings the raw property value is shown; indexed rows go through
					// wrapValue instead.
					Object value = binding.formObject.getProperty( binding.propertyName );
					return (binding.index < 0)
						? value
						: FlagIcons.wrapValue( value );
				} else {
					// format the message for the current locale
					try {
						// Arrays are formatted element by element for the same locale; a
						// MessageException is turned into an error string shown in the cell rather
						// than thrown out of the model.
						if( binding.message instanceof FormMessage ) {
							String value = formModel.formatMessage( (FormMessage)binding.message, locale );
							return value;
						} else if( binding.message instanceof FormMessageArray ) {
							FormMessageArray messageArray = (FormMessageArray)binding.message;
							int size = messageArray.getLength();
							String[] values = new String[size];
							for (int k = 0; k < size; k++) {
								values[k] = formModel.formatMessage( messageArray.getMessage(k), locale );
                            }
							return FlagIcons.wrapValue( values );
						}
					} catch( MessageException ex ) {
						return FlagIcons.toErrorString( ex.getMessage() );
					}
					// other messages show their key (falls through)
				}
			}
			case COLUMN_KEY:
			{
				String key;
				// Binding keys are qualified with the base path and bundle name only for display
				// here; the stored key changes only in applyChanges.
				if( forBindings )
					key = FlagIcons.qualifyKey( basePath, binding.key, formModel.getBundleName() );
				else
					key = binding.message.getKey();
				if( binding.index >= 0 )
					key = key + ".[1..." + binding.index + "]";
				return key;
			}
			default:
				return null;
		}
	}

	@Override
	public void setValueAt( Object value, int row, int column ) {
		// Only the check box column is editable, so the value arriving here is a Boolean.
		selected[row] = (Boolean) value;
		fireTableCellUpdated( row, column );
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		return (column == COLUMN_SELECTED);
	}

	void applyChanges() {
		// Both stores and the provider are looked up once before the loop; the provider is left
		// null for messages.
		StringResourceStore storeChar  = formModel.getStore( null, locale );
		StringResourceStore storeNonChar = formModel.getDefaultStore( null, locale );
		MessageProvider provider = forBindings
			? formModel.getProvider()
			: null;

		for (int i = 0; i < rows.length; i++) {
			if( !selected[i] )
				continue;

			MessageBinding binding = rows[i];
			if( forBindings ) {
				// Qualifies the key, passes it through the provider and stores the result back
				// into the row's binding before writing it.
				binding.key = FlagIcons.qualifyKey( basePath, binding.key, formModel.getBundleName() );
				binding.key = FlagIcons.applyProvider( binding.key, provider );
				FlagIcons.writeBinding( binding, formModel, storeChar, storeNonChar, "TODO" );
			} else
				FlagIcons.writeMessage( binding, formModel, storeChar );
		}
	}
}
