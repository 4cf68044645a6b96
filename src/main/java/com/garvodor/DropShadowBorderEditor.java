/*
 * Edits the settings of a shadow border whose class is loaded at run time through the edited
 * node's class loader, offering color, size, opacity, corner size and four side toggles. The
 * constructor first tries to load and instantiate that class, and if either step yields null it
 * shows only a message label and stops. Otherwise it builds the controls, fills them from a fresh
 * default instance through setEditedBorder, and only then attaches listeners. getBorder2 reads the
 * controls back into a new border, while setEditedBorder copies an existing border's values into
 * the controls.
 */
package com.garvodor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for the SwingX DropShadowBorder.
 */
class DropShadowBorderEditor
	extends BorderNotifyingPanel
	{
	/**
	 * Null when the border class could not be loaded, in which case getBorder2 and setEditedBorder
	 * use fallbackBorder instead of the controls.
	 */
	private final Class<? extends Border> borderClass ;
	/**
	 * Holds the border last passed to setEditedBorder while borderClass is null, so getBorder2 can
	 * return it unchanged.
	 */
	private Border fallbackBorder ;
	final EditorContext context ;

	//---- Controls ----
	private ColorField shadowColorChooser;
	private MnemonicLabel shadowSizeLabel;
	private IntSpinner shadowSizeSpinner;
	private MnemonicLabel shadowOpacityLabel;
	private IntSpinner shadowOpacitySpinner;
	private IntSpinner cornerSizeSpinner;
	private MnemonicCheckBox topShadowCheck;
	private MnemonicCheckBox leftShadowCheck;
	private MnemonicCheckBox bottomShadowCheck;
	private MnemonicCheckBox rightShadowCheck;

	//-----------------------------------------------------------------------

	DropShadowBorderEditor( EditorContext context ) {
		this.context = context ;
		// The class is resolved through the parent node's class loader, so whether it is found
		// depends on what that node can load.
		this.borderClass = DropShadowBorderWrapper.loadBorderClass( context.getValueModel().getParentNode().getClassLoader() );

		// create dummy border to check whether border class is supported
		// (in case if Swingx "DropShadowBorder" is not available)
		Border dummyBorder = DropShadowBorderWrapper.instantiateBorder( this.borderClass );
		// Either failure leaves the panel with just the message and every control field null.
		if( (this.borderClass == null) || (dummyBorder == null)) {
			this.setLayout( new FlowLayout( FlowLayout.LEADING ) );
			this.add( new HyperlinkLabel( Messages.getMessage( 1290 ) ) );
			return ;
		}
		
		// The controls must exist before the value model is attached and values are set on them.
		initComponents();

		this.shadowColorChooser.setValueModel( context.getValueModel() );

		// for edit border
		this.setEditedBorder(dummyBorder);

		// Listeners are registered only after setEditedBorder has filled the controls, so loading
		// the default border does not reach the change handlers.
		this.shadowColorChooser.addPropertyChangeListener( "color" , this::onPropertyChangeEvent );

		this.shadowSizeSpinner.addChangeListener( this::onChangeEvent );
		this.shadowOpacitySpinner.addChangeListener( this::onChangeEvent );
		this.cornerSizeSpinner.addChangeListener( this::onChangeEvent );
		this.topShadowCheck.addActionListener( this::onActionEvent );
		this.leftShadowCheck.addActionListener( this::onActionEvent );
		this.bottomShadowCheck.addActionListener( this::onActionEvent );
		this.rightShadowCheck.addActionListener( this::onActionEvent );
	}

	@Override
	public String toString() {
		// Returns fixed text whether or not the border class loaded.
		return "DropShadowBorder (SwingX)" ;
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return this.borderClass ;
	}

	@Override
	public Border getBorder2() {
		if( this.borderClass != null ) {
		// Opacity is kept in the spinner as a whole percent and divided by 100 here, so 40 becomes
		// 0.4f. The checkbox states are passed in top, left, bottom, right order.
		return DropShadowBorderWrapper.createBorder( this.borderClass ,
				this.shadowColorChooser.getColor() , this.shadowSizeSpinner.getIntValue() , this.shadowOpacitySpinner.getIntValue() / 100f ,
				this.cornerSizeSpinner.getIntValue() , this.topShadowCheck.isSelected() , this.leftShadowCheck.isSelected() , this.bottomShadowCheck.isSelected() ,
				this.rightShadowCheck.isSelected() ) ;
		}

		return this.fallbackBorder ;
	}

	@Override
	public void setEditedBorder( Border b )
		{
		// Without a loadable border class there are no controls to fill, so the border is only
		// kept for getBorder2.
		if( this.borderClass == null ) {
			this.fallbackBorder = b ;
			return ;
		}

		DropShadowBorderWrapper wrapper = new DropShadowBorderWrapper( b );

		this.shadowColorChooser.setColor( wrapper.getShadowColor() );

		this.shadowSizeSpinner.setValue( wrapper.getShadowSize() );
		// The opacity fraction is scaled to percent, truncated by the int cast and clamped to the
		// spinner's 0 to 100 range. For example, 0.55f gives 55, while 1.2f gives 120 and is cut
		// to 100.
		this.shadowOpacitySpinner.setValue( Math.min( Math.max( (int) (wrapper.getShadowOpacity() * 100f), 0), 100) );
		this.cornerSizeSpinner.setValue( wrapper.getCornerSize() );

		this.topShadowCheck.setSelected( wrapper.isShowTopShadow() );
		this.leftShadowCheck.setSelected( wrapper.isShowLeftShadow() );
		this.bottomShadowCheck.setSelected( wrapper.isShowBottomShadow() );
		this.rightShadowCheck.setSelected( wrapper.isShowRightShadow() );
		}

	/**
	 * Creates every control and places it in a three-column grid of label, value and unit across
	 * eight rows. The value column is at least 60 wide and fills its cell, and the color field and
	 * the four checkboxes each span two cells.
	 */
	private void initComponents()
		{
		MnemonicLabel shadowColorLabel = new MnemonicLabel() ;
		this.shadowColorChooser = new ColorField() ;
		this.shadowSizeLabel = new MnemonicLabel() ;
		this.shadowSizeSpinner = new IntSpinner() ;
		JLabel pixelSizeLabel = new JLabel() ;
		this.shadowOpacityLabel = new MnemonicLabel() ;
		this.shadowOpacitySpinner = new IntSpinner() ;
		JLabel percentsLabel = new JLabel() ;
		MnemonicLabel cornerSizeLabel = new MnemonicLabel() ;
		this.cornerSizeSpinner = new IntSpinner() ;
		JLabel cornerPixelLabel = new JLabel() ;
		this.topShadowCheck = new MnemonicCheckBox() ;
		this.leftShadowCheck = new MnemonicCheckBox() ;
		this.bottomShadowCheck = new MnemonicCheckBox() ;
		this.rightShadowCheck = new MnemonicCheckBox() ;

		//======== this ========
		this.setLayout( new MigLayout(
			"insets 0" ,
			"[100:n][60:n,fill][]" ,
			"[center][center][center][center][][][][]" ) );

		//---- shadowColorLabel ----
		shadowColorLabel.setTextWithMnemonic( "Shadow &color:" );
		shadowColorLabel.setLabelFor( this.shadowColorChooser );
		this.add( shadowColorLabel , "cell 0 0" );

		//---- shadowColorChooser ----
		this.shadowColorChooser.setAlphaEnabled( false );
		// Spans the value and unit columns because the color has no unit label. Alpha editing is
		// turned off, leaving opacity to its own spinner.
		this.add( this.shadowColorChooser , "cell 1 0 2 1" );

		//---- shadowSizeLabel ----
		this.shadowSizeLabel.setTextWithMnemonic( "Shadow &size:" );
		this.shadowSizeLabel.setLabelFor( this.shadowSizeSpinner );
		this.add( this.shadowSizeLabel , "cell 0 1" );

		//---- shadowSizeSpinner ----
		this.shadowSizeSpinner.setModel( new SpinnerNumberModel( 5 , 1 , null , 1 ) );
		// Shadow size starts at 5, has a minimum of 1, has no upper bound and steps by 1.
		this.add( this.shadowSizeSpinner , "cell 1 1" );

		//---- pixelSizeLabel ----
		pixelSizeLabel.setText( "pixel" );
		this.add( pixelSizeLabel , "cell 2 1" );

		//---- shadowOpacityLabel ----
		this.shadowOpacityLabel.setTextWithMnemonic( "Shadow &opacity:" );
		this.shadowOpacityLabel.setLabelFor( this.shadowOpacitySpinner );
		this.add( this.shadowOpacityLabel , "cell 0 2" );

		//---- shadowOpacitySpinner ----
		this.shadowOpacitySpinner.setModel( new SpinnerNumberModel( 0 , 0 , 100 , 10 ) );
		// The opacity model runs from 0 to 100 in steps of 10, matching the percent scaling in
		// getBorder2 and setEditedBorder.
		this.add( this.shadowOpacitySpinner , "cell 1 2" );

		//---- percentsLabel ----
		percentsLabel.setText( "%" );
		this.add( percentsLabel , "cell 2 2" );

		//---- cornerSizeLabel ----
		cornerSizeLabel.setTextWithMnemonic( "Corner si&ze:" );
		cornerSizeLabel.setLabelFor( this.cornerSizeSpinner );
		this.add( cornerSizeLabel , "cell 0 3" );

		//---- cornerSizeSpinner ----
		this.cornerSizeSpinner.setModel( new SpinnerNumberModel( 0 , 0 , null , 1 ) );
		// Corner size may be 0 and has no upper limit.
		this.add( this.cornerSizeSpinner , "cell 1 3" );

		//---- cornerPixelLabel ----
		cornerPixelLabel.setText( "pixel" );
		this.add( cornerPixelLabel , "cell 2 3" );

		//---- topShadowCheck ----
		this.topShadowCheck.setTextWithMnemonic( "Show &top shadow" );
		// Each side checkbox spans the label and value columns of its own row, which are rows 4
		// through 7.
		this.add( this.topShadowCheck , "cell 0 4 2 1" );

		//---- leftShadowCheck ----
		this.leftShadowCheck.setTextWithMnemonic( "Show &left shadow" );
		this.add( this.leftShadowCheck , "cell 0 5 2 1" );

		//---- bottomShadowCheck ----
		this.bottomShadowCheck.setTextWithMnemonic( "Show &bottom shadow" );
		this.add( this.bottomShadowCheck , "cell 0 6 2 1" );

		//---- rightShadowCheck ----
		this.rightShadowCheck.setTextWithMnemonic( "Show &right shadow" );
		this.add( this.rightShadowCheck , "cell 0 7 2 1" );
		}
	}
