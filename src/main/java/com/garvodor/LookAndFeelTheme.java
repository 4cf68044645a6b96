package com.garvodor;

import com.jgoodies.forms.util.FormUtils;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * Temporarily switches the current LookAndFeel together with its MetalTheme.
 * The themes are only used for MetalLookAndFeel.
 */
public class LookAndFeelTheme
{
    /**
     * When false, switching, restoring, pushing, popping and theme refreshing all return without
     * doing anything.
     */
    private static boolean enabled = true;

    /**
     * Stores the MetalTheme for each LookAndFeel.
     */
    private static WeakHashMap<LookAndFeel, MetalTheme> themesByLaf =
	new WeakHashMap<LookAndFeel, MetalTheme>();

    /**
     * Stores the UIDefaults object for each LookAndFeel.
     */
    private static WeakHashMap<LookAndFeel, UIDefaults> defaultsByLaf =
	new WeakHashMap<LookAndFeel, UIDefaults>();

    /**
     * Non-null while a switch is active (see isSwitched()); it holds the look-and-feel that
     * restoreLookAndFeel() goes back to.
     */
    private static LookAndFeel savedLaf;
    private static PropertyChangeListener[] savedListeners;
    public static Throwable lastError;

    private static Method getLafStateMethod;
    private static Method setDefaultsMethod;
    private static Field lafField;


    static {
	// remember the theme of the current look-and-feel
	LookAndFeel laf = UIManager.getLookAndFeel();
	// Records the theme that is active at class load, so that switching back to this Metal
	// look-and-feel later reuses that theme.
	if (laf instanceof MetalLookAndFeel)
	    setTheme( laf, getCurrentTheme() );

	// remember the current theme whenever a Metal look-and-feel is set
		UIManager.addPropertyChangeListener((ThemeListener) e -> {
							// The ThemeListener type keeps this listener attached, because
							// switchLookAndFeel() detaches all other listeners.
							if( "lookAndFeel".equals(e.getPropertyName()) ) {
								LookAndFeel laf1 = (LookAndFeel) e.getNewValue();
								if (laf1 instanceof MetalLookAndFeel)
									setTheme(laf1, getCurrentTheme());
							}
						});
    }

    private LookAndFeelTheme() {
    }


    public static boolean isEnabled() {
	return enabled;
    }

    public static void setEnabled(boolean enabled) {
	LookAndFeelTheme.enabled = enabled;
    }

    public static MetalTheme getTheme( LookAndFeel laf ) {
	return themesByLaf.get( laf );
    }

    public static void setTheme( LookAndFeel laf, MetalTheme theme ) {
	themesByLaf.put( laf, theme );
    }



    public static void switchLookAndFeel( LookAndFeel newLaf ) {
	if (!enabled)
	    return;

	// restore Ocean theme overrides first
	restoreOceanOverrides();

	LookAndFeel oldLaf = UIManager.getLookAndFeel();
	// Same class means no switch happens: only custom ComponentUI entries are purged, and savedLaf
	// stays unchanged.
	if( newLaf.getClass() == oldLaf.getClass() ) {
	    purgeComponentUIs();
	    return;
	}

	// save old LAF and listeners
		if (savedLaf == null)
			savedLaf = oldLaf;
		// The look-and-feel and listeners are captured only on the first switch, so nested
		// switches still restore the original. Every listener except ThemeListener instances is
		// detached, so they miss the temporary change.
		if (savedListeners == null) {
			savedListeners = UIManager.getPropertyChangeListeners();
			for (PropertyChangeListener l : savedListeners) {
				if (!(l instanceof ThemeListener))
					UIManager.removePropertyChangeListener(l);
			}
		}

		// save font properties for special LAFs
		saveFontDefaults();

		// set the new look-and-feel
		applyLookAndFeel(newLaf, getTheme ( newLaf ) );


		// get UIDefaults of new LAF
		UIDefaults newDefaults = UIManager.getLookAndFeelDefaults();

		// store new UIDefaults for new LAF
		ClassLoader loader = newLaf.getClass().getClassLoader();
		// UIDefaults loads UI classes through the "ClassLoader" entry, so classes from this loader
		// stay resolvable.
		if( loader != null &&
		    loader.getClass().getName().startsWith( "com.garvodor." ) )
			newDefaults.put( "ClassLoader", loader );
		// UIManager gets a copy and the cache keeps the original, so later changes to the active
		// table leave the cached one untouched.
		setLookAndFeelDefaults( copyDefaults( newDefaults ) );
		defaultsByLaf.put( newLaf, newDefaults );

		// remove ComponentUI classes from the defaults tables
		purgeComponentUIs();

		if( isIdeaLaf( UIManager.getLookAndFeel() ) ) {
			// hashCode() is called only for its side effect on JBColor values
			for (Object obj : new ArrayList<>( UIManager.getDefaults().values() )) {
				if (obj instanceof Color &&
					obj.getClass().getName().startsWith("com.intellij.ui.JBColor")) {
					obj.hashCode();
				}
			}
		}
    }

