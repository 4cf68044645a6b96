package com.garvodor;

/**
 * Property editor for names that must be valid Java identifiers.
 */
public class IdentifierPropertyEditor
    extends NullableTextEditor
{
    /**
     * Only when options are available is blank text stored as an empty string. Otherwise blank
     * text goes through the normal path.
     */
    @Override
    public void setAsText( String text ) {
        // blank text is stored as empty value if options are available
        if( text != null && text.trim().length() == 0 && ClassMetadata.load( getValueModel().getContainer() ).getMemberPrefix() != null ) {
            setValue( "" );
            return;
        }

        super.setAsText( text );
    }

    @Override
    protected void applyText( String text ) {
        // Only validates the text and stores nothing. Invalid identifiers throw
        // IllegalArgumentException with message 1280.
        if( !CodeStrings.isValidIdentifier( text ) )
            throw new IllegalArgumentException( DesignerMessages.getFormattedString( 1280, text ) );
    }
}
