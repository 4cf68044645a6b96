/*
 * Edits a property whose value is a Swing SpinnerModel, producing a summary text and the Java
 * expression that recreates number, date and list models. Every method reads the value through
 * getSpinnerModel, which yields null for any value that is not a SpinnerModel. A null or foreign
 * value therefore shows the null text and generates null. Date models use a marker time for now
 * that becomes new Date() in code. Any other model class shows its class name and generates ???.
 */
package com.garvodor;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Property editor for SpinnerModel values: number, date and list models. Its custom editor is the
 * {@link SpinnerModelEditor}.
 */
public class ModelEditorHost
	extends ObjectPropertyEditor
{
	/** Triples of name, Calendar field and Java code: the step fields of a date model. */
	static final Object[] calendarFields = {
		"Era", Calendar.ERA, "Calendar.ERA",
		"Year", Calendar.YEAR, "Calendar.YEAR",
		"Month", Calendar.MONTH, "Calendar.MONTH",
		"Week of year", Calendar.WEEK_OF_YEAR, "Calendar.WEEK_OF_YEAR",
		"Week of month", Calendar.WEEK_OF_MONTH, "Calendar.WEEK_OF_MONTH",
		"Day of month", Calendar.DAY_OF_MONTH, "Calendar.DAY_OF_MONTH",
		"Day of year", Calendar.DAY_OF_YEAR, "Calendar.DAY_OF_YEAR",
		"Day of week", Calendar.DAY_OF_WEEK, "Calendar.DAY_OF_WEEK",
		"Day of week in month", Calendar.DAY_OF_WEEK_IN_MONTH, "Calendar.DAY_OF_WEEK_IN_MONTH",
		"AM/PM", Calendar.AM_PM, "Calendar.AM_PM",
		"Hour", Calendar.HOUR, "Calendar.HOUR",
		"Hour of day", Calendar.HOUR_OF_DAY, "Calendar.HOUR_OF_DAY",
		"Minute", Calendar.MINUTE, "Calendar.MINUTE",
		"Second", Calendar.SECOND, "Calendar.SECOND",
		"Millisecond", Calendar.MILLISECOND, "Calendar.MILLISECOND",
	};

	/** The date that stands for the current time in date models. */
	private static final long NOW = Long.MIN_VALUE;

	@Override
	public SpinnerModel getSpinnerModel() {
		Object value = getValue();
		return (value instanceof SpinnerModel) ? (SpinnerModel) value : null;
	}

	@Override
	public String getAsText() {
		SpinnerModel model = getSpinnerModel();
		if( model == null )
			return getNullText();
		if( model instanceof SpinnerNumberModel ) {
			SpinnerNumberModel m = (SpinnerNumberModel) model;
			// Null bounds show as -: a model with value 5, no minimum, maximum 10 and step 1 reads
			// Number: 5 [-, 10] step 1.
			return "Number: " + m.getNumber() + " [" + text( m.getMinimum() ) + ", " + text( m.getMaximum() ) + "] step " + m.getStepSize();
		}
		if( model instanceof SpinnerDateModel )
			return "Date: " + dateText( ((SpinnerDateModel) model).getDate() );
		if( model instanceof SpinnerListModel )
			return "List: " + StringUtils.join( ((SpinnerListModel) model).getList().toArray(), ", " );
		return model.getClass().getName();
	}

	private static String text( Object value ) {
		return (value != null) ? value.toString() : "-";
	}

	private static String dateText( Date date ) {
		return (date.getTime() == NOW) ? "now" : date.toString();
	}

	@Override
	public String getJavaInitializationString() {
		SpinnerModel model = getSpinnerModel();
		if( model == null )
			return "null";

		if( model instanceof SpinnerNumberModel ) {
			SpinnerNumberModel m = (SpinnerNumberModel) model;
			return "new SpinnerNumberModel(" + numberCode( m.getNumber() ) + ", " + numberCode( (Number) m.getMinimum() ) + ", "
				+ numberCode( (Number) m.getMaximum() ) + ", " + numberCode( m.getStepSize() ) + ")";
		}
		if( model instanceof SpinnerDateModel ) {
			SpinnerDateModel m = (SpinnerDateModel) model;
			String field = String.valueOf( m.getCalendarField() );
			// Looks up the Calendar field in the triples, stepping by three; a field missing from
			// the table stays as its plain number in the generated code.
			for( int i = 0; i < calendarFields.length; i += 3 ) {
				// The table element is a boxed Integer, and the int from getCalendarField is boxed
				// for equals.
				if( calendarFields[i + 1].equals( m.getCalendarField() ) )
					field = (String) calendarFields[i + 2];
			}
			return "new SpinnerDateModel(" + dateCode( m.getDate() ) + ", " + dateCode( (Date) m.getStart() ) + ", "
				+ dateCode( (Date) m.getEnd() ) + ", " + field + ")";
		}
		if( model instanceof SpinnerListModel ) {
			List<?> list = ((SpinnerListModel) model).getList();
			StringBuilder buf = new StringBuilder( "new SpinnerListModel(new String[] {" );
			for( int i = 0; i < list.size(); i++ )
				buf.append( (i > 0) ? ", " : "" ).append( CodeStrings.quote( String.valueOf( list.get( i ) ) ) );
			buf.append( "})" );
			// the model selects its first value; another one is set in an initializer
			Object value = model.getValue();
			// Example: a list of a, b and c with value b generates the constructor followed by an
			// instance initializer calling setValue("b"). When the value is the first element, or
			// the list is empty, no initializer is added.
			if( !list.isEmpty() && !list.get( 0 ).equals( value ) )
				buf.append( " {\n\t{\n\t\tsetValue(" ).append( CodeStrings.quote( String.valueOf( value ) ) ).append( ");\n\t}\n}" );
			return buf.toString();
		}
		return "???";
	}

	/**
	 * Integer and Double pick the matching constructor; other types are boxed explicitly.
	 */
	private static String numberCode( Number n ) {
		if( n == null )
			return "null";
		if( n instanceof Integer || n instanceof Double )
			return CodeStrings.format( n );
		// The simple class name is used, so a Long value gives Long.valueOf followed by the
		// formatted number.
		return n.getClass().getSimpleName() + ".valueOf(" + CodeStrings.format( n ) + ")";
	}

	private static String dateCode( Date date ) {
		if( date == null )
			return "null";
		// The marker time generates new Date(), so the value is taken when the generated code
		// runs; any other date becomes a long literal of its milliseconds.
		return (date.getTime() == NOW) ? "new Date()" : "new Date(" + date.getTime() + "L)";
	}

	@Override
	public String[] getItemTitles() {
		SpinnerModel model = getSpinnerModel();
		if( model == null )
			return null;
		// Date models also list Date and Calendar, the classes their generated code refers to
		// besides the model class.
		return (model instanceof SpinnerDateModel)
			? new String[] { model.getClass().getName(), Date.class.getName(), Calendar.class.getName() }
			: new String[] { model.getClass().getName() };
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// A new editor bound to this property editor is created on each call.
		return new SpinnerModelEditor( this );
	}
}
