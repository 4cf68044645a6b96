/*
 * Wraps a base image as a multi-resolution image whose variants are made on demand by a
 * caller-given function of the requested width and height.
 */
package com.garvodor;

import java.awt.Image;
import java.awt.image.AbstractMultiResolutionImage;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Image helpers for HiDPI painting.
 */
public class ImageTransforms
{
	/**
	 * Returns a multi-resolution image based on the given image; the variant for a requested
	 * width and height comes from the producer.
	 */
	public static Image transform( Image baseImage, BiFunction<Double, Double, Image> producer ) {
		return new AbstractMultiResolutionImage() {
			@Override
			public Image getResolutionVariant( double destImageWidth, double destImageHeight ) {
				// The producer is called anew for every request; nothing is cached here.
				return producer.apply( destImageWidth, destImageHeight );
			}

			@Override
			public List<Image> getResolutionVariants() {
				// Only the base image is listed, because the other variants exist only while they
				// are being requested.
				return List.of( baseImage );
			}

			@Override
			protected Image getBaseImage() {
				return baseImage;
			}
		};
	}
}
