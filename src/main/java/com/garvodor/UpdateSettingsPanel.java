/*
 * Settings page for automatic update checks and the HTTPS proxy used to reach the update server.
 * Subclasses provide storage through refreshFields, saveSettings and isModified, the password
 * encoding, and the actual check. This class builds the form, keeps the enabled states in step
 * with the check boxes, and converts the proxy fields to and from ProxySettings. A check started
 * by the button disables it until the subclass runs the supplied end callback.
 */
package com.garvodor;

import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public abstract class UpdateSettingsPanel
	extends JPanel
	implements SettingsPage
{
	/**
	 * The integer is the value held by the combo box; 1 is the initial and default selection.
	 */
	private static final IntValueItem[] FREQUENCIES = {
		new IntValueItem( "Daily", 0 ),
		new IntValueItem( "Weekly", 1 ),
		new IntValueItem( "Monthly", 2 ),
	};

	/**
	 * When true, restoreDefaults leaves the check box and the frequency unchanged.
	 */
	protected final boolean autoCheckEnabled;
	/**
	 * The label text set in initComponents serves as the MessageFormat pattern, so it must be read
	 * before updateLastChecked replaces the label text.
	 */
	private final String lastCheckedPattern;

	public UpdateSettingsPanel( boolean autoCheckEnabled ) {
		this.autoCheckEnabled = autoCheckEnabled;

		initComponents();

		frequencyBox.setItems( FREQUENCIES );
		frequencyBox.setIntValue( 1 );
		lastCheckedPattern = lastCheckedLabel.getText();
		updateLastChecked();

		attachStatusPanel( statusPanel );
		portField.setValidator( new IntegerValidator() );

		// Values are loaded first and enabled states derived from them; the listeners are attached
		// only afterward, so loading triggers no per-change updates.
		refreshFields();
		updateEnabledStates();

		ChangeListener changeListener = e -> updateEnabledStates();
		checkUpdatesBox.addChangeListener( changeListener );
		useProxyBox.addChangeListener( changeListener );
		proxyAuthBox.addChangeListener( changeListener );

		checkNowButton.addActionListener( e -> onCheckNow() );
	}

	protected abstract void attachStatusPanel( PopupRequest statusPanel );

	//---- interface SettingsPage ---------------------------------------------

	@Override
	public boolean applyChanges() {
		// Always reports success; verifyInput likewise accepts everything.
		saveSettings();
		return true;
	}

	@Override
	public boolean verifyInput() {
		return true;
	}

	@Override
	public abstract boolean isModified();

	@Override
	public boolean hasDefaults() {
		return true;
	}

	@Override
	public void restoreDefaults() {
		if( !autoCheckEnabled ) {
			checkUpdatesBox.setSelected( true );
			frequencyBox.setIntValue( 1 );
		}

		// Proxy fields are reset in every case, from settings built with a null argument.
		setSettings( new ProxySettings( null ) );
	}

	@Override
	public void resetChanges() {
		refreshFields();
	}

	//---- end of interface ---------------------------------------------------

	protected abstract void refreshFields();

	protected abstract void saveSettings();

	/**
	 * Empty text fields become null, and the password passes through the subclass encoder before
	 * it goes into the settings.
	 */
	public ProxySettings getSettings() {
		return new ProxySettings(
			useProxyBox.isSelected(),
			StringUtils.emptyToNull( hostField.getText() ),
			StringUtils.emptyToNull( portField.getText() ),
			proxyAuthBox.isSelected(),
			StringUtils.emptyToNull( userField.getText() ),
			encodePassword( StringUtils.emptyToNull( passwordField.getText() ) ) );
	}

	public void setSettings( ProxySettings settings ) {
		useProxyBox.setSelected( settings.useProxy );
		hostField.setText( settings.proxyHost );
		portField.setText( settings.proxyPort );
		proxyAuthBox.setSelected( settings.useAuthentication );
		userField.setText( settings.userName );
		// The stored password is decoded by the subclass before it is shown.
		passwordField.setText( decodePassword( settings.password ) );
	}

	protected abstract String encodePassword( String password );
	protected abstract String decodePassword( String password );

	//---- check for updates --------------------------------------------------

	private void updateEnabledStates() {
		boolean checkUpdates = checkUpdatesBox.isSelected();
		// The frequency box is usable only when the check box is both selected and enabled.
		frequencyBox.setEnabled( checkUpdates && checkUpdatesBox.isEnabled() );

		boolean useProxy = useProxyBox.isSelected();
		// User and password need both the proxy and authentication selected; the authentication
		// box itself needs only the proxy.
		boolean useProxyAuth = useProxy && proxyAuthBox.isSelected();
		// Because the proxy panel uses hidemode 3, hidden details take no space.
		proxyDetailsPanel.setVisible( useProxy );
		hostLabel.setEnabled( useProxy );
		hostField.setEditable( useProxy );
		portLabel.setEnabled( useProxy );
		portField.setEditable( useProxy );
		proxyAuthBox.setEnabled( useProxy );
		userLabel.setEnabled( useProxyAuth );
		userField.setEditable( useProxyAuth );
		passwordLabel.setEnabled( useProxyAuth );
		passwordField.setEditable( useProxyAuth );
	}

	private void updateLastChecked() {
		long lastChecked = getLastCheckedTime();
		// A time of 0 means never checked: the label is hidden and keeps its previous text.
		if( lastChecked != 0 )
			lastCheckedLabel.setText( MessageFormat.format( lastCheckedPattern, new Date( lastChecked ) ) );
		lastCheckedLabel.setVisible( lastChecked != 0 );
	}

	private void onCheckNow() {
		// The button stays disabled while a check runs; the end callback re-enables it, returns
		// focus to it and refreshes the last-checked label.
		checkNowButton.setEnabled( false );
		checkForUpdates( statusPanel, () -> {
			checkNowButton.setEnabled( true );
			checkNowButton.requestFocusInWindow();
			updateLastChecked();
		} );
	}

	/**
	 * Implementations must run onEnd when the check finishes, or the button stays disabled.
	 */
	protected abstract void checkForUpdates( PopupRequest statusPanel, Runnable onEnd );

	protected abstract long getLastCheckedTime();

	/**
	 * Creates every component before the constructor uses any field; MigLayout cell constraints
	 * give column, row, then optional column and row spans.
	 */
	private void initComponents() {
		checkUpdatesBox = new MnemonicCheckBox();
		frequencyBox = new ValueComboBox2();
		checkNowButton = new ActionButton();
		lastCheckedLabel = new JLabel();
		proxyPanel = new JPanel();
		useProxyBox = new MnemonicCheckBox();
		proxyDetailsPanel = new JPanel();
		hostLabel = new MnemonicLabel();
		hostField = new TextField();
		portLabel = new MnemonicLabel();
		portField = new TextField();
		proxyAuthBox = new MnemonicCheckBox();
		userLabel = new MnemonicLabel();
		userField = new TextField();
		passwordLabel = new MnemonicLabel();
		passwordField = new JPasswordField();
		statusPanel = new PopupRequest();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[70:n,fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"0" +
			"[center]"));

		//---- checkUpdatesBox ----
		checkUpdatesBox.setTextWithMnemonic("&Check for updates and new versions:");
		// growx 0 keeps the check box at its natural width inside the fill column.
		add(checkUpdatesBox, "cell 0 0,alignx left,growx 0");
		add(frequencyBox, "cell 1 0");

		//---- checkNowButton ----
		checkNowButton.setTextWithMnemonic("Check &Now");
		add(checkNowButton, "cell 2 0,alignx right,growx 0");

		//---- lastCheckedLabel ----
		lastCheckedLabel.setText("Last checked for updates on {0,date,long}.");
		// One point smaller than the default label font.
		lastCheckedLabel.setFont(lastCheckedLabel.getFont().deriveFont(lastCheckedLabel.getFont().getSize() - 1f));
		// Spans all three columns of the second row.
		add(lastCheckedLabel, "cell 0 1 3 1");

		//======== proxyPanel ========
		{
			proxyPanel.setLayout(new MigLayout(
				"insets 0 0 para 0,hidemode 3",
				// columns
				"0" +
				"[grow,fill]",
				// rows
				"[center]" +
				"0" +
				"[center]"));

			//---- useProxyBox ----
			useProxyBox.setTextWithMnemonic("Use HTTPS &proxy to connect to the update server");
			proxyPanel.add(useProxyBox, "cell 0 0,alignx left,growx 0");

			//======== proxyDetailsPanel ========
			{
				// The first column has the fixed indent width, so labels spanning columns 0 and 1
				// start flush, while the user and password labels in column 1 sit indented under
				// the authentication box.
				proxyDetailsPanel.setLayout(new MigLayout(
					"insets rel indent 0 0",
					// columns
					"[indent!,fill]" +
					"0" +
					"[70:n,fill]" +
					"[grow,fill]",
					// rows
					"[center]" +
					"[center]" +
					"unrel" +
					"[center]" +
					"[center]" +
					"[center]"));

				//---- hostLabel ----
				hostLabel.setTextWithMnemonic("&Host:");
				hostLabel.setLabelFor(hostField);
				proxyDetailsPanel.add(hostLabel, "cell 0 0 2 1");

				//---- hostField ----
				hostField.setSelectAllOnFocus(true);
				hostField.setColumns(20);
				proxyDetailsPanel.add(hostField, "cell 2 0");

				//---- portLabel ----
				portLabel.setTextWithMnemonic("P&ort:");
				portLabel.setLabelFor(portField);
				proxyDetailsPanel.add(portLabel, "cell 0 1 2 1");

				//---- portField ----
				portField.setColumns(6);
				// Keeps the port field at its natural six-column width.
				proxyDetailsPanel.add(portField, "cell 2 1,alignx left,growx 0");

				//---- proxyAuthBox ----
				proxyAuthBox.setTextWithMnemonic("Proxy &authentication");
				proxyDetailsPanel.add(proxyAuthBox, "cell 0 2 3 1,alignx left,growx 0");

				//---- userLabel ----
				userLabel.setTextWithMnemonic("&User:");
				userLabel.setLabelFor(userField);
				proxyDetailsPanel.add(userLabel, "cell 1 3");

				//---- userField ----
				userField.setSelectAllOnFocus(true);
				userField.setColumns(20);
				proxyDetailsPanel.add(userField, "cell 2 3");

				//---- passwordLabel ----
				passwordLabel.setTextWithMnemonic("Pass&word:");
				passwordLabel.setLabelFor(passwordField);
				proxyDetailsPanel.add(passwordLabel, "cell 1 4");

				//---- passwordField ----
				passwordField.setColumns(20);
				proxyDetailsPanel.add(passwordField, "cell 2 4");
			}
			proxyPanel.add(proxyDetailsPanel, "cell 0 1");
		}
		// The proxy panel and the status panel each span the full width, on rows 2 and 3.
		add(proxyPanel, "cell 0 2 3 1");
		add(statusPanel, "cell 0 3 3 1");
	}

	/**
	 * Protected fields are the ones subclasses may read or change; the private ones are handled
	 * only here.
	 */
	protected MnemonicCheckBox checkUpdatesBox;
	protected ValueComboBox2 frequencyBox;
	private ActionButton checkNowButton;
	private JLabel lastCheckedLabel;
	protected JPanel proxyPanel;
	private MnemonicCheckBox useProxyBox;
	private JPanel proxyDetailsPanel;
	private MnemonicLabel hostLabel;
	private TextField hostField;
	private MnemonicLabel portLabel;
	private TextField portField;
	private MnemonicCheckBox proxyAuthBox;
	private MnemonicLabel userLabel;
	private TextField userField;
	private MnemonicLabel passwordLabel;
	private JPasswordField passwordField;
	private PopupRequest statusPanel;
}
