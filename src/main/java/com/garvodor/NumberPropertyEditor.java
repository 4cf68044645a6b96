package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Edits numbers (int, double, Integer, Double,...).
 *
 * <p>If property holds null (Integer, Double, ...) then this fact is visually indicated.
 */
public class NumberPropertyEditor extends ObjectPropertyEditor {
    private final Class<? extends Number> numberType; // class of property type
    private final Class<? extends Number> primitiveType; // null if property type is a wrapper class

    /**
     * type must extend Number. A non-null primitiveType rejects null in the spinner and selects
     * primitive formatting.
     */
    protected NumberPropertyEditor(Class<? extends Number> type, Class<? extends Number> primitiveType) {
        if(!Number.class.isAssignableFrom(type))
            throw new IllegalArgumentException("type is not derived from java.lang.Number");

        this.numberType = type;
        this.primitiveType = primitiveType;
    }

    private Number getNumberValue() {
        Object value = getValue();
        return (value instanceof Number) ? (Number) value : null;
    }

    @Override
    public String getAsText() {
        Number n = getNumberValue();

        // if null then display the null text
        if(n == null)
            return getNullText();

        return n.toString();
    }

    @Override
    public void setAsText(String text) {
        text = text.trim();

        // handle null text
        if(setFromText(text))
            return;

        // instantiate new number
        Number newNumber;
        try {
            // Parses through the type's String constructor. A parse failure arrives wrapped as
            // InvocationTargetException and is reported naming the primitive type when there is
            // one.
            Constructor<? extends Number> con = numberType.getConstructor(String.class);
            newNumber = con.newInstance(text);
        } catch(InvocationTargetException ex) {
            throw new NumberFormatException(ErrorMessages.formatMessage(512,
                    text, (primitiveType!=null) ? primitiveType.getName() : numberType.getName()));
        } catch(Exception ex) {
            ex.printStackTrace();
            throw new IllegalArgumentException();
        }

        // give derived classes chance to check parsed number
        onParsed(newNumber);

        // apply number to object
        applyNumber(newNumber);
    }

    /**
     * Runs before applyNumber. An exception thrown here keeps the number from being applied.
     */
    protected void onParsed(Number number) {
        // nothing by default
    }

    protected void applyNumber(Number number) {
        // set as current value
        setValue(number);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public SpinnerModel getSpinnerModel() {
        Number n = getNumberValue();
        // The step size is 1 expressed in numberType.
        Number stepSize = StringUtils.numberOf(numberType, 1);

        if(primitiveType != null) {
            // use standard number model (null not allowed)
            if(n == null)
                n = StringUtils.numberOf(numberType, 0);
            return new SpinnerNumberModel(n, null, null, stepSize);
        } else
            // use number model with null
            return new NullableNumberModel(n, null, null, stepSize);
    }

    @Override
    public String getJavaInitializationString() {
        Number n = getNumberValue();
        if(n == null)
            return "null";

        return toJavaString(n);
    }

    protected String toJavaString(Number n) {
        // for primitive types always use standard Java formating
        if(primitiveType != null)
            return CodeStrings.format(n);

        // Wrapper values are formatted depending on the container's version check.
        return CodeStrings.format(n, CodeGenUtils.isVersionAtLeast5(getValueModel().getContainer()));
    }

    @Override
    public String[] getItemTitles() {
        Number n = getNumberValue();
        if(n != null) {
            String className = n.getClass().getName();

            // do not show if n is an instance of a java.lang class
            if(className.startsWith("java.lang."))
                return null;

            // use returned value type
            return new String[] { className };
        }

        return null;
    }
}
