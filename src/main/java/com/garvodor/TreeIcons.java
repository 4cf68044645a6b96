/*
 * Maps node and action type codes to small icons. getNodeIcon first asks the registered Designer
 * for a small icon and otherwise loads a fixed resource path for each type constant through
 * Icons.loadIcon. getCustomIcon only asks the Designer for a large icon. Both return null when
 * nothing matches, for example an unknown type code, or no registered Designer for getCustomIcon.
 */
package com.garvodor;

import javax.swing.Icon;

public class TreeIcons
{
	/* object types */
	public static final int PROJECT = 10;
	public static final int PACKAGE_FOLDER = 11;
	public static final int CLASSPATH = 12;
	public static final int PACKAGE = 13;
	public static final int OPEN_FILE = 14;
	public static final int FILE = 50;
	public static final int FORM = 51;
	public static final int PROPERTIES = 52;
	public static final int JAR = 53;

	public static final int CLASS = 70;
	public static final int INTERFACE = 71;
	public static final int ENUM = 72;
	public static final int ANNOTATION = 73;

	/* actions */
	public static final int CUT = 100;
	public static final int COPY = 101;
	public static final int PASTE = 102;
	public static final int DELETE = 103;


	public static Icon getNodeIcon(int type) {
		// ask the designer first
		Designer designer = DesignerRegistry.getDesigner();
		if( designer != null ) {
			Icon icon = designer.getSmallIcon( type );
			// A null designer icon falls through to the built-in resource below.
			if( icon != null )
				return icon;
		}

		String resource;
		switch( type ) {
			case PROJECT:         resource = "com/garvodor/designer/resources/objects/project.png"; break;
			case PACKAGE_FOLDER:  resource = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			// CLASSPATH shares the package folder image with PACKAGE_FOLDER.
			case CLASSPATH:       resource = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			case PACKAGE:         resource = "com/garvodor/designer/resources/objects/package.png"; break;
			// Same path as ToolkitImages.OPEN_FILE_ICON_PATH, written out literally here.
			case OPEN_FILE:       resource = "com/formdev/toolkit/resources/actions/open_file.png"; break;
			case FILE:            resource = "com/garvodor/designer/resources/objects/file.png"; break;
			case FORM:            resource = "com/garvodor/common/resources/objects/form.png"; break;
			case PROPERTIES:      resource = "com/garvodor/designer/resources/objects/properties.png"; break;
			case JAR:             resource = "com/garvodor/common/resources/objects/jar.png"; break;

			case CLASS:           resource = "com/garvodor/designer/resources/java/class.png"; break;
			case INTERFACE:       resource = "com/garvodor/designer/resources/java/interface.png"; break;
			case ENUM:            resource = "com/garvodor/designer/resources/java/enum.png"; break;
			case ANNOTATION:      resource = "com/garvodor/designer/resources/java/annotation.png"; break;

			case CUT:             resource = "com/formdev/toolkit/resources/actions/cut.png"; break;
			case COPY:            resource = "com/formdev/toolkit/resources/actions/copy.png"; break;
			case PASTE:           resource = "com/formdev/toolkit/resources/actions/paste.png"; break;
			case DELETE:          resource = "com/formdev/toolkit/resources/actions/delete.png"; break;

			default:
				// Unknown types return null without loading anything, so callers must handle a
				// missing icon.
				return null;
		}
		return Icons.loadIcon( resource );
	}

	public static Icon getCustomIcon(int type) {
		Designer designer = DesignerRegistry.getDesigner();
		// There is no built-in fallback here, so without a registered designer the result is null.
		return (designer != null) ? designer.getLargeIcon( type ) : null;
	}
}
