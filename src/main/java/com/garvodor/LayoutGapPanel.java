/*
 * Options panel for a layout. It shows a title naming the owner's layout class and a spinner whose
 * value applyOptions writes into the layout as the gap property.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

class LayoutGapPanel
	extends JPanel
	implements LayoutOptions
{
	private TitleLabel titleLabel;
	private IntSpinner gapSpinner;

	final VerticalLayoutSupport owner;

	LayoutGapPanel(VerticalLayoutSupport owner) {
		super();

		this.owner = owner;

		buildUi();

		// set layout class name in title
		String layoutClassName = StringUtils.unqualifiedClassName( owner.getLayoutClass() );
		// buildUi sets a title with a {0} placeholder, so it must run before this format call
		// fills in the class name.
		titleLabel.setText( MessageFormat.format( titleLabel.getText(), layoutClassName ) );
	}

	@Override
	public void applyOptions( FormLayoutManager layout, boolean setDefaults ) {
		layout.setPropertyInt( "gap", gapSpinner.getIntValue(), 0 );
	}

	private void buildUi() {
		titleLabel = new TitleLabel();
		MnemonicLabel gapLabel = new MnemonicLabel();
		gapSpinner = new IntSpinner();
		JLabel pixelLabel = new JLabel();

		// Four columns are used: an indent with no gap after it, labels at least 100 wide, a
		// 50-wide spinner and a growing unit label.
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0" +
			"[100:n][50,fill][grow]",
			"[center][center]" ) );

		titleLabel.setText( "{0} (SwingX) options" );
		add( titleLabel, "cell 0 0 4 1" );

		gapLabel.setTextWithMnemonic( "&Gap:" );
		gapLabel.setLabelFor( gapSpinner );
		add( gapLabel, "cell 1 1" );

		// The gap starts at 0, has no upper bound and steps by 1.
		gapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( gapSpinner, "cell 2 1" );

		pixelLabel.setText( "pixel" );
		add( pixelLabel, "cell 3 1" );
	}
}
