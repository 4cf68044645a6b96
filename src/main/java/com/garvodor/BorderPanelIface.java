package com.garvodor;

/**
 * Marks the header rows of a property table, which show no value.
 */
interface BorderPanelIface
{
}
