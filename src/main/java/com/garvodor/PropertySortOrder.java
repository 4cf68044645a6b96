/*
 * Three orderings for properties: category, defining type, alphabetic.
 */
package com.garvodor;

enum PropertySortOrder {
    CATEGORY,
    DEFINING_TYPE,
    ALPHABETIC
}
