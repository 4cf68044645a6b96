package com.garvodor;

/**
 * Function which takes a value and reports whether the value is acceptable.
 */
public
interface Validator2<T>
{
    /**
     * Reports acceptability through the returned ValidationResult.
     */
    ValidationResult validate(T value);
}