    public static void restoreLookAndFeel() {

		if (!enabled)
			return;

		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		if (savedLaf == null) {
			savedLaf = null;
			return;
		}
		boolean lafChanged = savedLaf.getClass() != currentLaf.getClass();

	// restore old look-and-feel
		if (lafChanged)
			applyLookAndFeel(savedLaf, getTheme(savedLaf));

	// re-apply Ocean theme overrides after look-and-feel was set
		if (lafChanged && currentLaf instanceof MetalLookAndFeel) {
			// When the temporary look-and-feel used the Ocean theme, its gradients are written
			// into the restored defaults. The next switchLookAndFeel() undoes this first.
			MetalTheme theme = getTheme(currentLaf);
			if (theme != null) {
				String themeClass = theme.getClass().getName();
				if ("javax.swing.plaf.metal.OceanTheme".equals(themeClass))
					applyOceanOverrides();
			}
		}

		// restore font properties for special LAFs
			restoreFontDefaults();

		// restore old property change listeners
		if (savedListeners != null) {
			for (PropertyChangeListener l : savedListeners) {
				// ThemeListener instances were never removed, so adding them again would register
				// them twice.
				if (!(l instanceof ThemeListener)) {
					UIManager.addPropertyChangeListener(l);
				}
			}
			savedListeners = null;
		}

		savedLaf = null;
	}

    /**
     * The theme is set before setLookAndFeel(), because MetalLookAndFeel reads the current theme
     * when it builds its defaults.
     */
    private static void applyLookAndFeel( LookAndFeel laf, MetalTheme theme ) {

		applyTheme(laf, theme);
		try {
			// lastError only shows the outcome of the most recent call.
			// UnsupportedLookAndFeelException is ignored and not recorded.
			lastError = null;
			UIManager.setLookAndFeel(laf);
		} catch( UnsupportedLookAndFeelException ex ) {
		} catch( Throwable ex ) {
			lastError = ex;
		}
    }

    /**
     * Pushes the provided look-and-feel as the current look-and-feel, but
     * without refreshing any components.
     * The new look-and-feel state can be removed using {@link #popLookAndFeelState(Object)}.
     *
     * @return the object that must be provided to {@link #popLookAndFeelState(Object)} to revert the state
     */
    public static Object pushLookAndFeelState( LookAndFeel newLaf ) {

		if (!enabled)
			return null;

		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		if( newLaf.getClass() == currentLaf.getClass() )
			return null;  // current look-and-feel is same as requested new look-and-feel

		// get UIDefaults from saved LAF
		UIDefaults newDefaults = defaultsByLaf.get(newLaf);
		// Only look-and-feels that switchLookAndFeel() has cached can be pushed. A null return
		// makes popLookAndFeelState() a no-op.
		if (newDefaults == null)
			return null;

		// push new UIDefaults
		UIDefaults oldDefaults = UIManager.getLookAndFeelDefaults();
		// oldDefaults is the live table that was installed before, and pop puts it back as is.
		if( !setLookAndFeelDefaults( copyDefaults( newDefaults ) ) )
			return null;

		// for Nimbus, also swap the look-and-feel instance of the UIManager state
		LookAndFeel oldLaf = (newLaf instanceof NimbusLookAndFeel) ?
			swapLookAndFeel( newLaf ) : null;

		// remember what properties have changed
		HashSet<String> changedKeys = new HashSet<>();
		// Records every key that is changed in UIManager.getDefaults() while the state is pushed,
		// so pop can reset those keys.
		PropertyChangeListener changeListener = e -> {
								changedKeys.add( e.getPropertyName() );
							};
		UIManager.getDefaults().addPropertyChangeListener( changeListener );

		FormUtils.clearLookAndFeelBasedCaches();

		// Layout read by popLookAndFeelState(): [0] previous defaults, [1] previous instance or
		// null, [2] changed keys, [3] listener.
		return new Object[] { oldDefaults, oldLaf, changedKeys, changeListener };
    }

