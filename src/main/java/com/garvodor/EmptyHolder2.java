/*
 * Empty package-private class with no members or behavior.
 */
package com.garvodor;

class EmptyHolder2 {}
