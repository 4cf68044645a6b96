package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * The index of the splash image resource.
 */
@Images
class SplashImageResources
{
	  /**
	   * Resource path relative to the classpath root, so it carries no leading slash.
	   */
	  public static final String SPLASH_IMAGE_PATH="com/garvodor/application/resources/splash.png"; 
	  /**
	   * This class does not need to be instantiated.
	   */
	  private SplashImageResources()
	  {
	  }
}
