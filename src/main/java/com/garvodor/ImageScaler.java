/*
 * A registered instance handles both image loading and size scaling. With none set, images load
 * through ImageIcon from a class resource and sizes come back unchanged.
 */
package com.garvodor;

import java.awt.Image;

import javax.swing.ImageIcon;

public abstract class ImageScaler {
   private static ImageScaler instance;

   public static ImageScaler getInstance() {
      return instance;
   }

   public static void setInstance(ImageScaler instance) {
      ImageScaler.instance = instance;
   }

   static Image loadImage(String name) {
      return instance != null?instance.loadImageResource(name):(new ImageIcon(ImageScaler.class.getResource(name))).getImage();
   }

   public abstract Image loadImageResource(String name);

   static int scale(int size) {
      return instance != null?instance.scaleValue(size):size;
   }

   public abstract int scaleValue(int size);
}
