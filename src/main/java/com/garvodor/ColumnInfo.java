package com.garvodor;

/**
 * Describes the table column that a renderer serves.
 */
interface ColumnInfo
{
}
