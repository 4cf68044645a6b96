package com.garvodor;

/**
 * The component that owns a cell selection table.
 */
interface CellTableOwner
{
}
