/*
 * Answers every licence question from one flag, AppContext's isModified. The two frame gates, the
 * footer's visibility and isRuntimeReady all follow it. Licence type, key, edition, expiry and
 * trial days return fixed no-licence values regardless of that flag. fireChanged is unrelated to
 * the licence and only notifies designer registry listeners.
 */
package com.garvodor;

import javax.swing.JComponent;

/**
 * Licence state of the designer, as far as this program can establish it: from the licence
 * record {@link AppContext}, which holds no verified licence, since the verifying key is not part
 * of this program. So the start gate closes the frame, and code generation gets the licence type
 * "none" and no key.
 */
final class FormRuntimeFacade
{
	static final String LICENSE_TYPE_NONE = "none";

	private static boolean isLicensed() {
		// All gates go through this one call, so the frame gates, the footer and isRuntimeReady
		// always agree.
		return AppContext.getInstance().isModified();
	}

	/**
	 * The start gate: false, and the frame exits, without a verified licence.
	 */
	static boolean prepareFrame( MainFrame frame ) {
		return isLicensed();
	}

	/**
	 * The bar at the bottom of the frame that offers to enter a licence; it is hidden while a
	 * licence is present.
	 */
	static JComponent createFooter() {
		ActionRowPanel footer = new ActionRowPanel( AppContext.getInstance(), null );
		// The footer is visible exactly when the gates return false.
		footer.setVisible( !isLicensed() );
		return footer;
	}

	/**
	 * The second gate, once the frame is shown: false, and the frame exits, without a verified
	 * licence.
	 */
	static boolean completeFrame( MainFrame frame ) {
		return isLicensed();
	}

	/**
	 * @throws ErrorCodeException without a verified licence
	 */
	static boolean isRuntimeReady()
		throws ErrorCodeException
	{
		// Never returns false: either true, or the exception with error code 1.
		if( !isLicensed() )
			throw new ErrorCodeException( 1, "No valid licence." );
		return true;
	}

	//---- the data of a verified licence; none verifies, so these give the no-licence answers ----

	static String getLicenseType() {
		return LICENSE_TYPE_NONE;
	}

	static String getLicenseKey() {
		return null;
	}

	static String getEdition() {
		return null;
	}

	/**
	 * Without a verified licence nothing is valid, so this is true.
	 */
	static boolean isExpired() {
		return true;
	}

	/**
	 * No trial start is stored where this program can read it, so no trial days are left.
	 */
	static int getTrialDays() {
		return 0;
	}

	/**
	 * Tells the listeners of the designer registry that a form source changed.
	 */
	static void fireChanged() {
		// No old or new value is passed; listeners learn only that the formSource property
		// changed.
		DesignerRegistry.firePropertyChange( FormRuntimeFacade.class, "formSource", null, null );
	}
}
