/*
 * Editor pane that uses a styled HTML kit, with a shared synchronized cache that maps each font to
 * a copy scaled by the current factor.
 */
package com.garvodor;

import java.awt.Font;
import java.util.WeakHashMap;

import javax.swing.JEditorPane;

/**
 * HTML component with automatically scaled fonts.
 */
public class ScaledHtmlPane
	extends JEditorPane
{
	private static WeakHashMap<Font, Font> scaledFonts;
	private static float lastScale;

	public ScaledHtmlPane() {
		setEditorKitForContentType( "text/html", new StyledHtmlEditorKit() );
	}

	static synchronized Font scaleFont( Font font ) {
		if( !ScaleUtil.isScaled() )
			return font;

		float scale = ScaleUtil.getScaleFactor();

		if( scaledFonts == null ) {
			scaledFonts = new WeakHashMap<>();
			lastScale = scale;
		}

		// A changed factor empties the cache; a 12-point font at factor 1.5 then maps to 18
		// points.
		if( scale != lastScale ) {
			// clean-up cache on scale changes
			scaledFonts.clear();
			lastScale = scale;
		}

		Font res = scaledFonts.get( font );
		if( res == null ) {
			res = font.deriveFont( font.getSize() * scale );
			scaledFonts.put( font, res );
		}
		return res;
	}
}
