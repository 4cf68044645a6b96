/*
 * Empty class with no members; it only declares a type in this package.
 */
package com.garvodor;

class FormPlaceholder
{
}
