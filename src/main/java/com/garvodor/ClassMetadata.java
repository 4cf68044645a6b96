/*
 * Caches the code generator options of one preference node in fields that are read once, when the
 * instance is made, and written through by every setter. Each option has a key, a default that
 * applies when the key is absent, and a setter that passes that same default when it stores. load,
 * isAvailable and store hand the class key, node name and enable flag to the inherited cache,
 * which chooses between user and project scope. remove deletes all option keys at once.
 */
package com.garvodor;

import java.lang.reflect.Modifier;
import java.util.prefs.Preferences;

/**
 * Settings of the Java code generator (cached in memory): generation on/off, source level,
 * imports, comments, NLS tags, member names and the default modifiers.
 * <p>
 * Stored in user preferences, or in project preferences if the project enables its own.
 */
class ClassMetadata
	extends PreferencesCache
{
	/**
	 * Identifies this kind of settings in the inherited cache; load, isAvailable and store all
	 * pass it.
	 */
	public static final Object KEY = ClassMetadata.class;

	/**
	 * The preference node that holds all the option keys below.
	 */
	private static final String NODE = "javacodegenerator";
	/**
	 * Passed with the node name to load and store. It is not one of the option keys that remove
	 * deletes.
	 */
	private static final String ENABLED_KEY = "_javaSettingsEnabled";

	/**
	 * These strings are the names actually stored, so renaming one leaves values saved under the
	 * old name unread.
	 */
	private static final String GENERATE_KEY = "generate";
	private static final String USE_FORMATTER_KEY = "useformatter";
	private static final String SOURCE_LEVEL_KEY = "sourcelevel";
	private static final String EXPLICIT_IMPORTS_KEY = "explicitimports";
	private static final String CONTAINER_BLOCKS_KEY = "containerblocks";
	private static final String COMMENTS_KEY = "comments";
	private static final String ECLIPSE_NLS_KEY = "eclipsenls";
	private static final String IDEA_NLS_KEY = "ideanls";
	private static final String NETBEANS_NOI18N_KEY = "netbeansnoi18n";
	private static final String COMPONENT_NAMES_KEY = "setcomponentnames";
	private static final String THIS_PREFIX_KEY = "thisprefix";
	private static final String MEMBER_PREFIX_KEY = "memberprefix";
	private static final String CLASS_MODIFIERS_KEY = "classmodifiers";
	private static final String NESTED_MODIFIERS_KEY = "nestedmodifiers";
	private static final String VARIABLE_MODIFIERS_KEY = "variablemodifiers";
	private static final String HANDLER_MODIFIERS_KEY = "handlermodifiers";

	/**
	 * Field initializers run after super( preferences ) has returned, so they read the inherited
	 * preferences. Each default here must equal the one its setter passes.
	 */
	private boolean enabled = preferences.getBoolean( GENERATE_KEY, FormProject.DEFAULT_ENABLED );
	private boolean useFormatter = preferences.getBoolean( USE_FORMATTER_KEY, false );
	private int sourceLevel = preferences.getInt( SOURCE_LEVEL_KEY, 0 );
	private boolean explicitImports = preferences.getBoolean( EXPLICIT_IMPORTS_KEY, false );
	/**
	 * Container blocks and comments default to true; the other flags default to false.
	 */
	private boolean containerBlocks = preferences.getBoolean( CONTAINER_BLOCKS_KEY, true );
	private boolean commentsEnabled = preferences.getBoolean( COMMENTS_KEY, true );
	private boolean eclipseNls = preferences.getBoolean( ECLIPSE_NLS_KEY, false );
	private boolean ideaNls = preferences.getBoolean( IDEA_NLS_KEY, false );
	private boolean netBeansNoI18n = preferences.getBoolean( NETBEANS_NOI18N_KEY, false );
	private boolean setComponentNames = preferences.getBoolean( COMPONENT_NAMES_KEY, false );
	private boolean thisPrefix = preferences.getBoolean( THIS_PREFIX_KEY, false );
	/**
	 * Null when the key is absent, which means no prefix.
	 */
	private String memberPrefix = preferences.get( MEMBER_PREFIX_KEY, null );
	/**
	 * These are java.lang.reflect.Modifier bit masks: PUBLIC is 1 and PRIVATE is 2, so a stored 17
	 * means public final.
	 */
	private int classModifiers = preferences.getInt( CLASS_MODIFIERS_KEY, Modifier.PUBLIC );
	private int nestedModifiers = preferences.getInt( NESTED_MODIFIERS_KEY, Modifier.PRIVATE );
	private int variableModifiers = preferences.getInt( VARIABLE_MODIFIERS_KEY, Modifier.PRIVATE );
	private int handlerModifiers = preferences.getInt( HANDLER_MODIFIERS_KEY, Modifier.PRIVATE );

	static ClassMetadata load( SettingsScope scope ) {
		// The class, key, node and flag let the inherited cache create or find the instance for
		// the given scope.
		return getInstance( ClassMetadata.class, KEY, NODE, ENABLED_KEY, scope );
	}

	static boolean isAvailable( SettingsScope scope ) {
		return hasInstance( KEY, scope );
	}

	static void store( boolean enabled, SettingsScope scope ) {
		// Only the scope's enable flag is passed; no option value is written here.
		setPreferenceFlag( enabled, KEY, NODE, ENABLED_KEY, scope );
	}

	/**
	 * The preferences passed here are what every field initializer reads.
	 */
	private ClassMetadata( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Lists every option key; a new option must be added here too, or remove would leave its
		// value behind.
		PreferencesUtils.removeKeys( preferences, GENERATE_KEY, USE_FORMATTER_KEY, SOURCE_LEVEL_KEY,
			EXPLICIT_IMPORTS_KEY, CONTAINER_BLOCKS_KEY, COMMENTS_KEY, ECLIPSE_NLS_KEY, IDEA_NLS_KEY,
			NETBEANS_NOI18N_KEY, COMPONENT_NAMES_KEY, THIS_PREFIX_KEY, MEMBER_PREFIX_KEY, CLASS_MODIFIERS_KEY,
			NESTED_MODIFIERS_KEY, VARIABLE_MODIFIERS_KEY, HANDLER_MODIFIERS_KEY );
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled( boolean enabled ) {
		this.enabled = enabled;
		// The field changes first, then the value is written with the same default as its
		// initializer, so the cache and the stored form agree on what an absent key means.
		PreferencesUtils.putBooleanOrRemove( preferences, GENERATE_KEY, enabled, FormProject.DEFAULT_ENABLED );
	}

	boolean isUseFormatter() {
		return useFormatter;
	}

	void setUseFormatter( boolean useFormatter ) {
		this.useFormatter = useFormatter;
		PreferencesUtils.putBooleanOrRemove( preferences, USE_FORMATTER_KEY, useFormatter, false );
	}

	/**
	 * 0 means the source level of the project.
	 */
	int getSourceLevel() {
		return sourceLevel;
	}

	void setSourceLevel( int sourceLevel ) {
		this.sourceLevel = sourceLevel;
		// 0, the default, leaves the choice of level to the project.
		PreferencesUtils.putIntOrRemove( preferences, SOURCE_LEVEL_KEY, sourceLevel, 0 );
	}

	boolean isExplicitImports() {
		return explicitImports;
	}

	void setExplicitImports( boolean explicitImports ) {
		this.explicitImports = explicitImports;
		PreferencesUtils.putBooleanOrRemove( preferences, EXPLICIT_IMPORTS_KEY, explicitImports, false );
	}

	boolean isContainerBlocks() {
		return containerBlocks;
	}

	void setContainerBlocks( boolean containerBlocks ) {
		this.containerBlocks = containerBlocks;
		// Unlike most flags, this one defaults to true.
		PreferencesUtils.putBooleanOrRemove( preferences, CONTAINER_BLOCKS_KEY, containerBlocks, true );
	}

	boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	void setCommentsEnabled( boolean commentsEnabled ) {
		this.commentsEnabled = commentsEnabled;
		// Defaults to true, like container blocks.
		PreferencesUtils.putBooleanOrRemove( preferences, COMMENTS_KEY, commentsEnabled, true );
	}

	boolean isEclipseNls() {
		return eclipseNls;
	}

	void setEclipseNls( boolean eclipseNls ) {
		this.eclipseNls = eclipseNls;
		PreferencesUtils.putBooleanOrRemove( preferences, ECLIPSE_NLS_KEY, eclipseNls, false );
	}

	boolean isIdeaNls() {
		return ideaNls;
	}

	void setIdeaNls( boolean ideaNls ) {
		this.ideaNls = ideaNls;
		PreferencesUtils.putBooleanOrRemove( preferences, IDEA_NLS_KEY, ideaNls, false );
	}

	boolean isNetBeansNoI18n() {
		return netBeansNoI18n;
	}

	void setNetBeansNoI18n( boolean netBeansNoI18n ) {
		this.netBeansNoI18n = netBeansNoI18n;
		PreferencesUtils.putBooleanOrRemove( preferences, NETBEANS_NOI18N_KEY, netBeansNoI18n, false );
	}

	boolean isSetComponentNames() {
		return setComponentNames;
	}

	void setSetComponentNames( boolean setComponentNames ) {
		this.setComponentNames = setComponentNames;
		PreferencesUtils.putBooleanOrRemove( preferences, COMPONENT_NAMES_KEY, setComponentNames, false );
	}

	boolean isThisPrefix() {
		return thisPrefix;
	}

	void setThisPrefix( boolean thisPrefix ) {
		this.thisPrefix = thisPrefix;
		PreferencesUtils.putBooleanOrRemove( preferences, THIS_PREFIX_KEY, thisPrefix, false );
	}

	/**
	 * Prefix of member variable names, e.g. "m_"; null for none.
	 */
	String getMemberPrefix() {
		return memberPrefix;
	}

	void setMemberPrefix( String memberPrefix ) {
		this.memberPrefix = memberPrefix;
		// Null is both the default and the value for no prefix, so clearing the prefix passes null
		// twice.
		PreferencesUtils.putStringOrRemove( preferences, MEMBER_PREFIX_KEY, memberPrefix, null );
	}

	int getClassModifiers() {
		return classModifiers;
	}

	void setClassModifiers( int classModifiers ) {
		this.classModifiers = classModifiers;
		// Top-level classes default to PUBLIC, while nested classes, variables and handlers
		// default to PRIVATE.
		PreferencesUtils.putIntOrRemove( preferences, CLASS_MODIFIERS_KEY, classModifiers, Modifier.PUBLIC );
	}

	int getNestedModifiers() {
		return nestedModifiers;
	}

	void setNestedModifiers( int nestedModifiers ) {
		this.nestedModifiers = nestedModifiers;
		// The default is PRIVATE, matching the initializer of nestedModifiers.
		PreferencesUtils.putIntOrRemove( preferences, NESTED_MODIFIERS_KEY, nestedModifiers, Modifier.PRIVATE );
	}

	int getVariableModifiers() {
		return variableModifiers;
	}

	void setVariableModifiers( int variableModifiers ) {
		this.variableModifiers = variableModifiers;
		PreferencesUtils.putIntOrRemove( preferences, VARIABLE_MODIFIERS_KEY, variableModifiers, Modifier.PRIVATE );
	}

	int getHandlerModifiers() {
		return handlerModifiers;
	}

	void setHandlerModifiers( int handlerModifiers ) {
		this.handlerModifiers = handlerModifiers;
		// The default is PRIVATE, matching the initializer of handlerModifiers.
		PreferencesUtils.putIntOrRemove( preferences, HANDLER_MODIFIERS_KEY, handlerModifiers, Modifier.PRIVATE );
	}
}
