/*
 * Declares one lookup, getItems, returning a list for a selector string.
 */
package com.garvodor;

import java.util.List;

public interface ListProvider {
  List getItems(String which);
}
