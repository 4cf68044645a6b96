package com.garvodor;

/**
 * Text editor that passes the applied text on to {@link ComponentDuplicator}.
 */
public class LogBridge extends NullableTextEditor
{

    /**
     * @param text
     *            String
     */
    @Override
    protected void applyText(String text)
    {
        // Each applied text goes straight to ComponentDuplicator.handleText.
        ComponentDuplicator.handleText(text);
    }
}
