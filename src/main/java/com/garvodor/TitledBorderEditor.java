/*
 * Bridges an in-place title editor and a designed component's border property. Value reads and
 * writes go to the FormComponent's property, while the live target component supplies the title
 * font, orientation and width used to place the editor. setAsText never changes a border in place.
 * It builds a new TitledBorder or I18nTitledBorder with the same raw border, justification,
 * position, font and color, and for a localized title it also stores the text in the form's
 * message bundle.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * In-place editor of the title of a component's titled border.
 */
class TitledBorderEditor
	implements EditableProperty
{
	/** Distance of the title from the left or right edge: edge spacing, inset and text spacing. */
	private static final int TITLE_INSET = 2 + 5 + 2;

	final FormContext2 context;
	final FormComponent component;
	final String propertyName;
	/**
	 * The displayed component; it is used only for measuring and placement and is never written.
	 */
	final Component target;

	TitledBorderEditor( FormContext2 context, FormComponent component, String propertyName, Component target ) {
		this.context = context;
		this.component = component;
		this.propertyName = propertyName;
		this.target = target;
	}

	@Override
	public Object getValue() {
		return component.getProperty( propertyName );
	}

	@Override
	public void setValue( Object value ) {
		component.setProperty( propertyName, value );
	}

	/**
	 * The title, or null if the border is no titled border.
	 */
	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof TitledBorder) ? ((TitledBorder) value).getTitle() : null;
	}

	/**
	 * Replaces the border with one that has the new title; a localized title gets the text for
	 * its key.
	 */
	@Override
	public void setAsText( String text ) {
		// The property must hold a TitledBorder here; any other non-null value fails the cast.
		TitledBorder b = (TitledBorder) getValue();
		if( b instanceof I18nTitledBorder ) {
			String key = ((I18nTitledBorder) b).getKey();
			// The message is written under the border's existing key before the border is
			// replaced, and the key is passed on unchanged.
			context.putMessage( new FormMessage( context.getBundleName(), key ), text, null );
			setValue( new I18nTitledBorder( RuntimeUtils.getRawTitledBorderBorder( b ), text, b.getTitleJustification(),
				b.getTitlePosition(), RuntimeUtils.getRawTitledBorderFont( b ), RuntimeUtils.getRawTitledBorderColor( b ), key ) );
		} else {
			setValue( new TitledBorder( RuntimeUtils.getRawTitledBorderBorder( b ), text, b.getTitleJustification(),
				b.getTitlePosition(), RuntimeUtils.getRawTitledBorderFont( b ), RuntimeUtils.getRawTitledBorderColor( b ) ) );
		}
	}

	/**
	 * The font of the title as the component shows it.
	 */
	@Override
	public Font getFont() {
		// Prefers the border actually installed on the target, which may differ from the property
		// value; otherwise it uses the look and feel's TitledBorder.font.
		if( target instanceof JComponent && ((JComponent) target).getBorder() instanceof TitledBorder )
			return ((TitledBorder) ((JComponent) target).getBorder()).getTitleFont();
		return UIManager.getFont( "TitledBorder.font" );
	}

	/**
	 * Returns the horizontal alignment of the title (LEFT, CENTER or RIGHT) and stores the upper
	 * left corner of the title in pos.
	 */
	@Override
	public int indexAt( int offset, Point pos ) {
		TitledBorder b = (TitledBorder) getValue();
		boolean ltr = target.getComponentOrientation().isLeftToRight();
		int align;
		// LEADING and the default justification fall through to the default branch and follow the
		// orientation.
		switch( b.getTitleJustification() ) {
			case TitledBorder.CENTER:	align = SwingConstants.CENTER; break;
			case TitledBorder.RIGHT:	align = SwingConstants.RIGHT; break;
			case TitledBorder.TRAILING:	align = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT; break;
			case TitledBorder.LEFT:		align = SwingConstants.LEFT; break;
			default:					align = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT; break;
		}

		String title = b.getTitle();
		int titleWidth = (title != null) ? target.getFontMetrics( getFont() ).stringWidth( title ) : 0;
		int width = target.getWidth();
		pos.y = 0;
		// Example: width 200 and a title 60 wide give x 70 for CENTER, 200 - 9 - 60 = 131 for
		// RIGHT and 9 for LEFT; y is always 0, the top edge.
		if( align == SwingConstants.CENTER )
			pos.x = (width - titleWidth) / 2;
		else if( align == SwingConstants.RIGHT )
			pos.x = width - TITLE_INSET - titleWidth;
		else
			pos.x = TITLE_INSET;
		return align;
	}

	@Override
	public boolean isModified() {
		// Modified means any value is set; reset clears it back to null.
		return component.getProperty( propertyName ) != null;
	}

	@Override
	public void reset() {
		component.setProperty( propertyName, null );
	}
}
