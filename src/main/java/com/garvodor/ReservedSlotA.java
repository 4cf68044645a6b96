/*
 * Empty package-private class that declares no fields or methods.
 */
package com.garvodor;

class ReservedSlotA {
}
