/*
 * Declares an empty class with no fields or methods.
 */
package com.garvodor;

class Sentinel
{
}
