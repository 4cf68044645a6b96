/*
 * An action keyed "cut-to-clipboard" that takes its texts, key stroke and icon from
 * ComponentFlags' cut entry.
 */
package com.garvodor;

public class CutAction extends DelegatingAction2 {
    public CutAction() {
        super("cut-to-clipboard");
        ComponentFlags.addActionEntry(this, ComponentFlags.ID_CUT);
    }
}