    /**
     * Removes the current look-and-feel state and sets the look-and-feel back
     * to the previous state provided by {@link #pushLookAndFeelState(LookAndFeel)}.
     */
    public static void popLookAndFeelState( Object oldState ) {
	if (!enabled)
	    return;
	if( oldState == null )
	    return;

	UIDefaults oldDefaults = (UIDefaults) ((Object[])oldState)[0];
	LookAndFeel oldLaf = (LookAndFeel) ((Object[])oldState)[1];
	Set oldChangedUIManagerKeys = (Set) ((Object[])oldState)[2];
	PropertyChangeListener changeListener = (PropertyChangeListener) ((Object[])oldState)[3];

	// Detached before the resets below, so those resets are not recorded.
	UIManager.getDefaults().removePropertyChangeListener( changeListener );

	// clear new defaults
	setLookAndFeelDefaults( new UIDefaults() );

	// undo changes of UIManager defaults made while the new look-and-feel was active
	for( Iterator i = oldChangedUIManagerKeys.iterator(); i.hasNext(); )
		UIManager.put( (String) i.next(), null );

	// restore overridden defaults
	setLookAndFeelDefaults( oldDefaults );

	// swap back the look-and-feel instance if it was swapped (Nimbus)
	if( oldLaf != null )
	    swapLookAndFeel( oldLaf );

	FormUtils.clearLookAndFeelBasedCaches();
    }

    private static UIDefaults copyDefaults( UIDefaults defaults ) {
	// plain UIDefaults can be cloned directly
	if( defaults.getClass() == UIDefaults.class )
	    return (UIDefaults) defaults.clone();

	// copy defaults
	int size = defaults.size();
	// The capacity is 1.5 times the size, so putAll never rehashes. For example, 1000 entries give
	// capacity 1500 and threshold 1125.
	UIDefaults newDefaults = new UIDefaults( size + size/2, 0.75f );

	newDefaults.putAll( defaults );
	return newDefaults;
    }

    /**
     * Sets the look-and-feel defaults to the new UIDefaults.
     * Uses reflection to call setLookAndFeelDefaults() of the UIManager state.
     */
    private static boolean setLookAndFeelDefaults( UIDefaults defaults ) {
	// A null LAF state or any reflection failure ends in the catch and returns false. The Method
	// is looked up once and then cached.
	try {
	    Object laf = getLafState();

	    if( setDefaultsMethod == null ) {
		setDefaultsMethod = laf.getClass().getDeclaredMethod( "setLookAndFeelDefaults", UIDefaults.class );
		setDefaultsMethod.setAccessible( true );
	    }

	    setDefaultsMethod.invoke( laf, defaults );
	    return true;
	} catch( Exception ex ) {
	    return false;
	}
    }

    /**
     * Sets the look-and-feel of the UIManager state to the new look-and-feel
     * via reflection and returns the previous one.
     */
    private static LookAndFeel swapLookAndFeel( LookAndFeel newLaf ) {

	// On failure this returns null, so pop does not swap back.
	try {
	    Object laf = getLafState();

	    if( lafField == null ) {
		lafField = laf.getClass().getDeclaredField( "lookAndFeel" );
		lafField.setAccessible( true );
	    }

	    // set new look-and-feel and return old
	    LookAndFeel oldLaf = (LookAndFeel) lafField.get( laf );
	    lafField.set( laf, newLaf );

	    return oldLaf;
	} catch( Exception ex ) {
	    ex.printStackTrace();
	    return null;
	}
    }

    /**
     * Returns the look-and-feel state of the UIManager.
     */
    private static Object getLafState() {
	// Returns null when UIManager's private getLAFState is unavailable or not accessible.
	try {
	    if( getLafStateMethod == null ) {
		getLafStateMethod = UIManager.class.getDeclaredMethod( "getLAFState" );
		getLafStateMethod.setAccessible( true );
	    }
	    return getLafStateMethod.invoke( null );
	} catch( Exception ex ) {
	    return null;
	}
    }


    // -------------------

    public static void refreshTheme( LookAndFeel laf ) {
	if (!enabled)
	    return;

	applyTheme(laf, getTheme( laf ));
    }

    public static void refreshCurrentTheme() {
        if (!enabled)
            return;

        LookAndFeel laf = UIManager.getLookAndFeel();
        applyTheme(laf, getTheme( laf ));
    }

    public static MetalTheme getCurrentTheme() {
	return MetalLookAndFeel.getCurrentTheme();
    }

