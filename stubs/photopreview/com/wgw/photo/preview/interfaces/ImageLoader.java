package com.wgw.photo.preview.interfaces;

import android.widget.ImageView;

/**
 * Replacement for PhotoPreview's image loader (not served): puts the source at this position into
 * the image view.
 */
public interface ImageLoader {
    void onLoadImage(int position, Object source, ImageView imageView);
}
