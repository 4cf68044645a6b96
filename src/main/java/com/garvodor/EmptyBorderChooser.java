/*
 * Edits an empty border through a template combo box and four size fields (top, left, bottom,
 * right), each paired with a unit combo. Template choices come from the editor context's flat
 * template array, with index 0 reserved for custom values. Choosing a template copies its sides
 * into the fields, and editing a field reselects the template that matches the new sizes, or
 * custom. The updatingFromModel flag suppresses that reselection while the fields are filled by
 * code. getBorder2 returns either the selected template's border or a new border built from the
 * fields.
 */
package com.garvodor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.Borders.EmptyBorder;
import com.jgoodies.forms.layout.ConstantSize;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class EmptyBorderChooser
	extends BorderNotifyingPanel
{
	/**
	 * {@code 1 + templates.length / 3} entries.
	 * The first element has a {@code null} value and stands for <em>custom</em>.
	 */
	private final NamedValue[] choices;

	private boolean updatingFromModel;

	final EditorContext context;

	EmptyBorderChooser( EditorContext context )
	{
		this.context = context;

		initComponents();

		// The template array stores three slots per template, with the name at i and the border at
		// i+1; the third slot is not read here. For example, 9 entries give 1 + 9/3 = 4 choices,
		// and the template at i lands at index 1 + i/3.
		choices = new NamedValue[1 +
			EditorContext.emptyBorderTemplates.length / 3];

		choices[0] = new NamedValue( EditorContext.customTemplateName, null );
			for( int i = 0; i < EditorContext.emptyBorderTemplates.length; i += 3 )
				choices[1 + i / 3] = new NamedValue( (String)EditorContext.emptyBorderTemplates[i], EditorContext.emptyBorderTemplates[i+1] );

		templateCombo.setModel( new DefaultComboBoxModel<>( choices ) );

		//---- listeners ----
		templateCombo.addActionListener( this::onTemplateChanged );

		// Every size field and unit combo goes through the overridden handlers, so each edit
		// re-checks which template matches before listeners are notified.
		topSize   .addChangeListener( this::onChangeEvent );
		topUnit   .addActionListener( this::onActionEvent );
		leftSize  .addChangeListener( this::onChangeEvent );
		leftUnit  .addActionListener( this::onActionEvent );
		bottomSize.addChangeListener( this::onChangeEvent );
		bottomUnit.addActionListener( this::onActionEvent );
		rightSize .addChangeListener( this::onChangeEvent );
		rightUnit .addActionListener( this::onActionEvent );
	}

	@Override
	public String toString() {
		return "EmptyBorder (JGoodies)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EmptyBorder.class;
	}

	@Override
	public Border getBorder2() {
		// A template index returns that template's stored border object itself. Index 0 (custom)
		// or no selection (-1) builds a new border from the four fields, passing true for left and
		// right and false for top and bottom.
		int selectedIndex = templateCombo.getSelectedIndex();
		if( selectedIndex > 0 )
			return (Border) choices[selectedIndex].value;
		else
		{
			return Borders.createEmptyBorder(
				topSize   .getConstantSize( false ),
				leftSize  .getConstantSize( true  ),
				bottomSize.getConstantSize( false ),
				rightSize .getConstantSize( true  ) );
		}
	}

	@Override
	public void setEditedBorder( Border border ) {
		// The flag stays set while the combo and the fields change, so the events they fire do not
		// run updateTemplateSelection and override the template chosen here.
		updatingFromModel = true;

		// select template
		boolean found = false;
		for( NamedValue choice : choices ) {
			// Matching is by identity, so only the exact template instance is selected; an equal
			// but separate border falls through to custom.
			if( choice.value == border ) {
				templateCombo.setSelectedItem( choice );
				found = true;
				break;
			}
		}
		if( !found )
			templateCombo.setSelectedIndex( 0 );

		// split border
		EmptyBorder emptyBorder = (EmptyBorder) border;
		// The border must be an EmptyBorder or the cast above fails; its sides are copied into the
		// fields even when a template matched.
		topSize   .setConstantSize( emptyBorder.top()    );
		leftSize  .setConstantSize( emptyBorder.left()   );
		bottomSize.setConstantSize( emptyBorder.bottom() );
		rightSize .setConstantSize( emptyBorder.right()  );

		updatingFromModel = false;
	}

	protected void onTemplateChanged( ActionEvent e ) {
		if( !updatingFromModel ) {
			int selectedIndex = templateCombo.getSelectedIndex();
			// Choosing custom leaves the fields unchanged; choosing a template loads its sides,
			// and setEditedBorder reselects the same template by identity.
			if( selectedIndex > 0 )
				setEditedBorder( (Border) choices[selectedIndex].value );
		}

		super.onActionEvent( e );
	}

	@Override
	protected void onActionEvent( ActionEvent e ) {
		if( !updatingFromModel )
			updateTemplateSelection();
		super.onActionEvent( e );
	}

	@Override
	protected void onChangeEvent( ChangeEvent e ) {
		if( !updatingFromModel )
			updateTemplateSelection();
		super.onChangeEvent( e );
	}

	private void updateTemplateSelection()
	{
		ConstantSize top    = topSize   .getConstantSize( false );
		ConstantSize left   = leftSize  .getConstantSize( true  );
		ConstantSize bottom = bottomSize.getConstantSize( false );
		ConstantSize right  = rightSize .getConstantSize( true  );

		boolean found = false;
		// Unlike setEditedBorder, this compares the sides with equals, so any border equal to a
		// template on all four sides selects it; the custom entry's null value is skipped.
		for( NamedValue choice : choices ) {
			EmptyBorder border = (EmptyBorder) choice.value;
			if( border != null &&
				top   .equals( border.top()    ) &&
				left  .equals( border.left()   ) &&
				bottom.equals( border.bottom() ) &&
				right .equals( border.right()  ) )
			{
				// This fires onTemplateChanged with the flag clear, which reloads the template's
				// equal sides under the flag, so the fields keep their values.
				templateCombo.setSelectedItem( choice );
				found = true;
				break;
			}
		}
		if( !found )
			templateCombo.setSelectedIndex( 0 );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel templateLabel = new MnemonicLabel();
		templateCombo = new ComboBoxBase<>();
		MnemonicLabel topLabel = new MnemonicLabel();
		topSize = new ToolBarBase();
		topUnit = new SizeUnitCombo();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSize = new ToolBarBase();
		leftUnit = new SizeUnitCombo();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSize = new ToolBarBase();
		bottomUnit = new SizeUnitCombo();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSize = new ToolBarBase();
		rightUnit = new SizeUnitCombo();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60,fill][60:n,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- templateLabel ----
		templateLabel.setTextWithMnemonic("T&emplate:");
		templateLabel.setLabelFor(templateCombo);
		add(templateLabel, "cell 0 0");
		add(templateCombo, "cell 1 0 2 1");

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topSize);
		add(topLabel, "cell 0 1");
		topSize.setUnitCombo(topUnit);
		add(topSize, "cell 1 1");
		add(topUnit, "cell 2 1");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSize);
		add(leftLabel, "cell 0 2");
		leftSize.setUnitCombo(leftUnit);
		add(leftSize, "cell 1 2");
		add(leftUnit, "cell 2 2");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSize);
		add(bottomLabel, "cell 0 3");
		bottomSize.setUnitCombo(bottomUnit);
		add(bottomSize, "cell 1 3");
		add(bottomUnit, "cell 2 3");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSize);
		add(rightLabel, "cell 0 4");
		rightSize.setUnitCombo(rightUnit);
		add(rightSize, "cell 1 4");
		add(rightUnit, "cell 2 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ComboBoxBase<NamedValue> templateCombo;
	private ToolBarBase topSize;
	private SizeUnitCombo topUnit;
	private ToolBarBase leftSize;
	private SizeUnitCombo leftUnit;
	private ToolBarBase bottomSize;
	private SizeUnitCombo bottomUnit;
	private ToolBarBase rightSize;
	private SizeUnitCombo rightUnit;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