    /**
     * Set MetalTheme for MetalLookAndFeel.
     * Does nothing if LookAndFeel is not an instance of MetalLookAndFeel.
     * If theme is null, the default theme for the current MetalLookAndFeel
     * is used.
     */
    private static void applyTheme( LookAndFeel laf, MetalTheme theme ) {
	// PlasticLookAndFeel extends MetalLookAndFeel, so it passes this check and receives its own
	// default theme.
	if (!(laf instanceof MetalLookAndFeel) )
	    return;

	if (theme == null) {
	    if (laf instanceof PlasticLookAndFeel)
		theme = PlasticLookAndFeel.createMyDefaultTheme();
	    else
		theme = createDefaultTheme();
	}

	if (theme instanceof PlasticTheme)
	    PlasticLookAndFeel.setPlasticTheme((PlasticTheme) theme);
	else
	    MetalLookAndFeel.setCurrentTheme( theme );
    }

    private static MetalTheme createDefaultTheme() {
	// The "steel" value of swing.metalTheme selects the classic theme. Any other value gives
	// Ocean, whose custom entries are captured for applyOceanOverrides().
	if ("steel".equals(System.getProperty("swing.metalTheme")))
	    return new DefaultMetalTheme();

	OceanTheme theme = new OceanTheme();
	installThemeDefaults(theme);
	return theme;
    }


    private static UIDefaults oceanDefaults;
    private static UIDefaults overriddenDefaults;
    private static HashMap<String,Object> savedOceanValues;
    /**
     * Only these keys are overridden with Ocean values and later restored.
     */
    private static final String[] gradientKeys = {
	"Button.gradient",
	"CheckBox.gradient",
	"CheckBoxMenuItem.gradient",
	"MenuBar.gradient",
	"InternalFrame.activeTitleGradient",
	"RadioButton.gradient",
	"RadioButtonMenuItem.gradient",
	"ScrollBar.gradient",
	"Slider.gradient",
	"Slider.focusGradient",
	"ToggleButton.gradient",
    };

    /**
     * Stores the custom entries of the given theme in a separate table.
     */
    private static void installThemeDefaults(MetalTheme theme) {
	oceanDefaults = new UIDefaults();
	theme.addCustomEntriesToTable( oceanDefaults );
	}

    /**
     * Copies the gradient values of the Ocean theme into the current
     * UIManager defaults and remembers the replaced values.
     */
    private static void applyOceanOverrides() {
	// Nothing is applied until createDefaultTheme() has created an Ocean theme.
	if (oceanDefaults == null)
	    return;

	overriddenDefaults = UIManager.getDefaults();
	savedOceanValues = new HashMap<>();

	for( String key : gradientKeys ) {
	    // put() returns the replaced value, which is kept for restoring. Putting null removes a
	    // key from UIDefaults, so a key that was absent becomes absent again.
	    Object value = overriddenDefaults.put( key, oceanDefaults.get( key ) );
	    savedOceanValues.put( key, value );
	}
    }

    /**
     * Restores the values replaced by the Ocean gradient values.
     */
    private static void restoreOceanOverrides() {
	if (overriddenDefaults == null)
	    return;

	for( String key : gradientKeys )
	    overriddenDefaults.put( key, savedOceanValues.get( key ) );

	overriddenDefaults = null;
	savedOceanValues = null;
    }

	private static HashMap<Object, Object> savedFontDefaults;
	/**
	 * Save font properties of UIManager.
	 */
	private static void saveFontDefaults() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		// Only IDEA look-and-feels are handled. A pending save is kept until restoreFontDefaults()
		// runs.
		if( savedFontDefaults != null || !isIdeaLaf( laf ) )
			return;

		savedFontDefaults = new HashMap<>();

