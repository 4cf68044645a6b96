/*
 * Panel that reports a component property with no writable setter and offers two choices: remove
 * the value, or assign it to another writable property of a fitting type. showPropertyInfo fills
 * the labels and the candidate combo for one NamedComponentValue, looking properties up through
 * the owner host's bean info. The radio buttons, combo and remember box are package-private so
 * code in the package can read the user's decision.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("nls")
class ReadOnlyPropertyPanel
	extends JPanel
{
	private final String titleTemplate;

	final PendingPropertyChanges owner;

	ReadOnlyPropertyPanel( PendingPropertyChanges owner1 ) {
		super();
		owner = owner1;

		initComponents();

		// Captured once after initComponents, so each showPropertyInfo call formats the original
		// {0}/{1} template rather than the previous message.
		titleTemplate = messageLabel.getText();

		// Picking a candidate property also selects the assign option.
		valueCombo.addActionListener( e -> assignValueRadio.setSelected( true ) );
	}

	void showPropertyInfo( NamedComponentValue componentValue ) {
		messageLabel.setText( MessageFormat.format( titleTemplate,
			componentValue.formComponent.getName(),
			componentValue.name ) );

		// A null value has no class; the class label then stays empty, and only non-primitive
		// property types qualify below.
		Class<?> valueCls = (componentValue.value != null) ? componentValue.value.getClass() : null;

		componentNameLabel.setText( componentValue.formComponent.getName() );
		componentClassLabel.setText( componentValue.formComponent.getClassName() );
		propertyNameLabel.setText( componentValue.name );
		// A null value is shown as the text null.
		propertyValueLabel.setText( String.valueOf( componentValue.value ) );
		propertyClassLabel.setText( (valueCls != null) ? valueCls.getName() : "" );

		ArrayList<String> values = new ArrayList<>();

		// find writeable properties with same type
		DesignerBridge compRegistry =  owner.host.getBeanInfoProvider();
		BeanInfoEx beanInfo = compRegistry.getBeanInfoByName( componentValue.formComponent.getClassName() );
		// A class without bean info yields no candidates.
		if( beanInfo != null ) {
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
			if( props != null ) {
				for( PropertyDescriptor pd : props ) {
					// Skips properties lacking a getter or setter, hidden ones, and any marked
					// readOnly.
					if( pd.getReadMethod() == null || pd.getWriteMethod() == null || pd.isHidden() ||
						 Boolean.TRUE.equals( pd.getValue( "readOnly" ) ) )
					{
						continue;
					}

					Class<?> propCls = pd.getPropertyType();
					// The value fits when the property's wrapper type accepts its class, so an
					// Integer value matches both int and Number properties.
					if( propCls != null && (
						(valueCls != null && StringUtils.getWrapperClass( propCls ).isAssignableFrom( valueCls )) ||
						(valueCls == null && !propCls.isPrimitive())) )
					{
						values.add( pd.getName() );
					}
				}
			}
		}

		// preset values
		removeValueRadio.setSelected( true );
		boolean assignValueEnabled = (values.size() > 0);
		assignValueRadio.setEnabled( assignValueEnabled );
		// With no candidates, the combo is disabled but keeps its previous model.
		valueCombo.setEnabled( assignValueEnabled );
		if( assignValueEnabled ) {
			valueCombo.setModel( new SortedComboBoxModel<>( values.toArray( new String[values.size()] ) ) );
		}
	}

	// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	private void initComponents() {
		messageLabel = new JLabel();
		JLabel propertyInfoLabel = new JLabel();
		JPanel propertyInfoPanel = new JPanel();
		JLabel componentNameTitle = new JLabel();
		componentNameLabel = new JLabel();
		JLabel componentClassTitle = new JLabel();
		componentClassLabel = new JLabel();
		JLabel propertyNameTitle = new JLabel();
		propertyNameLabel = new JLabel();
		JLabel propertyValueTitle = new JLabel();
		propertyValueLabel = new JLabel();
		JLabel propertyClassTitle = new JLabel();
		propertyClassLabel = new JLabel();
		JLabel questionLabel = new JLabel();
		JPanel actionPanel = new JPanel();
		removeValueRadio = new MnemonicRadioButton();
		assignValueRadio = new MnemonicRadioButton();
		valueCombo = new ComboBoxBase<>();
		rememberCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" ) );

		//---- messageLabel ----
		messageLabel.setText( "The component \"{0}\" does not have a writeable property \"{1}\"." );
		add( messageLabel, "cell 0 0" );

		//---- propertyInfoLabel ----
		propertyInfoLabel.setText( "Property information:" );
		add( propertyInfoLabel, "cell 0 1" );

		//======== propertyInfoPanel ========
		{
			propertyInfoPanel.setLayout( new MigLayout(
				"insets 0 indent 0 0",
				// columns
				"[][grow]",
				// rows
				"[]" +
				"0[]" +
				"0[]" +
				"0[]" +
				"0[]" ) );

			//---- componentNameTitle ----
			componentNameTitle.setText( "Component name:" );
			propertyInfoPanel.add( componentNameTitle, "cell 0 0" );
			propertyInfoPanel.add( componentNameLabel, "cell 1 0,wmax 500" );

			//---- componentClassTitle ----
			componentClassTitle.setText( "Component class:" );
			propertyInfoPanel.add( componentClassTitle, "cell 0 1" );
			propertyInfoPanel.add( componentClassLabel, "cell 1 1,wmax 500" );

			//---- propertyNameTitle ----
			propertyNameTitle.setText( "Property name:" );
			propertyInfoPanel.add( propertyNameTitle, "cell 0 2" );
			propertyInfoPanel.add( propertyNameLabel, "cell 1 2,wmax 500" );

			//---- propertyValueTitle ----
			propertyValueTitle.setText( "Property value:" );
			propertyInfoPanel.add( propertyValueTitle, "cell 0 3" );
			propertyInfoPanel.add( propertyValueLabel, "cell 1 3,wmax 500" );

			//---- propertyClassTitle ----
			propertyClassTitle.setText( "Property class:" );
			propertyInfoPanel.add( propertyClassTitle, "cell 0 4" );
			propertyInfoPanel.add( propertyClassLabel, "cell 1 4,wmax 500" );
		}
		add( propertyInfoPanel, "cell 0 2" );

		//---- questionLabel ----
		questionLabel.setText( "What do you want to do?" );
		add( questionLabel, "cell 0 3" );

		//======== actionPanel ========
		{
			actionPanel.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[][100:n,fill]",
				// rows
				"[center]" +
				"[center]" ) );

			//---- removeValueRadio ----
			removeValueRadio.setTextWithMnemonic( "&Remove property value" );
			removeValueRadio.setSelected( true );
			actionPanel.add( removeValueRadio, "cell 0 0" );

			//---- assignValueRadio ----
			assignValueRadio.setTextWithMnemonic( "&Assign value to property" );
			actionPanel.add( assignValueRadio, "cell 0 1" );
			actionPanel.add( valueCombo, "cell 1 1" );
		}
		add( actionPanel, "cell 0 4" );

		//---- rememberCheckBox ----
		rememberCheckBox.setTextWithMnemonic( "R&emember my decision for this property" );
		add( rememberCheckBox, "cell 0 5" );

		//---- removeValueRadio buttonGroup ----
		ButtonGroup removeValueRadioButtonGroup = new ButtonGroup();
		removeValueRadioButtonGroup.add( removeValueRadio );
		removeValueRadioButtonGroup.add( assignValueRadio );
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel messageLabel;
	private JLabel componentNameLabel;
	private JLabel componentClassLabel;
	private JLabel propertyNameLabel;
	private JLabel propertyValueLabel;
	private JLabel propertyClassLabel;
	/**
	 * Package-private, unlike the labels, so code in the package can read the choice.
	 */
	MnemonicRadioButton removeValueRadio;
	private MnemonicRadioButton assignValueRadio;
	ComboBoxBase<String> valueCombo;
	MnemonicCheckBox rememberCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
