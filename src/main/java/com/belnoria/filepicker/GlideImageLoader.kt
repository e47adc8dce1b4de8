package com.belnoria.filepicker

import android.widget.ImageView
import com.bumptech.glide.Glide
import imageloader.ImageLoader
import java.io.File

class GlideImageLoader : ImageLoader {
    override fun onLoadImage(type: Int, data: Any?, imageView: ImageView) {
        // Non-File data is passed as null, so only File sources load.
        Glide.with(imageView.context).b().load(data as? File).into(imageView)
    }
}
