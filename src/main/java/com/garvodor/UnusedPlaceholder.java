/*
 * Empty class without members, declared as a package-private type.
 */
package com.garvodor;

class UnusedPlaceholder
{
}
