package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.imgscalr.Scalr;
import org.imgscalr.Scalr.Method;

/**
 * Collection of utility methods regarding icons.
 *
 */
public class Icons
{
	/**
	 * A plain HashMap with no locking, so callers must use one thread. Soft values let icons be
	 * collected under memory pressure and loaded again later.
	 */
	private static final HashMap<String, SoftReference<Icon>> iconCache = new HashMap<>();
	/**
	 * Sentinel for a path that was not found, compared by identity so misses are cached and not
	 * retried.
	 */
	private static final SoftReference<Icon> emptyRef = new SoftReference<>(null);

	private static IconProvider resourceLoader;

	private static StringTranslator pathMapper;

	/**
	 * Loads the icon from the specified path and caches it.
	 * <p>
	 * If the path ends with {@code #index}, {@code #index_size} or
	 * {@code #index_widthxheight}, the icon at the path before {@code #}
	 * is loaded and a sliced icon of it is returned.
	 *
	 * @param icon The path pointing to the icon.
	 * @return The loaded icon, or {@code null} if no icon could be found.
	 */
	public static Icon loadIcon(String icon)
	{
		SoftReference<Icon> ref = iconCache.get(icon);
		// The identity check must come before get(), since get() returns null for the sentinel
		// too.
		if (ref == emptyRef)
		    return null;
		if (ref != null) {
		    // A cleared soft reference falls through, and the icon is loaded again.
		    Icon i = ref.get();
		    if (i != null)
		        return i;
		}

		Icon i = null;

		// icon must be non-empty, or this throws.
		char last = icon.charAt(icon.length() - 1);
		int sep;
		// A slice suffix needs a trailing digit and a '#' after the first character. E.g.
		// "a.png#3_16x24" gives index 3, width 16 and height 24; "a.png#2_16" gives 16 by 16.
		// Non-numeric parts throw NumberFormatException, and nothing is cached.
		if (last >= '0' && last <= '9' && (sep = icon.lastIndexOf('#')) > 0)
		{
			String base = icon.substring(0, sep);
			String cut = icon.substring(sep + 1);

			int sep2 = cut.indexOf('_');
			int useIndex = Integer.parseInt((sep2 < 0) ? cut : cut.substring(0, sep2));
			int useWidth = -1;
			int useHeight = -1;

			// Without a size part, width and height stay -1.
			if (sep2 > 0)
			{
				String hint = cut.substring(sep2 + 1);
				int sep3 = hint.indexOf('x');
				if (sep3 < 0)
				{
					int size = Integer.parseInt(hint);
					useWidth = size;
					useHeight = size;
				} else
				{
					useWidth = Integer.parseInt(hint.substring(0, sep3));
					useHeight = Integer.parseInt(hint.substring(sep3 + 1));
				}
			}

			// The base goes through the cache too, so all slices of one image share the base icon.
			Icon ii = loadIcon(base);
			if (ii != null)
				i = new SlicedIcon(ii, useIndex, useWidth, useHeight);
		} else
			i = loadClasspathIcon(icon);

		// Misses are cached as well, so later calls for the same path return null without trying
		// to load again.
		iconCache.put(icon, (i != null) ? new SoftReference<>(i) : emptyRef);

		return i;
	}

	/**
	 * Loads the requested icon as resource from the classpath - if possible
	 * after having mapped the given path.
	 *
	 * @param path The path of the icon to load.
	 * @return The loaded icon, or {@code null} if the icon could not be found.
	 */
	public static Icon loadClasspathIcon(String path)
	{
		// An installed loader takes over completely; the path mapper is not applied in that case.
		if (resourceLoader != null)
			return resourceLoader.loadIcon(path, Icons.class.getClassLoader());

		if (pathMapper != null)
			path = pathMapper.translate(path);

		URL res = findResourceUrl(path, false, false);
		return (res != null) ? new ScalableIcon(path, res) : null;
	}

	/**
	 * Loads an image as icon from the classpath.
	 *
	 * @param path The path pointing to the image to load.
	 * @return Returns the loaded image as image icon.
	 */
	public static ImageIcon loadImageIcon(String path) {
		return loadImageIconVariant(path, false, false);
	}

	public static ImageIcon loadImageIconVariant(String path, boolean dark, boolean hiDpi)
	{
		URL res = findResourceUrl(path, dark, hiDpi);
		return (res != null) ? new ImageIcon(res) : null;
	}

	static URL findResourceUrl(String path, boolean dark, boolean hiDpi)
	{
		if (dark || hiDpi)
		{
			int sep = path.lastIndexOf('.');
			path = path.substring(0, sep)
				+ (dark ? "_dark" : "") + (hiDpi ? "@2x" : "")
				+ path.substring(sep);
		}

		return Icons.class.getClassLoader().getResource(path);
	}

