/*
 * Orders entries by name, ignoring case; key and label play no part in the comparison.
 */
package com.garvodor;

// entry ordered by name, ignoring case
class NamedEntry implements Comparable {
  String key;
  String name;
  String label;

  public int compareByName(NamedEntry compNamedEntry) {
      return name.compareToIgnoreCase(compNamedEntry.name);
   }

   @Override
   public int compareTo(Object obj) {
      return compareByName( (NamedEntry) obj);
   }

}
