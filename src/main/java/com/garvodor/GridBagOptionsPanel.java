/*
 * Swing panel that collects column and row counts, horizontal and vertical gaps and two alignment
 * flags for a GridBagLayout, then writes them into a FormLayoutManager. The constructor builds the
 * controls, then wires the equal-gaps checkbox and the horizontal gap spinner so that, while the
 * box is checked, the vertical gap spinner is disabled and mirrors the horizontal value.
 * applyLayout reads the current control values and passes them to the static applySettings, which
 * fills every column and row with the host's default spec and stores the gaps and alignment as
 * layout properties.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Show layout options for a GridBagLayout.
 */
class GridBagOptionsPanel
    extends JPanel
    implements LayoutOptions, ActionListener, ChangeListener
{
    /**
     * Supplies the default column and row specs that are copied into every generated column and
     * row.
     */
    private final GridDefaultSettings host;
    private IntSpinner columnsSpinner;
    private MnemonicCheckBox alignLeftCheck;
    private IntSpinner rowsSpinner;
    private MnemonicCheckBox alignTopCheck;
    private IntSpinner hGapSpinner;
    private IntSpinner vGapSpinner;
    private MnemonicCheckBox equalGapsCheck;

    GridBagOptionsPanel( GridDefaultSettings host ) {
        this.host = host;

        initComponents();

        //Make the equalGapsCheck shadow the value between
        //the vGapSpinner and hGapSpinner.
        hGapSpinner.addChangeListener( this );
        equalGapsCheck.addActionListener( this );
        // Runs the sync once with a null event, which actionPerformed never reads, so the
        // initially checked box disables the vertical spinner and copies the horizontal value
        // before any user input.
        actionPerformed( null );
    }

    /**
     * @interface LayoutOptions
     */
    @Override
    public void applyLayout( FormLayoutManager lm, boolean child ) {
        applySettings( lm, columnsSpinner.getIntValue(), rowsSpinner.getIntValue(),
                       hGapSpinner.getIntValue(), vGapSpinner.getIntValue(),
                       alignLeftCheck.isSelected(), alignTopCheck.isSelected(), host );
    }

    /**
     * Uses no panel state; every value comes from the parameters and the host.
     */
    static void applySettings( FormLayoutManager lm, int cols, int rows,
                               int hGap, int vGap, boolean alignLeft, boolean alignTop,
                               GridDefaultSettings host )
    {
        //Create a default GridBagSpec for each row or column,
        //and set the column and row specs, respectively.
        GridBagSpec[] colSpecs = new GridBagSpec[ cols ];
        // A count of zero yields an empty array; the spinners' minimum of 0 keeps counts from
        // going negative.
        GridBagSpec[] rowSpecs = new GridBagSpec[ rows ];
        // Every slot holds the object from a single host call, e.g. cols=2 and rows=3 give two
        // identical column specs and three identical row specs.
        Arrays.fill( colSpecs, host.getColumnSpec() );
        Arrays.fill( rowSpecs, host.getRowSpec() );
        lm.setPropertyString( "$columnSpecs", GridBagSpec.encodeSpecs(colSpecs) );
        lm.setPropertyString( "$rowSpecs", GridBagSpec.encodeSpecs(rowSpecs) );

        //Set the layoutgap and alignment.
        lm.setPropertyInt( "$hGap", hGap, 0 );
        lm.setPropertyInt( "$vGap", vGap, 0 );
        lm.setPropertyBoolean( "$alignLeft", alignLeft, false );
        lm.setPropertyBoolean( "$alignTop", alignTop, false );
    }

    /**
     * Update enabled states.
     */
    @Override
    public void actionPerformed( ActionEvent e ) {
        // While checked, the vertical gap is locked; when unchecked it is re-enabled but keeps the
        // last mirrored value.
        boolean b = equalGapsCheck.isSelected();
        vGapSpinner.setEnabled( !b );

        //If the Equal Spacing checkbox is on,
        //lock vGapSpinner to hGapSpinner.
        if( b )
            vGapSpinner.setValue( hGapSpinner.getValue() );
    }

    /**
     * Sync gaps.
     */
    @Override
    public void stateChanged( ChangeEvent e ) {
        // Fires on each horizontal gap change; with the box unchecked the vertical gap keeps its
        // own value.
        if( equalGapsCheck.isSelected() )
            vGapSpinner.setValue( hGapSpinner.getValue() );
    }

    private void initComponents() {
        HeaderLabel headerLabel = new HeaderLabel();
        MnemonicLabel columnsLabel = new MnemonicLabel();
        columnsSpinner = new IntSpinner();
        alignLeftCheck = new MnemonicCheckBox();
        MnemonicLabel rowsLabel = new MnemonicLabel();
        rowsSpinner = new IntSpinner();
        alignTopCheck = new MnemonicCheckBox();
        MnemonicLabel hGapLabel = new MnemonicLabel();
        hGapSpinner = new IntSpinner();
        JLabel hGapUnitLabel = new JLabel();
        MnemonicLabel vGapLabel = new MnemonicLabel();
        vGapSpinner = new IntSpinner();
        JLabel vGapUnitLabel = new JLabel();
        equalGapsCheck = new MnemonicCheckBox();

        // Column 0 is an indent that only the header spans; labels go in column 1, spinners in 2,
        // the pixel unit in 3 and the alignment checkboxes in 4; the paragraph gap separates the
        // count rows from the gap rows.
        setLayout( new MigLayout( "insets 0", "[indent!,fill]0[100:n][50,fill][]unrel[grow]",
                "[center][center][center]para[center][center][center]" ) );

        headerLabel.setText( "GridBagLayout options" );
        add( headerLabel, "cell 0 0 5 1" );

        columnsLabel.setTextWithMnemonic( "Number of &columns:" );
        columnsLabel.setLabelFor( columnsSpinner );
        add( columnsLabel, "cell 1 1" );
        // Defaults are 2 columns, 3 rows and 5-pixel gaps; each spinner model has minimum 0, no
        // maximum and step 1.
        columnsSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 2 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
        add( columnsSpinner, "cell 2 1" );
        alignLeftCheck.setTextWithMnemonic( "align left" );
        alignLeftCheck.setSelected( true );
        add( alignLeftCheck, "cell 4 1" );

        rowsLabel.setTextWithMnemonic( "Number of &rows:" );
        rowsLabel.setLabelFor( rowsSpinner );
        add( rowsLabel, "cell 1 2" );
        rowsSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 3 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
        add( rowsSpinner, "cell 2 2" );
        alignTopCheck.setTextWithMnemonic( "align top" );
        alignTopCheck.setSelected( true );
        add( alignTopCheck, "cell 4 2" );

        hGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
        hGapLabel.setLabelFor( hGapSpinner );
        add( hGapLabel, "cell 1 3" );
        hGapSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 5 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
        add( hGapSpinner, "cell 2 3" );
        hGapUnitLabel.setText( "pixel" );
        add( hGapUnitLabel, "cell 3 3" );

        vGapLabel.setTextWithMnemonic( "&Vertical gap:" );
        vGapLabel.setLabelFor( vGapSpinner );
        add( vGapLabel, "cell 1 4" );
        vGapSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 5 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
        add( vGapSpinner, "cell 2 4" );
        vGapUnitLabel.setText( "pixel" );
        add( vGapUnitLabel, "cell 3 4" );

        equalGapsCheck.setTextWithMnemonic( "&equal gaps" );
        // Starting checked means the constructor's initial sync leaves the vertical spinner
        // disabled and tracking the horizontal one.
        equalGapsCheck.setSelected( true );
        add( equalGapsCheck, "cell 1 5" );
    }
}