	/**
	 * Returns the default scale of icons.
	 *
	 * @return The scale factor used by the current {@link #resourceLoader}
	 *         or as defined by DPI and Swing defaults.
	 */
	public static float getScale()
	{
		return (resourceLoader != null)
			? resourceLoader.getScaleFactor()
			: ScaleUtil.getScaleFactor();
	}

	/**
	 * Gets the given icon as image.
	 * <p>
	 * The returned image is not necessarily a {@code BufferedImage}.
	 * If the icon is not an {@code ImageIcon}, it is converted to
	 * a {@code BufferedImage} that can then be modified without affecting
	 * the image that the icon paints.
	 *
	 * @param icon The icon to be translated into an image.
	 * @return Returns the image painted by the given icon.
	 *         It may be a {@code BufferedImage}.
	 */
	public static Image toImage(Icon icon)
	{
		if (icon == null)
			return null;
		if (icon instanceof ImageIcon)
			return ((ImageIcon)icon).getImage();
		return iconToBufferedImage(icon);
	}

	/**
	 * Renders the given icon into a new {@code BufferedImage}.
	 * <p>
	 * The returned image does not affect the icon when being scaled or modified
	 * in any manner.
	 *
	 * @param icon The icon to be rendered into an image.
	 * @return Returns a new image painted by the given icon.
	 */
	public static BufferedImage iconToBufferedImage(Icon icon)
	{
		// An icon with zero width or height makes the BufferedImage constructor throw.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// Painted with a null component, so the icon must be able to paint without one.
			icon.paintIcon(null, g, 0, 0);
		} finally {
			g.dispose();
		}
		return image;
	}

	/**
	 * Translates the given image into a {@code BufferedImage}.
	 * If the image already is a {@code BufferedImage}, it returns
	 * that instance directly if not otherwise requested. A copy
	 * of the given image can always be requested. Any changes to
	 * the image are then applied to the returned copy only.
	 *
	 * @param image The image to be translated to a {@code BufferedImage}.
	 * @param copy If {@code true}, then a copy of the given image is returned.
	 *         Otherwise, the given image is returned directly if it is a
	 *         {@code BufferedImage} instance.
	 * @return Returns the given image or a copy of it as a {@code BufferedImage}.
	 */
	public static BufferedImage toBufferedImage(Image image, boolean copy)
	{
		if (!copy && image instanceof BufferedImage)
			return (BufferedImage)image;
		// getWidth(null) is -1 for an image that is not yet loaded, which throws here; the image
		// must be fully loaded.
		BufferedImage copyImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copyImage.createGraphics();
		try {
			g.drawImage(image, 0, 0, null);
		} finally {
			g.dispose();
		}
		return copyImage;
	}

	public static Icon scaleIcon(Icon icon) {
		// Always rasterizes, so the result is a fixed-size ImageIcon at the current DPI scale.
		return new ImageIcon(scaleImage(iconToBufferedImage(icon), ScaleUtil.getScaleFactor()));
	}

	/**
	 * Scales the given image by the requested factor.
	 *
	 * @param image The original image.
	 * @param dpi The scale factor.
	 * @return Returns the (possibly new) scaled image.
	 */
	public static BufferedImage scaleImage(BufferedImage image, float dpi)
	{
		// At scale 1 the same instance is returned, not a copy.
		if (dpi == 1)
			return image;

		int w = image.getWidth();
		int h = image.getHeight();

		Method method = Method.QUALITY;
		// SPEED is used only for whole-number enlargement of images up to 16x16; e.g. 2.0 on a
		// 16x16 icon, but not 1.5 or a 32x32 image.
		if (((int)dpi) == dpi)
		{
			if (dpi > 1)
			{
				if ((w <= 16) && (h <= 16)) {
					// small images enlarged by a whole factor use the faster method
					method = Method.SPEED;
				}
			}
		}

		return Scalr.resize(image, method, ScaleUtil.scale(w, dpi), ScaleUtil.scale(h, dpi));
	}

	public static IconProvider getResourceLoader() {
		return resourceLoader;
	}

	public static void setResourceLoader(IconProvider loader) {
		// iconCache is not cleared, so icons already loaded stay as they were.
		resourceLoader = loader;
	}

	public static StringTranslator getPathMapper() {
		return pathMapper;
	}

	public static void setPathMapper(StringTranslator mapper) {
		// iconCache is not cleared, so earlier lookups keep their old mapped results.
		pathMapper = mapper;
	}
}
