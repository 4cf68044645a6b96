package com.garvodor;

import java.awt.Image;

/**
 * An implementation of {@link ImageScaler} that loads images from the icon resources
 * and scales values with {@link ScaleUtil}.
 */
final class ResourceImageResolver extends ImageScaler {
    @Override
    public Image loadImageResource(String path) {
        if (path.startsWith("/"))
            path = path.substring(1);
        return Icons.toImage(Icons.loadIcon(path));
    }

    @Override
    public int scaleValue(int v) {
        return ScaleUtil.scale(v);
    }
}
