package com.garvodor;

/**
 * Marks the tree models whose nodes describe components.
 */
interface ComponentTreeSupport
{
}
