/*
 * Copying shares the same sources list and loader, and copying null keeps the defaults.
 */
package com.wgw.photo.preview;

import com.wgw.photo.preview.interfaces.ImageLoader;

import java.util.List;

/**
 * Replacement for PhotoPreview's settings (not served).
 */
public class PhotoPreviewConfig {
    public ImageLoader imageLoader;
    public Boolean fullScreen;
    public boolean openAnimStartHideOrShowStatusBar = true;
    public int defaultShowPosition;
    public int shapeTransformType;
    public int shapeCornerRadius;
    public List<?> sources;

    public PhotoPreviewConfig() {
    }

    PhotoPreviewConfig(PhotoPreviewConfig other) {
        if (other != null) {
            imageLoader = other.imageLoader;
            fullScreen = other.fullScreen;
            openAnimStartHideOrShowStatusBar = other.openAnimStartHideOrShowStatusBar;
            defaultShowPosition = other.defaultShowPosition;
            shapeTransformType = other.shapeTransformType;
            shapeCornerRadius = other.shapeCornerRadius;
            sources = other.sources;
        }
    }
}
