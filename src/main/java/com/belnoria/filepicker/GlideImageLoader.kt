/*
 * Loads preview images into the ImageView as bitmaps with Glide. Data that is not a File reaches
 * Glide as null.
 */
package com.belnoria.filepicker

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.wgw.photo.preview.interfaces.ImageLoader
import java.io.File

class GlideImageLoader : ImageLoader {
    override fun onLoadImage(type: Int, data: Any?, imageView: ImageView) {
        Glide.with(imageView.context).asBitmap().load(data as? File).into(imageView)
    }
}
