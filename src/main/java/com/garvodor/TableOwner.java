package com.garvodor;

/**
 * The component that owns a table whose first column is shown disabled.
 */
interface TableOwner
{
}
