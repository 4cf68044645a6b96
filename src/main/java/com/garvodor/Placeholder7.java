/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.garvodor;

class Placeholder7
{
}
