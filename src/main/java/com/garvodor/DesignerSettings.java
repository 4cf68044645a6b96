/*
 * Holds the designer's user settings in static fields, reads them from a Preferences node and
 * writes them back through the setters. The static initializer first decides whether buffered
 * painting is allowed on this platform, then loads all values once without events, picks the user
 * preferences node, and registers a listener so that every ClassTreeRegistry change reloads
 * everything with events. Only four settings notify listeners: buffered design, animated layout,
 * animation speed and undo limit; the others change silently. Getters only return the cached
 * fields, so the Preferences node is not read again until the next reload.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Every member is static; the class is used without creating instances.
 */
public class DesignerSettings
	implements Marker
{
	/** fired when buffered design mode is changed */
	public static final String PROP_BUFFER_DESIGN = "bufferDesign";
	/** fired when animated layout mode is changed */
	static final String PROP_ANIMATED_LAYOUT = "animatedLayout";
	/** fired when the animation speed is changed */
	public static final String PROP_ANIMATION_SPEED = "animationSpeed";
	/** fired when the undo limit is changed */
	static final String PROP_UNDO_LIMIT = "undoLimit";

	public static final int STATE_NONE = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;

	/**
	 * DEFAULT_FORM_FILE_FORMAT is FORMAT_JFDML; setFormFileFormat does not check a new value
	 * against these two.
	 */
	public static final String FORMAT_JFDML = "JFDML";
	public static final String FORMAT_XML = "XML";

	/**
	 * Defaults that the setters pass along when storing; loadPreferences and the buffered design,
	 * animated layout and animation speed setters use the literals true and 1 instead of these
	 * constants, so changing a constant alone does not change the value loaded for a missing key.
	 */
	public static final boolean DEFAULT_BUFFERED_DESIGN = true;
	public static final boolean DEFAULT_ANIMATED_LAYOUT = true;
	public static final int DEFAULT_ANIMATION_SPEED = 1;
	public static final boolean DEFAULT_MAKE_HOVER_VISIBLE = false;
	public static final String DEFAULT_INPLACE_EDIT_PROPERTIES = "textWithMnemonic, text, title";
	public static final boolean DEFAULT_MNEMONIC_IN_PLACE_EDITING = true;
	public static final char DEFAULT_MNEMONIC_MARKER = '&';
	public static final int DEFAULT_UNDO_LIMIT = 1000;

	public static final String DEFAULT_FORM_FILE_FORMAT = FORMAT_JFDML;

	/**
	 * Created without the notify-on-EDT flag, so events reach listeners on the thread that calls
	 * the setter or reload; the placeholder Object serves as event source because the class has no
	 * instance. A boolean or int fire with equal old and new values sends nothing.
	 */
	private static SwingPropertyChangeSupport propertySupport = new SwingPropertyChangeSupport(new Object());
	/**
	 * Node all settings are read from and written to; reassigned on each loadPreferences call, so
	 * setters always write to the node of the designer current at the last reload.
	 */
	private static Preferences designerPrefs;
	/**
	 * Assigned once in the static initializer, after the first load; getFormsPreferences builds on
	 * it.
	 */
	private static Preferences userPrefs;
	/**
	 * Child node "forms" of userPrefs, created on first request.
	 */
	private static Preferences formsPrefs;

	private static boolean bufferedDesign;
	/**
	 * False when the platform or a system property rules buffering out, or after disableBuffering;
	 * while false, bufferedDesign stays false and is neither loaded from nor stored to
	 * preferences.
	 */
	private static boolean bufferingAllowed;

	private static boolean animatedLayout;
	private static int animationSpeed;

	private static boolean paintHover;
	private static boolean paintHoverGrid;
	private static boolean paintGrid;
	private static boolean paintGrid2;

	private static boolean makeHoverVisible;

	private static Color designerBackColor;
	private static Color selectionColor;
	private static Color marqueeSelectionColor;
	private static Color hoverColor;
	private static Color hoverGridColor;
	private static Color hoverSelectedGridColor;
	private static Color hoverTreeColor;
	private static Color gridColor;
	private static Color grid2Color;
	private static Color dragColor;
	private static Color dragBackColor;
	private static Color dragCompColor;
	private static Color dragCompBackColor;
	private static Color guidingLineColor;
	private static Color hoverGuidingLineColor;
	private static Color insertColor;
	private static Color insertBackColor;
	private static Color insert2Color;
	private static Color insert2BackColor;
	private static Color noInsertColor;
	private static Color insertGridColor;
	private static Color lineForeColor;
	private static Color lineBackColor;
	private static Color gapLineBackColor;
	private static Color selectionLineColor;
	private static Color selectionLineBackColor;
	private static Color hoverLineBackColor;
	private static Color minSizeLineColor;
	private static Color growedLineColor;
	private static Color groupedLineColor;
	private static Color propCategoryLineColor;
	private static Color propCategoryLine2Color;
	private static Color beanPropCategoryNameColor;

	private static String inPlaceEditProperties;
	private static boolean mnemonicInPlaceEditing;
	private static char mnemonicMarker;
	private static Font indexFont;
	private static FontMetrics indexFontMetrics;

	private static int undoLimit;

	private static String formFileFormat;

	static {
		// initialize bufferingAllowed and bufferedDesign
		bufferingAllowed = true;
		// On Mac OS X and on Windows before Vista buffering is off for the whole run; no stored
		// preference can turn it on because loadPreferences and setBufferedDesign both check
		// bufferingAllowed first.
		if( JavaVersion.IS_MAC_OS_X ) {
			bufferedDesign = false;
			bufferingAllowed = false;
		} else if( JavaVersion.IS_WINDOWS && !JavaVersion.IS_WINDOWS_VISTA_OR_LATER ) {
			bufferedDesign = false;
			bufferingAllowed = false;
		} else {
			// Boolean.getBoolean reads a system property and is true only for the value "true"
			// (any case); that disables buffering and, through the next line, also forbids it for
			// the rest of the run.
			bufferedDesign = !Boolean.getBoolean( "jformdesigner.nobuffer" );
			if( !bufferedDesign )
				bufferingAllowed = false;
		}

		// Runs before userPrefs is assigned and before the reload listener exists; fire is false
		// since no outside listener can have been added while the class is still initializing.
		loadPreferences( false );

		// Uses the designer's root preferences, whereas loadPreferences uses its regular
		// preferences; both fall back to fixed user-root paths when no designer is registered.
		if( DesignerRegistry.getDesigner() != null ) {
			userPrefs = DesignerRegistry.getDesigner().getRootPreferences().node( "designer" );
		} else {
			// no designer available
			userPrefs = Preferences.userRoot().node( "/jformdesigner" ).node( "designer" );
		}

		// reload preferences (and fire changes) whenever the registry changes
		ClassTreeRegistry.getInstance().addChangeListener( e -> loadPreferences( true ) );
	}

	/**
	 * Reads every setting from the current node, substituting hard-coded defaults for missing
	 * keys, and with fire set reports changes of the four event-backed properties. The old values
	 * are captured before anything is read so each event carries the value from before this
	 * reload.
	 */
	static void loadPreferences( boolean fire ) {
		// get old values
		boolean oldBufferedDesign = bufferedDesign;
		boolean oldAnimatedLayout = animatedLayout;
		int oldAnimationSpeed = animationSpeed;
		int oldUndoLimit = undoLimit;

		// get designer preferences
		Designer designer = DesignerRegistry.getDesigner();
		// The designer is looked up on every reload, so the node follows whichever designer is
		// registered at that moment.
		if( designer != null )
			designerPrefs = designer.getPreferences().node( "designer" );
		else
			// no designer available
			designerPrefs = Preferences.userRoot().node( "/jformdesigner/prefs" ).node( "designer" );

		// don't read 'bufferedDesign' if buffering is not allowed
		if( bufferingAllowed )
			bufferedDesign = designerPrefs.getBoolean( "buffereddesign", true );
		// Keys are lower-case forms of the setting names and must match the keys the setters
		// write.
		animatedLayout = designerPrefs.getBoolean( "animatedlayout", true );
		animationSpeed = designerPrefs.getInt( "animationspeed", 1 );

		paintHover = designerPrefs.getBoolean( "painthover", true );
		paintHoverGrid = designerPrefs.getBoolean( "painthovergrid", true );
		paintGrid = designerPrefs.getBoolean( "paintgrid", true );
		paintGrid2 = designerPrefs.getBoolean( "paintgrid2", true );

		makeHoverVisible = designerPrefs.getBoolean( "makehovervisible", false );

		designerBackColor = getColor( designerPrefs, "designerbackcolor", new SwitchableColor( Color.white, new ThemeColor( "TextField.background", SystemColor.text ) ) );
		selectionColor = getColor( designerPrefs, "selectioncolor", Color.red );
		marqueeSelectionColor = getColor( designerPrefs, "marqueeselectioncolor", new SwitchableColor( Color.BLUE, new Color( 0x80a6ff ) ) );

		hoverColor = getColor( designerPrefs, "hovercolor", new Color( 255, 153, 153, 192 ) );
		hoverGridColor = getColor( designerPrefs, "hovergridcolor", new SwitchableColor( 243, 206, 193, 255, 243, 206, 193, 96 ) );
		hoverSelectedGridColor = getColor( designerPrefs, "hoverselectedgridcolor", new SwitchableColor( 219, 158, 158, 255, 219, 158, 158, 128 ) );
		hoverTreeColor = getColor( designerPrefs, "hovertreecolor", new SwitchableColor( 49, 106, 197, 32, 173, 196, 234, 32 ) );

		gridColor = getColor( designerPrefs, "gridcolor", new SwitchableColor( 154, 154, 149, 104, 104, 99 ) );
		grid2Color = getColor( designerPrefs, "grid2color", new SwitchableColor( 178, 178, 173, 128, 128, 123 ) );

		dragColor = getColor( designerPrefs, "dragcolor", new Color( 153, 255, 153, 192 ) );
		dragBackColor = getColor( designerPrefs, "dragbackcolor", new Color( 153, 255, 153, 64 ) );
		dragCompColor = getColor( designerPrefs, "dragcompcolor", new Color( 160, 160, 160, 192 ) );
		dragCompBackColor = getColor( designerPrefs, "dragcompbackcolor", new Color( 160, 160, 160, 32 ) );

		guidingLineColor = getColor( designerPrefs, "guidinglinecolor", new Color( 134, 160, 184 ) );
		hoverGuidingLineColor = getColor( designerPrefs, "hoverguidinglinecolor", new Color( 162, 193, 222 ) );

		insertColor = getColor( designerPrefs, "insertcolor", new Color( 0x99d599 ) );
		insertBackColor = getColor( designerPrefs, "insertbackcolor", new SwitchableColor( 153, 242, 153, 192, 153, 242, 153, 64 ) );
		insert2Color = getColor( designerPrefs, "insert2color", new Color( 255, 235, 30 ) );
		insert2BackColor = getColor( designerPrefs, "insert2backcolor", new SwitchableColor( 255, 255, 153, 192, 255, 255, 153, 64 ) );
		noInsertColor = getColor( designerPrefs, "noinsertcolor", new SwitchableColor( 255, 153, 153, 192, 255, 153, 153, 128 ) );
		insertGridColor = getColor( designerPrefs, "insertgridcolor", new SwitchableColor( 240, 218, 204, 255, 240, 218, 204, 64 ) );

		lineForeColor = getColor( designerPrefs, "lineforecolor", new SwitchableColor( Color.black, new ThemeColor( "TextField.foreground", SystemColor.textText ) ) );
		lineBackColor = getColor( designerPrefs, "linebackcolor", new SwitchableColor( Color.white, new ThemeColor( "TextField.background", SystemColor.text ) ) );
		gapLineBackColor = getColor( designerPrefs, "gaplinebackcolor", new SwitchableColor( new Color( 240, 240, 240 ), new ThemeColor( "control", SystemColor.control ) ) );
		selectionLineColor = getColor( designerPrefs, "selectionlinecolor", new ThemeColor( "TextField.selectionForeground", "Tree.selectionForeground", SystemColor.textHighlightText ) );
		selectionLineBackColor = getColor( designerPrefs, "selectionlinebackcolor", new ThemeColor( "TextField.selectionBackground", "Tree.selectionBackground", SystemColor.textHighlight ) );
		// Derived from selectionLineBackColor, so it must stay after that line: it keeps the low
		// 24 RGB bits and forces alpha 0x40 (64 of 255), e.g. 0xFF3399FF becomes 0x403399FF; the
		// true argument makes Color keep that alpha.
		hoverLineBackColor = getColor( designerPrefs, "hoverlinebackcolor", new Color( 0x40000000 | (selectionLineBackColor.getRGB() & 0x00ffffff), true ) );
		minSizeLineColor = getColor( designerPrefs, "minsizelinecolor", new Color( 0xff, 0, 0, 32 ) );
		growedLineColor = getColor( designerPrefs, "growedlinecolor", new Color( 0, 0, 0, 8 ) );
		groupedLineColor = getColor( designerPrefs, "groupedlinecolor", new SwitchableColor( 0, 80, 153, 192, 101, 181, 255, 192 ) );

		propCategoryLineColor = getColor( designerPrefs, "propcategorylinecolor", new SwitchableColor( 0, 80, 153, 192, 101, 181, 255, 192 ) );
		propCategoryLine2Color = getColor( designerPrefs, "propcategoryline2color", new SwitchableColor( 195, 215, 225, 70, 117, 140 ) );
		beanPropCategoryNameColor = getColor( designerPrefs, "beanpropcategorynamecolor", new SwitchableColor( 41, 93, 145, 103, 158, 212 ) );

		inPlaceEditProperties = designerPrefs.get( "inplaceeditproperties", DEFAULT_INPLACE_EDIT_PROPERTIES );
		mnemonicInPlaceEditing = designerPrefs.getBoolean( "mnemonicinplaceediting", true );
		mnemonicMarker = PreferencesUtils.getChar( designerPrefs, "mnemonicmarker", DEFAULT_MNEMONIC_MARKER );
		// Font.decode parses a spec such as "Dialog" or "Dialog-BOLD-12"; the metrics on the next
		// line are computed from this font, so the two are always set together.
		indexFont = Font.decode( designerPrefs.get( "indexfont", "Dialog" ) );
		indexFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics( indexFont );

		undoLimit = designerPrefs.getInt( "undolimit", DEFAULT_UNDO_LIMIT );

		formFileFormat = designerPrefs.get( "formfileformat", DEFAULT_FORM_FILE_FORMAT );

		// fire property changes
		if( fire ) {
			propertySupport.firePropertyChange( PROP_BUFFER_DESIGN, oldBufferedDesign, bufferedDesign );
			propertySupport.firePropertyChange( PROP_ANIMATED_LAYOUT, oldAnimatedLayout, animatedLayout );
			propertySupport.firePropertyChange( PROP_ANIMATION_SPEED, oldAnimationSpeed, animationSpeed );
			propertySupport.firePropertyChange( PROP_UNDO_LIMIT, oldUndoLimit, undoLimit );
		}
	}

	/**
	 * Flushes only designerPrefs, not userPrefs or the forms node; a BackingStoreException is
	 * swallowed, so callers cannot tell whether the write reached the backing store.
	 */
	public static void flush() {
		try {
			designerPrefs.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	public static Preferences getUserPreferences() {
		return userPrefs;
	}

	/**
	 * Safe to call from any static method because the static initializer has always set userPrefs
	 * before one can run.
	 */
	public static Preferences getFormsPreferences() {
		if( formsPrefs == null )
			formsPrefs = userPrefs.node( "forms" );
		return formsPrefs;
	}

	public static void addListener( PropertyChangeListener listener ) {
		propertySupport.addPropertyChangeListener( listener );
	}

	public static void removeListener( PropertyChangeListener listener ) {
		propertySupport.removePropertyChangeListener( listener );
	}

	/**
	 * Colors are stored as ints; the missing-key default -1 and any other negative stored value
	 * select defaultValue. A non-negative value such as 0x00FF0000 becomes opaque red, since new
	 * Color(int) ignores the top byte and sets alpha to 255.
	 */
	private static Color getColor( Preferences preferences, String key, Color defaultValue ) {
		int rgb = preferences.getInt( key, -1 );
		return (rgb >= 0) ? new Color( rgb ) : defaultValue;
	}

	//---- General ------------------------------------------------------------

	public static boolean isBufferedDesign() {
		return bufferedDesign;
	}

	/**
	 * Ignored without effect when buffering is not allowed: nothing is stored and no event fires.
	 * The field is updated before storing and firing, so listeners calling isBufferedDesign see
	 * the new value.
	 */
	public static void setBufferedDesign( boolean bufferedDesign ) {
		if( !bufferingAllowed )
			return;

		boolean oldBufferedDesign = DesignerSettings.bufferedDesign;
		DesignerSettings.bufferedDesign = bufferedDesign;
		PreferencesUtils.putBooleanOrRemove( designerPrefs, "buffereddesign", bufferedDesign, true );

		propertySupport.firePropertyChange( PROP_BUFFER_DESIGN, oldBufferedDesign, bufferedDesign );
	}

	public static boolean isBufferingAllowed() {
		return bufferingAllowed;
	}

	/**
	 * Forbids buffering for the rest of the run, also across later reloads; it fires no event and
	 * writes no preference, so listeners are not told that bufferedDesign became false.
	 */
	public static void disableBuffering() {
		bufferingAllowed = false;
		bufferedDesign = false;
	}

	public static boolean isAnimatedLayout() {
		return animatedLayout;
	}

	public static void setAnimatedLayout( boolean animatedLayout ) {
		boolean oldAnimatedLayout = DesignerSettings.animatedLayout;
		DesignerSettings.animatedLayout = animatedLayout;
		PreferencesUtils.putBooleanOrRemove( designerPrefs, "animatedlayout", animatedLayout, true );

		propertySupport.firePropertyChange( PROP_ANIMATED_LAYOUT, oldAnimatedLayout, animatedLayout );
	}

	public static int getAnimationSpeed() {
		return animationSpeed;
	}

	/**
	 * No range check: any int, including zero or negative, is stored and broadcast.
	 */
	public static void setAnimationSpeed( int animationSpeed ) {
		int oldAnimationSpeed = DesignerSettings.animationSpeed;
		DesignerSettings.animationSpeed = animationSpeed;
		PreferencesUtils.putIntOrRemove( designerPrefs, "animationspeed", animationSpeed, 1 );

		propertySupport.firePropertyChange( PROP_ANIMATION_SPEED, oldAnimationSpeed, animationSpeed );
	}

	//---- Paint --------------------------------------------------------------

	static boolean isPaintHover()		{ return paintHover; }
	/**
	 * These paint flags have no setters here; they change only when preferences are reloaded.
	 */
	static boolean isPaintHoverGrid()	{ return paintHoverGrid; }
	static boolean isPaintGrid()		{ return paintGrid; }
	static boolean isPaintGrid2()		{ return paintGrid2; }

	public static boolean isMakeHoverVisible()	{ return makeHoverVisible; }

	/**
	 * Updates only the field and the preference; no listener is notified.
	 */
	public static void setMakeHoverVisible( boolean b ) {
		makeHoverVisible = b;
		PreferencesUtils.putBooleanOrRemove( designerPrefs, "makehovervisible", makeHoverVisible, DEFAULT_MAKE_HOVER_VISIBLE );
	}

	//---- Palette Colors -----------------------------------------------------

	public static Color getDesignerBackColor()			{ return designerBackColor; }

	static Color getSelectionColor()			{ return selectionColor; }

	static Color getMarqueeSelectionColor() 	{ return marqueeSelectionColor; }

	public static Color getHoverColor()					{ return hoverColor; }
	public static Color getHoverGridColor() 			{ return hoverGridColor; }
	public static Color getHoverSelectedGridColor() 	{ return hoverSelectedGridColor; }
	public static Color getHoverTreeColor() 			{ return hoverTreeColor; }

	static Color getGridColor() 				{ return gridColor; }
	static Color getGrid2Color() 				{ return grid2Color; }

	static Color getDragColor() 				{ return dragColor; }
	static Color getDragBackColor() 			{ return dragBackColor; }
	public static Color getDragCompColor() 			{ return dragCompColor; }
	public static Color getDragCompBackColor() 		{ return dragCompBackColor; }

	public static Color getGuidingLineColor() 		{ return guidingLineColor; }
	public static Color getHoverGuidingLineColor() 	{ return hoverGuidingLineColor; }

	public static Color getInsertColor() 			{ return insertColor; }
	public static Color getInsertBackColor() 		{ return insertBackColor; }

	public static Color getInsert2Color() 			{ return insert2Color; }
	public static Color getInsert2BackColor() 		{ return insert2BackColor; }

	public static Color getNoInsertColor() 			{ return noInsertColor; }
	public static Color getInsertGridColor() 		{ return insertGridColor; }

	public static Color getLineForeColor()			{ return lineForeColor; }
	public static Color getLineBackColor()			{ return lineBackColor; }
	public static Color getGapLineBackColor()		{ return gapLineBackColor; }
	public static Color getSelectionLineColor() 	{ return selectionLineColor; }
	public static Color getSelectionLineBackColor() { return selectionLineBackColor; }
	public static Color getHoverLineBackColor() 	{ return hoverLineBackColor; }
	public static Color getMinSizeLineColor() 		{ return minSizeLineColor; }

	public static Color getGrowedLineColor() 		{ return growedLineColor; }
	public static Color getGroupedLineColor() 		{ return groupedLineColor; }

	public static Color getPropCategoryLineColor() 		{ return propCategoryLineColor; }
	public static Color getPropCategoryLine2Color() 	{ return propCategoryLine2Color; }
	public static Color getBeanPropCategoryNameColor() 	{ return beanPropCategoryNameColor; }

	//---- In-place editing ---------------------------------------------------

	public static String getInPlaceEditProperties() {
		return inPlaceEditProperties;
	}

	/**
	 * Stored as given, without parsing or null check; no event fires.
	 */
	public static void setInPlaceEditProperties( String s ) {
		inPlaceEditProperties = s;
		PreferencesUtils.putStringOrRemove( designerPrefs, "inplaceeditproperties", s, DEFAULT_INPLACE_EDIT_PROPERTIES );
	}

	public static boolean isMnemonicInPlaceEditing() {
		return mnemonicInPlaceEditing;
	}

	public static void setMnemonicInPlaceEditing( boolean b ) {
		mnemonicInPlaceEditing = b;
		PreferencesUtils.putBooleanOrRemove( designerPrefs, "mnemonicinplaceediting", b, DEFAULT_MNEMONIC_IN_PLACE_EDITING );
	}

	public static char getMnemonicMarker() {
		return mnemonicMarker;
	}

	/**
	 * Stored through putCharOrRemove with DEFAULT_MNEMONIC_MARKER as the default; no event fires.
	 */
	public static void setMnemonicMarker( char c ) {
		mnemonicMarker = c;
		PreferencesUtils.putCharOrRemove( designerPrefs, "mnemonicmarker", c, DEFAULT_MNEMONIC_MARKER );
	}

	//---- Index --------------------------------------------------------------

	public static Font getIndexFont() {
		return indexFont;
	}

	/**
	 * Computed from indexFont during the last reload, so it always matches the font returned by
	 * getIndexFont.
	 */
	public static FontMetrics getIndexFontMetrics() {
		return indexFontMetrics;
	}

	//---- Undo ---------------------------------------------------------------

	public static int getUndoLimit() {
		return undoLimit;
	}

	/**
	 * No range check: a zero or negative limit is stored and broadcast as given.
	 */
	public static void setUndoLimit( int undoLimit ) {
		int oldUndoLimit = DesignerSettings.undoLimit;
		DesignerSettings.undoLimit = undoLimit;
		PreferencesUtils.putIntOrRemove( designerPrefs, "undolimit", undoLimit, DEFAULT_UNDO_LIMIT );

		propertySupport.firePropertyChange( PROP_UNDO_LIMIT, oldUndoLimit, undoLimit );
	}

	//---- Save ---------------------------------------------------------------

	public static String getFormFileFormat() {
		return formFileFormat;
	}

	/**
	 * Any string is kept and stored, not only FORMAT_JFDML or FORMAT_XML; no event fires.
	 */
	public static void setFormFileFormat( String format ) {
		formFileFormat = format;
		PreferencesUtils.putStringOrRemove( designerPrefs, "formfileformat", format, DEFAULT_FORM_FILE_FORMAT );
	}
}
