package com.garvodor;

import com.formdev.toolkit.annotations.Images;

// image resource paths used by the designer
@Images
public class ImageResources {
  public static final String resourcePath = "com/garvodor/application/resources/";
  /**
   * Built from resourcePath, so moving that folder also moves the splash image.
   */
  public static final String splashImagePath = resourcePath + "splash.png";
}
