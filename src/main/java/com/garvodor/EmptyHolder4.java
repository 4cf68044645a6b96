/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.garvodor;

class EmptyHolder4 {
}
