/*
 * Writes the form's bundle name into the model's two i18n properties and holds the empty text map
 * that pastes fall back on.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Collections;
import java.util.Map;

/**
 * The localization settings that a form model holds.
 */
class MessageUtil
{
	/** No texts from the clipboard: pasted messages take their texts from the form's bundle. */
	static final Map<String, String> DEFAULT_STRINGS = Collections.emptyMap();

	/**
	 * Sets the qualified name of the form's bundle; null makes the form unlocalized.
	 */
	static void setBundle( FormModel model, String bundleName ) {
		// The qualified name is split in two; a null name clears both properties, which makes the
		// form unlocalized.
		model.setPropertyString( "i18n.bundlePackage", (bundleName != null) ? StringUtils.packageName( bundleName ) : null );
		model.setPropertyString( "i18n.bundleName", (bundleName != null) ? StringUtils.unqualifiedClassName( bundleName ) : null );
	}
}
