package com.garvodor;

import com.garvodor.model.SwingIcon;

/**
 * A mapper for Swing Icon references
 *
 */
public class SwingIconPathMapper implements ResourcePathMapper {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final SwingIconPathMapper INSTANCE = new SwingIconPathMapper();

    /**
     * Construct a new instance of the SwingIconPathMapper
     * This is a singleton
     */
    private SwingIconPathMapper() {

    }

    /**
     * Map an image reference
     * @param value The Object possibly containing the name to map
     * @param oldName The old name to look for
     * @param newName The name to replace it with
     * @param asPackagePrefix If true, then the oldname is an package prefix, not the entire name
     * @return A mapped resource, or null, if no mapping required
     */
    @Override
    public Object map(Object value, String oldName, String newName, boolean asPackagePrefix) {
        if (value instanceof SwingIcon) {
            SwingIcon icon = (SwingIcon) value;
            // Only icons of type 0 are remapped; any other type, or any non-icon value, gives
            // null.
            if (icon.getType() != 0) {
                return null;
            }
            String resourceName = icon.getName();
            String checkName = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
            if (asPackagePrefix) {
                if (MemberRefactorer.isPackagePrefixOf(checkName, oldName)) {
                    // The result gets a leading "/" and keeps whatever follows oldName in
                    // checkName.
                    return new SwingIcon(0,
                                         "/" + newName + checkName.substring(oldName.length()));
                }
            } else {
                if (checkName.equals(oldName)) {
                    // An exact match replaces the whole name.
                    return new SwingIcon(0, "/".concat(newName));
                }
            }
        }
        return null;
    }

}
