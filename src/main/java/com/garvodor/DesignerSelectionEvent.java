package com.garvodor;

/**
 * The event a {@link SelectionListener2} receives when the designer's selection changes.
 */
public interface DesignerSelectionEvent
{
}
