/*
 * Maps a bean property type to the editor class used for it by exact class name, and returns null
 * for any other type. All callers share the single INSTANCE.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

/**
 * Lookup for PropertyEditor classes
 *
 */
public class PropertyEditorLookup
        extends Lookup<PropertyEditor, Object>
{
    /**
     * The single default PropertyEditorLookup
     */
    public static final PropertyEditorLookup INSTANCE = new PropertyEditorLookup();

    private PropertyEditorLookup() {
    }

    @Override
    public Class<? extends PropertyEditor> lookupClass(Class<?> beanClass) {
		// Interning the name lets the == comparisons against string literals work, since literals
		// are interned. For example, Color.class yields "java.awt.Color" and so ColorEditor. Only
		// the exact listed names match, so a subclass of a listed type gets null.
		String typeName = beanClass.getName().intern();
        if (typeName == "java.awt.Color") { //$NON-NLS-1$
            return ColorEditor.class;
        } else if (typeName == "java.awt.Cursor") {
            return CursorPropertyEditor.class;
        } else if (typeName == "java.awt.Dimension") { //$NON-NLS-1$
            return DimensionEditor.class;
        } else if (typeName == "java.awt.Font") { //$NON-NLS-1$
            return FontProperty.class;
        } else if (typeName == "java.awt.Image") { //$NON-NLS-1$
            return ImageEditor.class;
        } else if (typeName == "java.awt.Insets") { //$NON-NLS-1$
            return InsetsEditor.class;
        } else if (typeName == "java.awt.Paint") { //$NON-NLS-1$
            return PaintPropertyEditor2.class;
        } else if (typeName == "java.awt.Point") {
            return PointPropertyEditor.class;
        } else if (typeName == "java.awt.Rectangle") { //$NON-NLS-1$
            return RectanglePropertyEditor.class;
        } else if (typeName == "javax.swing.Action") {
            return GoToMethodAction.class;
        } else if (typeName == "javax.swing.ActionMap") {
            return ActionMapEditor.class;
        } else if (typeName == "javax.swing.ButtonGroup") {
            return ButtonGroupEditor.class;
        } else if (typeName == "javax.swing.ComboBoxModel") {
			return PropertyValueHolder.class;
        } else if (typeName == "javax.swing.KeyStroke") { //$NON-NLS-1$
			return KeyStrokePropertyEditor.class;
        } else if (typeName == "javax.swing.Icon") { //$NON-NLS-1$
			return SwingIconEditor.class;
        } else if (typeName == "javax.swing.InputMap") {
			return InputMapEditor.class;
        } else if (typeName == "javax.swing.ListModel") {
            return ListModelEditor2.class;
        } else if (typeName == "javax.swing.SpinnerModel") {
			return ModelEditorHost.class;
        } else if (typeName == "javax.swing.border.Border") { //$NON-NLS-1$
            return EditorContext.class;
        } else if (typeName == "javax.swing.table.TableModel") {
            return TableModelEditor.class;
        } else if (typeName == "javax.swing.tree.TreeModel") {
			return TreeModelPropertyEditor.class;
        }
        return null;
    }
}
