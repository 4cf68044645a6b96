/*
 * Checks that a string parses as an int. Null or empty input returns null, the same as a valid
 * number, and a parse failure returns a Status carrying the exception.
 */
package com.garvodor;

public class IntegerValidator
	implements Validator2
{
	private final Class<? extends Number> numberType = Integer.class;

	public
	ValidationResult validateNumber(String cv) {
		if(cv == null || cv.length() == 0)
			return null;

		try {
			if(numberType == Integer.class)
				Integer.parseInt(cv);
		} catch(NumberFormatException e) {
			return new Status("not a valid number", e);
		}
		return null;
	}

	@Override
	public
	ValidationResult validate(Object target) {
		return validateNumber((String) target);
	}
}
