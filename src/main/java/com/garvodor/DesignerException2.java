package com.garvodor;

/**
 * Checked exception whose message is taken from {@link Messages4}.
 */
public class DesignerException2 extends Exception {
    /**
     * Each code selects a message in Messages4; the defined codes run from 0 to 5.
     */
    public static final int ERROR_CODE_0 = 0;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;

    /**
     * constructor to throw an error with predefined error code
     *
     * @param errorCode error code of a message in {@link Messages4}
     * @see Messages4
     */
    public DesignerException2(int errorCode) {
        // A call with only a code binds here rather than to the varargs constructor, so the
        // message is taken unformatted.
        super(Messages4.get(errorCode));
    }

    /**
     * constructor to throw an error with predefined error code, formatted with given parameters
     *
     * @param errorCode error code of a message in {@link Messages4}
     * @param params    message parameters
     * @see Messages4
     */
    public DesignerException2(int errorCode, Object... params) {
        super(Messages4.format(errorCode, params));
    }

    /**
     * constructor to throw an error with given message
     *
     * @param errMsg error message
     */
    public DesignerException2(String errMsg) {
        super(errMsg);
    }
}
