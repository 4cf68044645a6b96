/*
 * A form component listener whose change callbacks do nothing; its lookups always return 0 and
 * clear does nothing.
 */
package com.garvodor;

/**
 * A listener that does nothing.
 *
 * @see FormComponentListener
 */
public class NoOpFormListener implements FormComponentListener {

    public static final int OPTION_ONE = 1;

    public static final int OPTION_TWO = 2;

    public static final int OPTION_THREE = 3;

    /**
     * Delegates with a null default, which also returns 0.
     */
    public int lookup( String key ) {
        return lookupWithDefault( key, null );
    }

    public int lookupWithDefault( String key, String def ) {
        return 0;
    }

    public void clear() {}

    @Override
    public void componentChanged( FormChange e ) {}

    @Override
    public void componentsChanged( FormChange[] e ) {}
}