		UIDefaults uiDefaults = UIManager.getDefaults();
		Enumeration<?> enu = uiDefaults.keys();
		while( enu.hasMoreElements() ) {
			Object key = enu.nextElement();
			if( !(key instanceof String) )
				continue;

			String str = (String) key;
			// Only String keys ending in ".font" or ".acceleratorFont" with non-null values are
			// saved.
			if( !str.endsWith( ".font" ) && !str.endsWith( ".acceleratorFont" ) )
				continue;

			Object value = uiDefaults.get( key );
			if( value != null )
				savedFontDefaults.put( key, value );
		}
	}

	/**
	 * Restore all font properties of UIManager.
	 */
	private static void restoreFontDefaults() {
		if( savedFontDefaults == null )
			return;

		UIDefaults uiDefaults = UIManager.getDefaults();
		for( Map.Entry<Object, Object> e : savedFontDefaults.entrySet() )
			uiDefaults.put( e.getKey(), e.getValue() );
		savedFontDefaults = null;
	}

    /**
     * Returns whether the given look-and-feel is the IntelliJ IDEA look-and-feel.
     */
    public static boolean isIdeaLaf( LookAndFeel laf ) {
	String className = laf.getClass().getName();
	return "com.intellij.ide.ui.LafManager$IdeaLaf".equals( className ) ||
			"com.intellij.ide.ui.LafManagerImpl$IdeaLaf".equals( className ) ||
			"com.intellij.ide.ui.laf.IdeaLaf".equals( className );
    }

    public static boolean isSwitched() {
	return savedLaf != null;
    }

    public static void refreshComponent( Component comp ) {
	updateComponentUI( comp );
	comp.invalidate();
	comp.validate();
	comp.repaint();
    }

    /**
     * Update the UI of the given component and of all its children.
     */
    private static void updateComponentUI( Component comp ) {
        if( comp instanceof JComponent )
	    ((JComponent)comp).updateUI();
        // The component itself is updated, but children of spinners and tool bars are not visited.
        if ( comp instanceof JSpinner )
            return;

	if (comp instanceof JToolBar)
	    return;

	// iterate components
	Component[] children = null;
	if( comp instanceof JMenu ) {
	    // A JMenu keeps its items in its popup menu, so getComponents() would not reach them.
	    children = ((JMenu)comp).getMenuComponents();
	} else if( comp instanceof Container ) {
	    children = ((Container)comp).getComponents();
	}
	if( children != null ) {
	    for( Component child : children )
			updateComponentUI( child );
	}
    }

    /**
     * Remove ComponentUI class entries from UIManager defaults tables.
     */
    public static void purgeComponentUIs() {
	removeComponentUIEntries( UIManager.getDefaults() );
	removeComponentUIEntries( UIManager.getLookAndFeelDefaults() );
    }

    /**
     * Remove ComponentUI class entries from the provided UIDefaults table.
     */
    private static void removeComponentUIEntries( UIDefaults table ) {
		for( Iterator it = table.values().iterator(); it.hasNext(); ) {
		Object value = it.next();
		if( value instanceof Class
			&& ClassLoaderUtil.isCustomLoader( ((Class)value).getClassLoader() )
			&& ComponentUI.class.isAssignableFrom( (Class) value ) ) {
			// Removing through the values iterator removes the whole entry from the table.
			it.remove();
		}
	}
    }

    /**
     * Get the defaults of the given LookAndFeel.
     */
    public static UIDefaults getThemeDefaults( LookAndFeel laf ) {
	// Cached defaults come first. Otherwise a temporary switch fills the cache. If the cache is
	// still empty, for example when disabled, the look-and-feel's own getDefaults() is used.
	UIDefaults defaults = defaultsByLaf.get( laf );
	if( defaults != null )
	    return defaults;

	// if current look-and-feel is equal requested look-and-feel,
	// then return current defaults without switching
	if( laf.getClass() == UIManager.getLookAndFeel().getClass() )
	    return UIManager.getLookAndFeelDefaults();

	// switch LAF, get defaults and restore LAF
	try {
	    LookAndFeelTheme.switchLookAndFeel( laf );
	} finally {
	    // The restore runs even if the switch throws.
	    LookAndFeelTheme.restoreLookAndFeel();
	}

			defaults = defaultsByLaf.get(laf);
			if (defaults == null)
				defaults = laf.getDefaults();

				return defaults;
    }

    /**
     * Returns the {@link Container#getInsets() insets} of the given container
     * with the given look-and-feel applied.
     */
    public static Insets getInsetsWithLaf( Container container, LookAndFeel laf ) {
	// A null state means nothing was pushed, and the insets then come from the current
	// look-and-feel.
	Object oldState = pushLookAndFeelState( laf );
	try {
	    return container.getInsets();
	} finally {
	    popLookAndFeelState( oldState );
	}
    }

    /**
     * Validates the given container with the given look-and-feel applied.
     * Does nothing if the container is already valid.
     */
    public static void validateWithLaf( Container container, LookAndFeel laf ) {
	if( container.isValid() )
	    return;

	Object oldState = pushLookAndFeelState( laf );
	try {
	    container.validate();
	} finally {
	    popLookAndFeelState( oldState );
	}
    }
}
