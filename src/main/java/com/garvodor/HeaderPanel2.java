/*
 * Header panel with a bold, slightly larger title over an indented subtitle, an image to their
 * right, and a separator beneath.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class HeaderPanel2
	extends JPanel
{
	HeaderPanel2() {
		// A dark default background is shaded by ColorUtils; a light one becomes white.
		Color baseColor = getBackground();
		baseColor = ColorUtils.isDark( baseColor )
					? ColorUtils.shade( baseColor, 7f )
					: Color.white;

		setBackground( baseColor );
		buildLayout();
	}

	private void buildLayout() {
		titleLabel = new JLabel();
		subtitleLabel = new JLabel();
		imageLabel = new JLabel();
		ThemedSeparator separator = new ThemedSeparator();

		//======== this ========
		{
			// Text rows are fixed at 24, with the title bottom-aligned and the subtitle
			// top-aligned so they meet. Column 0 takes the extra width.
			setLayout(new MigLayout(
				"insets 0",
				"[grow,fill][fill]",
				"[24!,bottom][24!,top]0[]" ) );

			//---- titleLabel ----
			titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize() + 2f));

			add( titleLabel,
				"cell 0 0,gapx rel" );
			add( subtitleLabel,
				"cell 0 1,gapx rel+indent" );
			add( imageLabel,
				"cell 1 0 1 2,height 55!" );
			add( separator,
				"cell 0 2 2 1" );
		}
	}

	JLabel titleLabel;
	JLabel subtitleLabel;
	JLabel imageLabel;
}
