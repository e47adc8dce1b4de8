package com.wgw.photo.preview.interfaces;

import android.view.View;

/**
 * Replacement for PhotoPreview's thumbnail finder (not served): the view that shows the image at
 * this position in the caller's list, or null.
 */
public interface ThumbnailViewFinder {
    View findView(int position);
}
