/*
 * Layout support for a JLayeredPane. Each child is added at the layer named in its "layer"
 * constraint and placed absolutely from x, y, width and height. Missing or negative sizes fall
 * back to the preferred size. setProperty applies single constraint edits to an existing child.
 * The code generators turn known layers into JLayeredPane constant expressions, and the container
 * property descriptors are built once and cached in a static field.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JLayeredPane;

/**
 * Supports {@code javax.swing.JLayeredPane} container in form designer.
 *
 * @see JLayeredPane
 */
public class LayeredPaneSupport extends ComponentCopier {
  protected static final String PROPERTY_LAYER = "layer";

  /**
   * Shared across all instances and filled on the first call to getContainerPropertyDescriptors.
   */
  private static PropertyDescriptor[] propertyDescriptors;

  /**
   * Triples of short name, layer Integer and source expression, looked up by AlignmentNames.
   */
  static final Object[] layerNames = {
    "DEFAULT", JLayeredPane.DEFAULT_LAYER, "JLayeredPane.DEFAULT_LAYER",
    "PALETTE", JLayeredPane.PALETTE_LAYER, "JLayeredPane.PALETTE_LAYER",
    "MODAL", JLayeredPane.MODAL_LAYER, "JLayeredPane.MODAL_LAYER",
    "POPUP", JLayeredPane.POPUP_LAYER, "JLayeredPane.POPUP_LAYER",
    "DRAG", JLayeredPane.DRAG_LAYER, "JLayeredPane.DRAG_LAYER"
  };

  public LayeredPaneSupport() {
  }

  @Override
  public String getComponentName() {
    return "JLayeredPane";
  }

  @Override
  public PropertyHolder createLayoutComponent(DesignContainer container, FormLayoutManager model) {
    return null;
  }

  @Override
  public Class<?> getLayoutClass() {
    return null;
  }

  @Override
  public Class<?> getConstraintsClass() {
    return null;
  }

  @Override
  public void applyConstraints(DesignContainer container, DesignComponent component,
                               Object _constraints, int index) {
    // The constraints must be FormLayoutConstraints, or the cast throws.
    FormLayoutConstraints constraints = (FormLayoutConstraints) _constraints;

    // set layer
    container.addComponent(component,
      constraints.getProperty(PROPERTY_LAYER, JLayeredPane.DEFAULT_LAYER),
      index);

    // apply constraints
    applyBounds(ComponentUtils2.unwrap(component), constraints);
  }

  private void applyBounds(Component comp, FormLayoutConstraints constraints) {
    // x and y default to 0. width and height default to -1, meaning use the preferred size.
    int x = constraints.getPropertyInt("x", 0);
    int y = constraints.getPropertyInt("y", 0);
    int width = constraints.getPropertyInt("width", -1);
    int height = constraints.getPropertyInt("height", -1);

    // For example, with no width constraint, height 30 and a preferred size of 80x20, the bounds
    // become (x, y, 80, 30).
    if (width < 0 || height < 0) {
      Dimension prefSize = comp.getPreferredSize();
      if (width < 0)
        width = prefSize.width;
      if (height < 0)
        height = prefSize.height;
    }

    comp.setBounds(x, y, width, height);
  }

  @Override
  public void setProperty(DesignComponent component, String name, Object newValue) {
    Component comp = ComponentUtils2.unwrap(component);

    switch (name) {
      case PROPERTY_LAYER: {
        // The component's current position within its layer is kept when it moves to the new
        // layer.
        JLayeredPane lp = (JLayeredPane) getContainer();
        lp.setLayer(comp, intOrDefault(newValue, JLayeredPane.DEFAULT_LAYER), lp.getPosition(comp));
        break;
      }
      case "x":
        // A value that is not an Integer moves the coordinate to 0.
        comp.setLocation(intOrDefault(newValue, 0), comp.getY());
        break;
      case "y":
        comp.setLocation(comp.getX(), intOrDefault(newValue, 0));
        break;
      case "width": {
        // A missing or negative width falls back to the preferred width. Height below works the
        // same way.
        int width = intOrDefault(newValue, -1);
        if (width < 0)
          width = comp.getPreferredSize().width;
        comp.setSize(width, comp.getHeight());
        break;
      }
      case "height": {
        int height = intOrDefault(newValue, -1);
        if (height < 0)
          height = comp.getPreferredSize().height;
        comp.setSize(comp.getWidth(), height);
        break;
      }
    }
  }

  private static int intOrDefault(Object value, int defaultValue) {
    // Only Integer instances count. null and any other type yield the default.
    return (value instanceof Integer) ? (Integer) value : defaultValue;
  }

  @Override
  public Object getDefaultValue(DesignComponent component) {
    return null;
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  @Override
  public boolean isLayerSupported() {
    return true;
  }

  @Override
  public String getCreationCode(FormLayoutConstraints constraints) {
    // The layer's name from the table is put in front of the base creation code.
    String layer = AlignmentNames.nameOf(
        constraints.getPropertyInt(PROPERTY_LAYER, JLayeredPane.DEFAULT_LAYER),
        layerNames);

    return layer + ", " + super.getCreationCode(constraints);
  }

  @Override
  public PropertyDescriptor[] getContainerPropertyDescriptors() {
    if (propertyDescriptors != null)
      return propertyDescriptors;

    try {
      FormPropertyDescriptor layerDescriptor =
        new FormPropertyDescriptor(PROPERTY_LAYER);
      layerDescriptor.setDisplayName("layer");
      layerDescriptor.setPropertyType(Integer.class);
      layerDescriptor.setPropertyEditorClass(LayerPropertyEditor.class);
      layerDescriptor.setDefaultValue(JLayeredPane.DEFAULT_LAYER);

      propertyDescriptors = StringUtils.concat(
        new PropertyDescriptor[] { layerDescriptor },
        super.getContainerPropertyDescriptors());

    } catch (IntrospectionException ex) {
      // On failure an empty array is cached, so later calls return it without retrying.
      propertyDescriptors = new PropertyDescriptor[0];
    }

    return propertyDescriptors;
  }

	@Override
	public String getValueCode(FormLayoutConstraints constraints, String childName) {
		// layer constraint
		Object layer = constraints.getProperty(PROPERTY_LAYER, JLayeredPane.DEFAULT_LAYER);
		// A known layer becomes its constant expression. Any other layer is written as a boxed
		// literal, for example 42 gives "new Integer(42)".
		String code = AlignmentNames.codeOf(layer, layerNames);
		if (code != null)
			return code;
		return "new Integer(" + layer + ")";
	}

	@Override
	public boolean hasChildLayout() {
		return false;
	}

	@Override
	public String createDefaultValue(FormLayoutManager model, String name, boolean create) {
		return null;
	}

  @Override
  public String[] getImports(FormLayoutManager model) {
    HashSet<String> imports = new HashSet<>();

    addImports(imports, model);

    // The JLayeredPane import is added once the first child using a named layer is found, and the
    // loop then stops.
    for (Map.Entry<?, ?> entry : model) {
      FormLayoutConstraints constraints = (FormLayoutConstraints) entry.getValue();
      if (constraints == null)
        continue;

      Object layer = constraints.getProperty(PROPERTY_LAYER, JLayeredPane.DEFAULT_LAYER);
      if (layer != null && AlignmentNames.codeOf(layer, layerNames) != null) {
        imports.add(JLayeredPane.class.getName());
        break;
      }
    }

    return imports.toArray(new String[imports.size()]);
  }

}
