/*
 * Callback that receives the new bounds rectangle when bounds change.
 */
package com.garvodor;

import java.awt.Rectangle;

public interface BoundsListener {
    void boundsChanged(Rectangle newBounds);
}
