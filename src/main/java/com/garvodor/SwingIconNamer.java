/*
 * Singleton IconNamer that returns the name of a SwingIcon of type 0 trimmed of a leading "/", and
 * null for every other object or type.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

public class SwingIconNamer implements IconNamer {
    public static final SwingIconNamer INSTANCE = new SwingIconNamer();

    private SwingIconNamer() { }

    @Override
    public String getIconName(Object icon) {
        if(!(icon instanceof SwingIcon)) return null;
        SwingIcon swingIcon = (SwingIcon)icon;
        return swingIcon.getType() == 0 ? StringUtils.trimPrefix(swingIcon.getName(),"/") : null;
    }
}
