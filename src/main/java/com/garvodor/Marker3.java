/*
 * An empty package-private class with no fields or methods.
 */
package com.garvodor;

class Marker3 {
}
