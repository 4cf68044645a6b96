/*
 * Holds one value with no conversion: setAsText stores the raw string, and getAsText returns the
 * value's toString, or null when no value is set.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.Point;

/**
 * Simple property editor that holds a plain value.
 */
public class PropertyEditorBase implements EditableProperty {

  private Object value;

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public void setValue(Object value) {
    this.value = value;
  }

  @Override
  public String getAsText() {
    return value != null ? value.toString() : null;
  }

  @Override
  public void setAsText(String text) {
    setValue(text);
  }

  @Override
  public Font getFont() {
    return null;
  }

  /**
   * Returns 2 whatever the bias and offsets are.
   */
  @Override
  public int indexAt(int horizontalBias, Point offsets) {
    return 2;
  }

  /**
   * Always true, and reset leaves the value as it is.
   */
  @Override
  public boolean isModified() {
    return true;
  }

  @Override
  public void reset() {
  }

}
