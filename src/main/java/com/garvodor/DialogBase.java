/*
 * Builds a settings page with the scope check box above a content pane that subclasses fill.
 * onValueChanged picks the scope and must run first: it loads the scope, sets up the check box,
 * then calls loadValues and setControlsEnabled. applyChanges stores the check box state before
 * values are saved, and resetChanges repeats the loading for the same scope. All reading and
 * writing of values goes through the abstract hooks.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the settings pages whose settings exist per scope: the user settings, or the own
 * settings of a form project. On a project's page a check box switches the project's own settings
 * on; while it is off, the controls are disabled. Subclasses load and save the values of the scope.
 */
public abstract class DialogBase
	extends JPanel
	implements ValueChangeListener, SettingsPage
{
	private final JPanel contentPane = new JPanel();
	private final JCheckBox scopeCheckBox = new JCheckBox( "Enable project specific settings" );
	private SettingsScope scope;
	/**
	 * Set by the first onValueChanged; before that, scope is still null.
	 */
	private boolean loaded;

	protected DialogBase() {
		// Vertical gap of 6 scaled pixels between the check box and the content pane.
		super( new BorderLayout( 0, ScaleUtil.scale( 6 ) ) );
		scopeCheckBox.setVisible( false );
		// Toggling the box only enables or disables the controls; nothing is stored until
		// applyChanges.
		scopeCheckBox.addActionListener( e -> setControlsEnabled( isControlsEnabled() ) );
		add( scopeCheckBox, BorderLayout.NORTH );
		add( contentPane, BorderLayout.CENTER );
		// A margin of 12 scaled pixels on every side by default.
		setShowBorder( true );
	}

	/**
	 * Whether the page has a margin of its own; pages inside a dialog that has one don't.
	 */
	public void setShowBorder( boolean showBorder ) {
		int gap = ScaleUtil.scale( 12 );
		setBorder( showBorder ? BorderFactory.createEmptyBorder( gap, gap, gap, gap ) : null );
	}

	public JPanel getContentPane() {
		return contentPane;
	}

	/**
	 * The page's id, and the form project whose settings it edits, or null for the user settings.
	 */
	@Override
	public void onValueChanged( String id, Object value, Map<String,Object> args ) {
		boolean projectScope = value instanceof SettingsScope;
		// Any value other than a SettingsScope, null included, selects the user settings, whose
		// scope is the designer returned by DesignerRegistry.
		scope = projectScope ? (SettingsScope) value : DesignerRegistry.getDesigner();
		load( scope );
		loaded = true;

		scopeCheckBox.setVisible( projectScope );
		// For the user settings the box is hidden and unselected, so isControlsEnabled is true.
		scopeCheckBox.setSelected( projectScope && isScopeEnabled( scope ) );
		loadValues();
		// Values are loaded before the controls are enabled or disabled.
		setControlsEnabled( isControlsEnabled() );
	}

	boolean isLoaded() {
		return loaded;
	}

	/**
	 * Whether the designer runs inside another program, which then owns some settings.
	 */
	boolean isEmbedded() {
		return !DesignerRegistry.getDesigner().isStandalone();
	}

	/**
	 * The controls are enabled for the user settings, and for a project's own settings.
	 */
	boolean isControlsEnabled() {
		return !scopeCheckBox.isVisible() || scopeCheckBox.isSelected();
	}

	//---- hooks ----

	protected abstract void load( SettingsScope scope );
	protected abstract boolean isScopeEnabled( SettingsScope scope );
	protected abstract void setScopeEnabled( SettingsScope scope, boolean enabled );
	protected abstract void resetToDefaults();
	protected abstract void loadValues();
	protected abstract void saveValues();
	protected abstract void setControlsEnabled( boolean enabled );

	//---- SettingsPage ----

	@Override
	public boolean applyChanges() {
		if( scopeCheckBox.isVisible() ) {
			// The enabled state is stored before values are saved; while the box is off,
			// isControlsEnabled is false and no values are written.
			setScopeEnabled( scope, scopeCheckBox.isSelected() );
			// the settings of the scope: its own ones once they are enabled
			load( scope );
		}
		if( isControlsEnabled() )
			saveValues();
		return true;
	}

	/**
	 * Valid while no component of the page has an error indicator in its dialog.
	 */
	@Override
	public boolean verifyInput() {
		OkButtonUtils utils = OkButtonUtils.findFor( this );
		if( utils == null )
			return true;
		for( ObjectIndexKey key : utils.getValidationKeys() ) {
			// Only keys whose parent severity is at least 4 count, and only if the key's value is
			// a component inside this page, so errors on other pages of the same dialog don't
			// block it.
			if( key.getParent().getSeverity() >= 4 && SwingUtilities.isDescendingFrom( (Component) key.getValue(), this ) )
				return false;
		}
		return true;
	}

	@Override
	public boolean hasDefaults() {
		// Restoring defaults is offered only while the controls are editable, so not on a project
		// page whose own settings are off.
		return isControlsEnabled();
	}

	@Override
	public void restoreDefaults() {
		resetToDefaults();
	}

	@Override
	public void resetChanges() {
		load( scope );
		// The scope stays as it was; the visible box is re-read from the stored state, which drops
		// a toggle that wasn't applied.
		scopeCheckBox.setSelected( scopeCheckBox.isVisible() && isScopeEnabled( scope ) );
		loadValues();
		setControlsEnabled( isControlsEnabled() );
	}
}
