package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * AbstractFormBuilder is the base class for builders that create a new form model.
 */
public abstract class AbstractFormBuilder {
	public static final int DEFAULT_WIDTH = 400;
	public static final int DEFAULT_HEIGHT = 300;

	public boolean i18nEnabled;
	public boolean autoExternalize;
	public String bundleName;
	public String keyPrefix;

	/**
	 * Creates a FormModel with the appropriate settings.
	 */
	public FormModel createFormModel() {
		FormRoot root = createRoot();
		FormModel model = new FormModel();
		model.setRoot(root);

		// store i18n settings in form model
		if(i18nEnabled) {
			model.setPropertyBoolean("i18n.autoExternalize", autoExternalize);
			model.setPropertyString("i18n.bundlePackage", StringUtils.packageName(bundleName));
			model.setPropertyString("i18n.bundleName", StringUtils.unqualifiedClassName(bundleName));
			model.setPropertyString("i18n.keyPrefix", keyPrefix);
		}

		// This runs last, so subclasses see the root and the i18n settings already in the model.
		configureModel(model);
		return model;
	}

	/**
	 * Configures the model to be returned from createFormModel().
	 */
	protected abstract void configureModel(FormModel model);

	/**
	 * Creates the form root.
	 */
	protected abstract FormRoot createRoot();
}
