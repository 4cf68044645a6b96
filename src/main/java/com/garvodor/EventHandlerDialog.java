/*
 * Dialog for the method that handles a form event. setEvent must be called first: it fills the
 * fields from the event, and updatePropertyChoices and createFormEvent read that event later.
 * loadHandlers and updatePropertyChoices refill the combos from the form and keep the current
 * choice, and updateMethodSignature supplies the parameter types for the signature preview. On OK
 * the handler name is checked before the dialog closes, and createFormEvent builds a new FormEvent
 * that keeps the original listener and listener method.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to enter the handler method of an event: its name, whether it gets the event
 * parameters, and for property change listeners the name of the property.
 */
class EventHandlerDialog
	extends HeaderPanel
{
	private FormEvent event;
	private Class<?>[] parameterTypes;

	EventHandlerDialog( Component owner, boolean isNew ) {
		super( owner );

		initComponents();
		setTitle( isNew ? "Add Event Handler" : "Edit Event Handler" );
		// offered only where the host has a source editor that can go to the handler
		gotoEditorCheckBox.setVisible( isNew && DesignerRegistry.getDesigner().getCodeGenerator() != null );

		// The signature preview follows every change of the handler name or of the parameter
		// choice.
		handlerCombo.addActionListener( e -> updateSignature() );
		passParamsCheckBox.addActionListener( e -> updateSignature() );
	}

	void setEvent( FormEvent event ) {
		this.event = event;
		listenerLabel.setText( StringUtils.unqualifiedClassName( event.getListener() ) + "." + event.getListenerMethod() );
		handlerCombo.setSelectedItem( event.getHandler() );
		passParamsCheckBox.setSelected( event.getPassParams() );
		propertyNameCombo.setSelectedItem( event.getPropertyName() );
		// The fields are filled before the preview is rebuilt, so it shows the event's handler and
		// parameter choice.
		updateSignature();
	}

	void updateMethodSignature( Class<?>[] parameterTypes ) {
		// Until this is called, or when it gets null, the preview shows empty parentheses even
		// with parameters on.
		this.parameterTypes = parameterTypes;
		updateSignature();
	}

	private void updateSignature() {
		StringBuilder buf = new StringBuilder( "void " );
		buf.append( handlerCombo.getSelectedItem() ).append( '(' );
		// For example, handler okPressed with parameters on and one ActionEvent type shows "void
		// okPressed(ActionEvent e)".
		if( passParamsCheckBox.isSelected() && parameterTypes != null ) {
			for( int i = 0; i < parameterTypes.length; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( StringUtils.unqualifiedClassName( parameterTypes[i] ) ).append( " e" );
			}
		}
		signatureLabel.setText( buf.append( ')' ).toString() );
	}

	/**
	 * Offers the bound properties of the components for a property change listener; other
	 * listeners have no property name.
	 */
	void updatePropertyChoices( FormContext2 context, FormComponent[] components ) {
		// Needs setEvent first. The property name row is shown only when the listener is exactly
		// PropertyChangeListener.
		boolean propertyListener = PropertyChangeListener.class.getName().equals( event.getListener() );
		propertyNameLabel.setVisible( propertyListener );
		propertyNameCombo.setVisible( propertyListener );
		if( !propertyListener )
			return;

		TreeSet<String> names = new TreeSet<>();
		for( FormComponent component : components ) {
			PropertyDescriptor[] pds = context.getBridge().getPropertyDescriptorsFor( component.getClassName() );
			// Classes with no known descriptors add nothing.
			if( pds == null )
				continue;
			for( PropertyDescriptor pd : pds ) {
				if( pd.isBound() )
					names.add( pd.getName() );
			}
		}
		String selected = event.getPropertyName();
		// Replacing the model drops the selection, so the event's property name is selected again;
		// because the combo is editable, a name missing from the list can still be set.
		propertyNameCombo.setModel( new DefaultComboBoxModel<>( names.toArray( new String[names.size()] ) ) );
		propertyNameCombo.setSelectedItem( selected );
	}

	/**
	 * Offers the handlers of the form, so that several events can share one.
	 */
	void loadHandlers( FormContext2 context ) {
		TreeSet<String> handlers = new TreeSet<>();
		FormModel model = context.getModel();
		// Visits every component of the form; the visitor returns true for each one.
		model.accept( c -> {
			for( FormEvent e : c.getEvents() ) {
				if( e.getHandler() != null )
					handlers.add( e.getHandler() );
			}
			return true;
		} );
		// The current handler is read before the model is replaced and selected again afterwards,
		// so refilling does not lose the user's choice.
		String selected = (String) handlerCombo.getSelectedItem();
		handlerCombo.setModel( new DefaultComboBoxModel<>( handlers.toArray( new String[handlers.size()] ) ) );
		handlerCombo.setSelectedItem( selected );
	}

	FormEvent createFormEvent() {
		// A property name is kept only while its row is visible, i.e. for property change
		// listeners; an empty name becomes null.
		String propertyName = propertyNameCombo.isVisible()
			? StringUtils.emptyToNull( (String) propertyNameCombo.getSelectedItem() )
			: null;
		return new FormEvent( event.getListener(), event.getListenerMethod(), getHandler(),
			passParamsCheckBox.isSelected(), propertyName );
	}

	private String getHandler() {
		// Reads the editor's item rather than the selected item, so text typed but not yet
		// committed counts. The text is trimmed, and a null item becomes "".
		Object handler = handlerCombo.getEditor().getItem();
		return (handler != null) ? handler.toString().trim() : "";
	}

	@Override
	public void onOk() {
		try {
			// checkHandlerName reports an invalid name by throwing IllegalArgumentException; its
			// message is shown and the dialog stays open.
			EventMethodProperty.checkHandlerName( getHandler() );
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showInformation( this, getTitle(), ex.getMessage() );
			return;
		}
		super.onOk();
	}

	private void initComponents() {
		JLabel listenerTitleLabel = new JLabel();
		listenerLabel = new JLabel();
		MnemonicLabel handlerLabel = new MnemonicLabel();
		handlerCombo = new ComboBoxBase<>();
		passParamsCheckBox = new MnemonicCheckBox();
		propertyNameLabel = new MnemonicLabel();
		propertyNameCombo = new ComboBoxBase<>();
		signatureLabel = new JLabel();
		gotoEditorCheckBox = new MnemonicCheckBox();

		//======== this ========
		setDescriptionText( "Specify the method that handles the event." );
		setTitleText( "Event handler" );
		Container contentPane = getContentPanel();
		// Labels sit in a left-aligned column and fields in a growing column; an unrelated gap
		// sets the go-to-source check box apart from the rows above.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			"[l][grow,fill]",
			"[][][][][]unrel[]" ) );

		//---- listenerTitleLabel ----
		listenerTitleLabel.setText( "Listener method:" );
		contentPane.add( listenerTitleLabel, "cell 0 0" );
		contentPane.add( listenerLabel, "cell 1 0" );

		//---- handlerLabel ----
		handlerLabel.setTextWithMnemonic( "&Handler:" );
		handlerLabel.setLabelFor( handlerCombo );
		contentPane.add( handlerLabel, "cell 0 1" );

		//---- handlerCombo ----
		handlerCombo.setEditable( true );
		contentPane.add( handlerCombo, "cell 1 1" );

		//---- passParamsCheckBox ----
		passParamsCheckBox.setTextWithMnemonic( "&Pass parameters to the handler" );
		contentPane.add( passParamsCheckBox, "cell 1 2" );

		//---- propertyNameLabel ----
		propertyNameLabel.setTextWithMnemonic( "P&roperty name:" );
		propertyNameLabel.setLabelFor( propertyNameCombo );
		contentPane.add( propertyNameLabel, "cell 0 3" );

		//---- propertyNameCombo ----
		propertyNameCombo.setEditable( true );
		contentPane.add( propertyNameCombo, "cell 1 3" );

		//---- signatureLabel ----
		contentPane.add( signatureLabel, "cell 1 4" );

		//---- gotoEditorCheckBox ----
		gotoEditorCheckBox.setTextWithMnemonic( "&Go to the handler in the source" );
		contentPane.add( gotoEditorCheckBox, "cell 1 5" );
	}

	private JLabel listenerLabel;
	private ComboBoxBase<String> handlerCombo;
	private MnemonicCheckBox passParamsCheckBox;
	private MnemonicLabel propertyNameLabel;
	private ComboBoxBase<String> propertyNameCombo;
	private JLabel signatureLabel;
	/**
	 * Package-private so callers can read the go-to-source choice after OK.
	 */
	MnemonicCheckBox gotoEditorCheckBox;
}
